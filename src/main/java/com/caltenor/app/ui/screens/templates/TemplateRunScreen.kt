/*
 * Shows one template, picked by id. The id is loaded into TemplateRunViewModel, and one field is
 * drawn for each of the template's fields. Each field reads and writes the inputs map under that
 * field's key. Run builds and sends the prompt, and the result appears as selectable text or as an
 * error line. Until a template is in the state, the title falls back to "Template", no fields are
 * drawn and Run is disabled.
 */
package com.caltenor.app.ui.screens.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.caltenor.app.ui.components.MagicScaffold

@Composable
fun TemplateRunScreen(
    id: String,
    onBack: () -> Unit,
    viewModel: TemplateRunViewModel = viewModel(factory = TemplateRunViewModel.Factory),
) {
    // The effect runs again only when id changes. load keeps the inputs when the id is unchanged,
    // so reopening the same template does not wipe what was typed.
    LaunchedEffect(id) { viewModel.load(id) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // null before load has run.
    val template = state.template
    MagicScaffold(title = template?.title ?: "Template", onBack = onBack) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            template?.fields?.forEach { field ->
                OutlinedTextField(
                    value = state.inputs[field.key].orEmpty(),
                    onValueChange = { viewModel.onInputChange(field.key, it) },
                    label = { Text(field.label) },
                    placeholder = { Text(field.placeholder) },
                    singleLine = !field.multiline,
                    minLines = if (field.multiline) 4 else 1,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The same two conditions make run return early, so the button and the call agree.
            Button(onClick = viewModel::run, enabled = template != null && !state.isRunning, modifier = Modifier.fillMaxWidth()) {
                Text(if (state.isRunning) "Running…" else "Run")
            }
            // There is no dismiss button. The error stays until the next run, which sets it to
            // null.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // run empties output when it starts, so the previous result disappears when Run is
            // tapped again. SelectionContainer lets the user select and copy the text.
            if (state.output.isNotEmpty()) SelectionContainer { Text(state.output) }
        }
    }
}
