/*
 * Shared building blocks for the screens: a top-bar scaffold that passes its inner padding on to
 * the content, a message row with a dismiss button, and a single-choice list. None of them holds
 * state. What is shown and what a tap does come from the caller's arguments and callbacks. So a
 * message or selection changes only when the caller's own state changes.
 */
package com.caltenor.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The scaffold of every screen: a top bar with the title, a back arrow when onBack is given, and the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MagicScaffold(
    title: String,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = ComposableSingletons.emptyActions,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Scaffold hands content the space taken by the top bar. Each caller applies it with
    // Modifier.padding(padding), or its content would draw under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    if (onBack != null) IconButton(onClick = onBack, content = ComposableSingletons.backArrowIcon)
                },
                actions = actions,
            )
        },
        content = content,
    )
}

/** An error or notice with a button that dismisses it. */
@Composable
fun DismissibleMessage(text: String, onDismiss: () -> Unit, isError: Boolean = true) {
    // The text takes weight(1f), so a long message wraps and the button stays at the end of the
    // row.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f),
        )
        // The button only calls onDismiss. The message goes away only once the caller clears the
        // text it passes in.
        TextButton(onClick = onDismiss) { Text("Dismiss") }
    }
}

/** A titled list of choices given as label to value, with the selected value marked. */
@Composable
fun RadioOptions(title: String, options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    Column {
        Text(title, style = MaterialTheme.typography.titleSmall)
        // Rows are matched on value, not label. Settings, for example, passes each model name as
        // both, so the selection compares names.
        options.forEach { (label, value) ->
            Row(
                Modifier.fillMaxWidth().selectable(selected = value == selected, onClick = { onSelect(value) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so that a tap is handled once, by the row's selectable, which
                // covers the button and its label.
                RadioButton(selected = value == selected, onClick = null)
                Text(label, Modifier.padding(8.dp))
            }
        }
    }
}
