/*
 * Holds one chat in a MutableStateFlow that is exposed read-only. Each change goes through update
 * or copy, so the screen always sees one whole state. send puts the user's message into the state
 * at once, then asks AIRepository for a reply in viewModelScope. It appends the reply or records
 * the error message. The Factory takes the repository from ServiceLocator, which must already be
 * set up.
 */
package com.caltenor.app.ui.screens.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.caltenor.app.data.repository.AIMessage
import com.caltenor.app.data.repository.AIRepository
import com.caltenor.app.di.ServiceLocator
import com.caltenor.app.domain.model.ChatMessage
import com.caltenor.app.domain.model.Role
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(private val repo: AIRepository) : ViewModel() {

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    fun onInputChange(value: String) = _state.update { it.copy(input = value) }
    fun clearError() = _state.update { it.copy(error = null) }

    fun send() {
        val s = _state.value
        // Ignores blank input and taps while a reply is still awaited.
        if (s.input.isBlank() || s.isSending) return
        // Built from a single snapshot, so the request carries exactly the messages the user now
        // sees.
        val messages = s.messages + ChatMessage(Role.User, s.input)
        // isSending is set before the coroutine starts, so a second tap in between returns at the
        // guard.
        _state.update { it.copy(messages = messages, input = "", isSending = true, error = null) }
        // The coroutine is cancelled when the ViewModel is cleared. The reply is appended to the
        // current messages, not to the captured list.
        viewModelScope.launch {
            // The whole conversation goes out; Role names map to "user", "assistant" and "system".
            repo.chat(messages.map { AIMessage(it.role.name.lowercase(), it.content) })
                .onSuccess { reply ->
                    _state.update { it.copy(isSending = false, messages = it.messages + ChatMessage(Role.Assistant, reply)) }
                }
                .onFailure { err ->
                    _state.update { it.copy(isSending = false, error = err.message ?: "Chat failed.") }
                }
        }
    }

    companion object {
        /**
         * modelClass is not checked and a ChatViewModel is always built, so the unchecked cast
         * holds only when ChatViewModel is what is asked for.
         */
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChatViewModel(ServiceLocator.aiRepository) as T
        }
    }
}
