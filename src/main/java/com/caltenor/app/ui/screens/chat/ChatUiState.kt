package com.caltenor.app.ui.screens.chat

import com.caltenor.app.domain.model.ChatMessage

/**
 * The conversation so far, the text being typed, whether a reply is awaited, and the last error.
 */
data class ChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val input: String = "",
    val isSending: Boolean = false,
    val error: String? = null,
)
