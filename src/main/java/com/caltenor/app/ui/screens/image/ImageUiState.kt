/*
 * Immutable image-screen snapshot: prompt, size, progress flag, result URLs and error.
 */
package com.caltenor.app.ui.screens.image

data class ImageUiState(
    val prompt: String = "",
    val size: String = "1024x1024",
    val isGenerating: Boolean = false,
    val imageUrls: List<String> = emptyList(),
    val error: String? = null
)
