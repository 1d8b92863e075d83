/*
 * Adapts the view model to a plain (String) -> Unit, forwarding each key string to onApiKeyChange.
 */
package com.caltenor.app.ui.screens.onboarding

// Function reference to OnboardingViewModel.onApiKeyChange.
internal class ApiKeyChangeRef(private val viewModel: OnboardingViewModel) : (String) -> Unit {
    override fun invoke(apiKey: String) {
        viewModel.onApiKeyChange(apiKey)
    }
}
