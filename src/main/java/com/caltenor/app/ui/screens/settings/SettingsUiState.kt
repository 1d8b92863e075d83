/*
 * Settings screen state, with default chat and image model names and an optional saved notice.
 */
package com.caltenor.app.ui.screens.settings

data class SettingsUiState(
    val apiKey: String = "",
    val chatModel: String = "gemini-2.5-flash",
    val imageModel: String = "gemini-2.5-flash-image",
    val savedNotice: String? = null,
)
