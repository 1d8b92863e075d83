/*
 * Serializable request body: the conversation contents are required, while the generation settings
 * and the system instruction are optional and default to null.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class GeminiGenerateRequest(
    val contents: List<Content>,
    val generationConfig: GenerationConfig? = null,
    val systemInstruction: Content? = null
)
