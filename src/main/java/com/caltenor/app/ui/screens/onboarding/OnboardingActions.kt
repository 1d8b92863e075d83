/*
 * Renders two full-width buttons in a padded column. The primary button hands saving to the view
 * model, and it reads the shared OnboardingUiState both to enable itself and to change its label
 * while a save runs. The outlined button does not call the view model at all; it only invokes the
 * supplied onContinue callback. Because state.value is read inside invoke, the buttons recompose
 * whenever a new state is published.
 */
package com.caltenor.app.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OnboardingActions(
    private val viewModel: OnboardingViewModel,
    private val onContinue: () -> Unit,
    private val state: State<OnboardingUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Enabled only when the key has non-whitespace text and no save is running. For
            // example, an apiKey of " " or isSaving = true disables it, which also blocks a second
            // tap during a save.
            Button(
                onClick = viewModel::saveAndContinue,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.value.apiKey.isNotBlank() && !state.value.isSaving,
                shape = RoundedCornerShape(14.dp),
                contentPadding = PaddingValues(vertical = 14.dp),
            ) {
                // Shows the progress label while isSaving is true, and the action label otherwise.
                Text(
                    text = if (state.value.isSaving) "Saving…" else "Save & continue",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Has no enabled condition, so it stays clickable even while a save is running.
            OutlinedButton(
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            ) { Text("Skip — use default key") }
        }
    }
}
