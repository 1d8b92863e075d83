package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

/**
 * One turn of a conversation. A null role is left out of the encoded body, as the system
 * instruction needs.
 */
@Serializable
data class Content(
    val role: String? = null,
    val parts: List<Part> = emptyList()
)
