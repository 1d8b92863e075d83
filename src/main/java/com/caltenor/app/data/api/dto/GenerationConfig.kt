/*
 * Holds optional generation settings; every field defaults to null, so callers set only what they
 * need.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class GenerationConfig(
    val temperature: Double? = null,
    val maxOutputTokens: Int? = null,
    val responseModalities: List<String>? = null
)
