/*
 * Keeps the image screen's state in one StateFlow that the UI observes. Input handlers copy new
 * values into it, and generate() marks it busy, calls the repository in viewModelScope, then
 * stores the returned URLs or an error message. The companion Factory builds instances with the
 * repository from ServiceLocator.
 */
package com.caltenor.app.ui.screens.image

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.caltenor.app.data.repository.AIRepository
import com.caltenor.app.di.ServiceLocator

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ImageViewModel(private val repo: AIRepository) : ViewModel() {

    private val _state = MutableStateFlow(ImageUiState())
    val state: StateFlow<ImageUiState> = _state.asStateFlow()

    /**
     * Each pair is a display label and a size string; the Square value equals ImageUiState's
     * default size.
     */
    val sizeOptions = listOf(
        "Square" to "1024x1024",
        "Landscape" to "1280x720",
        "Portrait" to "720x1280"
    )

    fun onPromptChange(value: String) = _state.update { it.copy(prompt = value) }
    fun onSizeChange(value: String) = _state.update { it.copy(size = value) }
    fun clearError() = _state.update { it.copy(error = null) }

    fun generate() {
        val s = _state.value
        // Returns early on a blank prompt or while a request is running, so repeated taps start at
        // most one request.
        if (s.prompt.isBlank() || s.isGenerating) return
        // Clears old URLs and errors before launching. The request uses s, captured before this
        // update, so later prompt or size edits do not change it.
        _state.update { it.copy(isGenerating = true, error = null, imageUrls = emptyList()) }
        viewModelScope.launch {
            // Requests a single image for the captured prompt and size
            repo.generateImage(s.prompt, s.size, n = 1)
                .onSuccess { urls ->
                    _state.update { it.copy(isGenerating = false, imageUrls = urls) }
                }
                .onFailure { err ->
                    _state.update { it.copy(isGenerating = false, error = err.message ?: "Image generation failed.") }
                }
        }
    }

    companion object {
        /**
         * Returns an ImageViewModel whatever modelClass is requested, hence the unchecked cast.
         */
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ImageViewModel(ServiceLocator.aiRepository) as T
        }
    }
}
