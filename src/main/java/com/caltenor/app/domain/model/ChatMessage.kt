/*
 * Holds one chat turn; timestamp defaults to wall-clock milliseconds at creation.
 */
package com.caltenor.app.domain.model

data class ChatMessage(
    val role: Role,
    val content: String,
    val timestamp: Long = System.currentTimeMillis()
)
