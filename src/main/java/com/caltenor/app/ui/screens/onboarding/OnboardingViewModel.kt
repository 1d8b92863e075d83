/*
 * Keeps the onboarding form in a StateFlow that the UI observes and edits via onApiKeyChange.
 * saveAndContinue trims and soft-checks the key, then persists it through SettingsRepository in
 * viewModelScope and raises savedAndShouldExit once the write returns.
 */
package com.caltenor.app.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.caltenor.app.data.prefs.SettingsRepository
import com.caltenor.app.di.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val settings: SettingsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OnboardingUiState())
    val state: StateFlow<OnboardingUiState> = _state.asStateFlow()

    fun onApiKeyChange(value: String) = _state.update { it.copy(apiKey = value) }

    fun clearError() = _state.update { it.copy(error = null) }

    fun saveAndContinue() {
        val key = _state.value.apiKey.trim()
        // A blank key after trimming returns without touching state, so no saving flag or error
        // appears.
        if (key.isBlank()) return
        // Warns only when both tests fail: a 3-character key without the prefix warns, but a
        // 39-character one does not.
        if (!key.startsWith("AIza") && key.length < 20) {
            // Soft validation — let user save anyway, but nudge.
            _state.update { it.copy(error = "That doesn't look like a Gemini key. Saved anyway — try it.") }
        }
        // copy keeps any warning just set, so the error and the saving flag show together.
        _state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            settings.setApiKey(key)
            _state.update { it.copy(isSaving = false, savedAndShouldExit = true) }
        }
    }

    companion object {
        /**
         * Ignores modelClass and builds OnboardingViewModel with ServiceLocator.settings, so the
         * unchecked cast holds only when this class is requested.
         */
        val Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OnboardingViewModel(ServiceLocator.settings) as T
        }
    }
}
