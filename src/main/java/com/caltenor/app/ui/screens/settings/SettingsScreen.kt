/*
 * Edits the API key and the chat and image models through SettingsViewModel. Every field writes
 * into the view model's state, and Save calls save. A notice from that state then shows until
 * clearNotice removes it. The screen keeps only its scroll position.
 */
package com.caltenor.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.caltenor.app.ui.components.DismissibleMessage
import com.caltenor.app.ui.components.MagicScaffold
import com.caltenor.app.ui.components.RadioOptions

@Composable
fun SettingsScreen(viewModel: SettingsViewModel = viewModel(factory = SettingsViewModel.Factory)) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    MagicScaffold(title = "Settings") { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The field reads state.apiKey, so it shows whatever the view model holds, not what is
            // typed locally.
            OutlinedTextField(
                value = state.apiKey,
                onValueChange = viewModel::onApiKeyChange,
                label = { Text("Gemini API key") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Each model name is used as both label and value, so the list shows the raw names and
            // the selection compares names.
            RadioOptions("Chat model", viewModel.chatModelOptions.map { it to it }, state.chatModel, viewModel::onChatModelChange)
            RadioOptions("Image model", viewModel.imageModelOptions.map { it to it }, state.imageModel, viewModel::onImageModelChange)
            Button(onClick = viewModel::save, modifier = Modifier.fillMaxWidth()) { Text("Save") }
            // isError = false draws the notice in the primary colour instead of the error colour.
            state.savedNotice?.let { DismissibleMessage(it, viewModel::clearNotice, isError = false) }
        }
    }
}
