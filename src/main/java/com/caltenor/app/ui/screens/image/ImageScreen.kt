/*
 * Renders ImageViewModel's state: the prompt, the size choice, the generate button, a spinner, an
 * error line and the results. Every change goes to the view model, and the screen redraws from the
 * state it collects. Each URL in imageUrls becomes an AsyncImage, which loads the picture itself.
 * Only the scroll position is kept here.
 */
package com.caltenor.app.ui.screens.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.caltenor.app.ui.components.DismissibleMessage
import com.caltenor.app.ui.components.MagicScaffold
import com.caltenor.app.ui.components.RadioOptions

@Composable
fun ImageScreen(viewModel: ImageViewModel = viewModel(factory = ImageViewModel.Factory)) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    MagicScaffold(title = "Image") { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = state.prompt,
                onValueChange = viewModel::onPromptChange,
                label = { Text("Describe the image") },
                modifier = Modifier.fillMaxWidth(),
            )
            // sizeOptions are label-to-value pairs, and state.size holds the value, so the row
            // whose value equals it is marked.
            RadioOptions("Size", viewModel.sizeOptions, state.size, viewModel::onSizeChange)
            // Only isGenerating disables the button.
            Button(onClick = viewModel::generate, enabled = !state.isGenerating, modifier = Modifier.fillMaxWidth()) {
                Text("Generate")
            }
            if (state.isGenerating) CircularProgressIndicator()
            state.error?.let { DismissibleMessage(it, viewModel::clearError) }
            // Each image spans the full width, and aspectRatio(1f) makes it as tall as it is wide,
            // whatever size comes back. The prompt doubles as its content description.
            state.imageUrls.forEach { url ->
                AsyncImage(model = url, contentDescription = state.prompt, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
            }
        }
    }
}
