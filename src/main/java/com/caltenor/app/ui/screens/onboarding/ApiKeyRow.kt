/*
 * Draws a row with two controls for an API key: a text button that pastes clipboard text into the
 * view model, and an icon button that flips a visibility flag. The flag is a MutableState passed
 * in by the caller, so any composable reading it recomposes when it is toggled. This row reads the
 * flag only to pick its icon.
 */
package com.caltenor.app.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp

internal class ApiKeyRow(
    private val clipboard: ClipboardManager,
    private val viewModel: OnboardingViewModel,
    private val showKey: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Empty clipboard content becomes "". Blank text is ignored, so pasting never wipes a
            // key already entered. Otherwise the text is trimmed before the view model gets it.
            TextButton(
                onClick = {
                    val text = clipboard.getText()?.text ?: ""
                    if (text.isNotBlank()) viewModel.onApiKeyChange(text.trim())
                },
            ) {
                // No content description, because the text beside it already labels the button.
                Icon(
                    imageVector = Icons.Outlined.ContentPaste,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text("Import from clipboard")
            }
            // Reading showKey.value here subscribes this row to the flag: false shows the
            // Visibility icon, true shows VisibilityOff.
            IconButton(onClick = { showKey.value = !showKey.value }) {
                Icon(
                    imageVector = if (showKey.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = "Toggle visibility",
                )
            }
        }
    }
}
