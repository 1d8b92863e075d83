/*
 * Serializable reply in which missing candidates decode to an empty list and missing prompt
 * feedback decodes to null.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class GeminiGenerateResponse(
    val candidates: List<Candidate> = emptyList(),
    val promptFeedback: PromptFeedback? = null
)
