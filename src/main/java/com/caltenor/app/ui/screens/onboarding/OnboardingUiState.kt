/*
 * Onboarding screen state: the typed key, a saving flag, an exit signal and an optional error
 * message.
 */
package com.caltenor.app.ui.screens.onboarding

data class OnboardingUiState(
    val apiKey: String = "",
    val isSaving: Boolean = false,
    val savedAndShouldExit: Boolean = false,
    val error: String? = null,
)
