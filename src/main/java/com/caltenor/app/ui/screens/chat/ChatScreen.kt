/*
 * Renders ChatViewModel's state and sends every user action back to it, so the screen keeps no
 * state of its own. Typing updates state.input through onInputChange, and the field redraws from
 * that. Send hands the text to the view model, which appends the message, clears the input and
 * sets isSending. The list then redraws with the new message and a spinner. When a reply or an
 * error arrives, the list or the error row changes.
 */
package com.caltenor.app.ui.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.caltenor.app.domain.model.ChatMessage
import com.caltenor.app.domain.model.Role
import com.caltenor.app.ui.components.DismissibleMessage
import com.caltenor.app.ui.components.MagicScaffold

@Composable
fun ChatScreen(viewModel: ChatViewModel = viewModel(factory = ChatViewModel.Factory)) {
    // Collection stops while the screen is below the STARTED lifecycle state and starts again when
    // it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    MagicScaffold(title = "Chat") { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // weight(1f) lets the list fill the space above the input row, so the row stays at the
            // bottom.
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Messages are drawn in list order, so the oldest is at the top, matching how the
                // view model appends them.
                items(state.messages) { MessageBubble(it) }
                // The spinner is one more item after the messages, so it shows under the latest
                // one while a reply is awaited.
                if (state.isSending) item { CircularProgressIndicator(Modifier.size(24.dp)) }
            }
            // The error sits between the list and the input until clearError sets it back to null.
            state.error?.let { DismissibleMessage(it, viewModel::clearError) }
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = state.input,
                    onValueChange = viewModel::onInputChange,
                    placeholder = { Text("Message Gemini") },
                    modifier = Modifier.weight(1f),
                )
                // The enabled check matches the guard at the start of send, so a disabled button
                // and an ignored call agree.
                IconButton(onClick = viewModel::send, enabled = state.input.isNotBlank() && !state.isSending) {
                    Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = "Send")
                }
            }
        }
    }
}

/** User messages sit right in the brand colour, replies left on the variant surface. */
@Composable
private fun MessageBubble(message: ChatMessage) {
    // Every role other than User is drawn as a reply.
    val isUser = message.role == Role.User
    // The Box spans the full width, so the alignment has room to push the bubble to either side.
    Box(Modifier.fillMaxWidth(), contentAlignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isUser) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (isUser) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
        ) { Text(message.content, Modifier.padding(12.dp)) }
    }
}
