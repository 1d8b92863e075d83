/*
 * Keeps an editable copy of the stored API key, chat model and image model for the settings
 * screen, and writes it back on save. Edits change only the in-memory state until save() persists
 * all three values and sets a notice, which the screen dismisses through clearNotice().
 */
package com.caltenor.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.caltenor.app.data.prefs.SettingsRepository
import com.caltenor.app.di.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(private val repo: SettingsRepository) : ViewModel() {

    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    val chatModelOptions = listOf("gemini-2.5-flash", "gemini-2.5-pro", "gemini-2.0-flash")
    val imageModelOptions = listOf("gemini-2.5-flash-image", "gemini-3.1-flash-image-preview")

    init {
        viewModelScope.launch {
            // Any emission from any of the three repository flows rewrites all three fields, so a
            // stored change arriving later replaces unsaved edits.
            combine(repo.apiKey, repo.chatModel, repo.imageModel) { k, c, i -> Triple(k, c, i) }
                .collect { (k, c, i) -> _state.update { it.copy(apiKey = k, chatModel = c, imageModel = i) } }
        }
    }

    fun onApiKeyChange(value: String) = _state.update { it.copy(apiKey = value) }
    fun onChatModelChange(value: String) = _state.update { it.copy(chatModel = value) }
    fun onImageModelChange(value: String) = _state.update { it.copy(imageModel = value) }
    fun clearNotice() = _state.update { it.copy(savedNotice = null) }

    fun save() {
        viewModelScope.launch {
            // The values come from one snapshot, so all three writes match; edits made during the
            // writes are not saved.
            val s = _state.value
            repo.setApiKey(s.apiKey)
            repo.setChatModel(s.chatModel)
            repo.setImageModel(s.imageModel)
            // The notice is set only after all three setters return.
            _state.update { it.copy(savedNotice = "Saved.") }
        }
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a SettingsViewModel, so the cast holds
         * only when that class is requested.
         */
        val Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SettingsViewModel(ServiceLocator.settings) as T
        }
    }
}
