/*
 * Asks for the Gemini API key. The text, errors and exit flag come from OnboardingViewModel's
 * state, and whether the key is masked is kept locally. The field and messages scroll inside a
 * weighted column, and OnboardingActions sits below it. The screen leaves only through onContinue.
 * That happens once the state reports a save with no error, or when OnboardingActions calls
 * onContinue itself.
 */
package com.caltenor.app.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.caltenor.app.ui.components.DismissibleMessage
import com.caltenor.app.ui.components.MagicScaffold

/** Asks for the Gemini API key; onContinue leaves, after a save (and its warning) or on Skip. */
@Composable
fun OnboardingScreen(
    onContinue: () -> Unit,
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.Factory),
) {
    // collectAsState gives a State that is read through .value below. Unlike the other screens, it
    // does not stop collecting when the lifecycle drops below STARTED.
    val state = viewModel.state.collectAsState()
    // remember, not rememberSaveable, so the key goes back to masked after the activity is
    // recreated.
    val showKey = remember { mutableStateOf(false) }
    // Keyed on the view model, so the same object is reused across recompositions until the view
    // model changes.
    val onApiKeyChange = remember(viewModel) { ApiKeyChangeRef(viewModel) }
    val clipboard = LocalClipboardManager.current
    // A warning stays on screen until dismissed, then the screen leaves.
    if (state.value.savedAndShouldExit && state.value.error == null) LaunchedEffect(Unit) { onContinue() }

    // No onBack is given, so there is no back arrow.
    MagicScaffold(title = "Welcome") { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The key and its messages scroll on small screens; the actions stay at the bottom.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text("Add your Gemini API key", style = MaterialTheme.typography.titleLarge)
                Text("Get a free key from Google AI Studio.")
                // The transformation only changes what is drawn. state.value.apiKey always holds
                // the full text.
                OutlinedTextField(
                    value = state.value.apiKey,
                    onValueChange = onApiKeyChange,
                    label = { Text("API key") },
                    singleLine = true,
                    visualTransformation = if (showKey.value) VisualTransformation.None else PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth(),
                )
                ApiKeyRow(clipboard, viewModel, showKey)()
                // Errors show under the key, inside the scrolling part.
                state.value.error?.let { DismissibleMessage(it, viewModel::clearError) }
            }
            OnboardingActions(viewModel, onContinue, state)()
        }
    }
}
