/*
 * Hosts the whole UI as Compose content inside CalteNorTheme. AppContent reads two stored settings
 * and picks one screen. The settings are the disclosure answer, read as a flow, and the API key,
 * read once. MainScreens keeps the open tab and the open template id in saveable state and passes
 * them into the when that picks a screen. The bottom bar and BackHandler only change those two
 * values. The screens shown here get no state from this code, only callbacks that write back into
 * it.
 */
package com.caltenor.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.caltenor.app.di.ServiceLocator
import com.caltenor.app.ui.components.MagicScaffold
import com.caltenor.app.ui.screens.chat.ChatScreen
import com.caltenor.app.ui.screens.image.ImageScreen
import com.caltenor.app.ui.screens.onboarding.OnboardingScreen
import com.caltenor.app.ui.screens.settings.SettingsScreen
import com.caltenor.app.ui.screens.templates.TemplateRunScreen
import com.caltenor.app.ui.screens.templates.TemplatesScreen
import com.caltenor.app.ui.theme.CalteNorTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps no fields. UI state lives in the composables below and in ServiceLocator.settings.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CalteNorTheme {
                Surface(Modifier.fillMaxSize()) { AppContent() }
            }
        }
    }
}

/** The AI disclosure until accepted, then onboarding while no key is saved, then the main screens. */
@Composable
private fun AppContent() {
    // ServiceLocator is set up in CalteNorApp.onCreate, which Android runs before any activity is
    // created, so settings is ready here.
    val settings = ServiceLocator.settings
    val scope = rememberCoroutineScope()
    // A null initial value means the stored answer has not been read yet. The when below then
    // draws nothing, instead of flashing the disclosure for a frame.
    val accepted by settings.disclosureAccepted.collectAsStateWithLifecycle(initialValue = null)
    // Decided once from the saved key, so that saving on the onboarding screen does not close it
    // before its warning is read.
    var onboarding by rememberSaveable { mutableStateOf<Boolean?>(null) }
    // The null check keeps a value restored by rememberSaveable. For example, if the screen is
    // rotated after a key is saved on onboarding, onboarding stays true instead of being
    // recomputed as false. first() suspends until the key flow gives its first value.
    LaunchedEffect(Unit) { if (onboarding == null) onboarding = settings.apiKey.first().isBlank() }
    when {
        // While either answer is still unknown, nothing is drawn.
        accepted == null || onboarding == null -> Unit
        // The stored flag, not local state, moves the screen on. Once it is written, the accepted
        // flow emits true and this branch is left.
        accepted == false -> Disclosure(onAccept = { scope.launch { settings.setDisclosureAccepted() } })
        // onContinue only clears the local flag. The key is not read again here, so a skipped
        // onboarding still leads to the main screens.
        onboarding == true -> OnboardingScreen(onContinue = { onboarding = false })
        else -> MainScreens()
    }
}

@Composable
private fun Disclosure(onAccept: () -> Unit) {
    // No onBack is passed, so this screen has no back arrow.
    MagicScaffold(title = stringResource(R.string.app_name)) { padding ->
        Column(Modifier.padding(padding).padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("About AI replies", style = MaterialTheme.typography.titleLarge)
            Text(
                "Replies in this app come from an AI model, Google Gemini, and can be wrong. " +
                    "What you type in chats, templates and image prompts is sent to that service."
            )
            Button(onClick = onAccept, modifier = Modifier.fillMaxWidth()) { Text("I understand") }
        }
    }
}

/**
 * The labels double as tab ids. MainScreens stores the chosen label and compares it against these
 * same strings, so renaming one here means changing the matching string in the when. The first
 * entry is the tab that back returns to.
 */
private val tabs = listOf(
    "Chat" to Icons.AutoMirrored.Outlined.Chat,
    "Templates" to Icons.Outlined.AutoAwesome,
    "Image" to Icons.Outlined.Image,
    "Settings" to Icons.Outlined.Settings,
)

/** The main screens behind a bottom bar; back returns from a template to the list, then to Chat. */
@Composable
private fun MainScreens() {
    // The label string is saved, so the chosen tab survives a configuration change.
    var tab by rememberSaveable { mutableStateOf(tabs.first().first) }
    // Switching tabs does not clear this, so coming back to Templates shows the same open
    // template.
    var templateId by rememberSaveable { mutableStateOf<String?>(null) }
    // When no template is open and Chat is showing, the handler is off and back goes to the
    // activity's default handling.
    BackHandler(enabled = templateId != null || tab != tabs.first().first) {
        if (templateId != null) templateId = null else tab = tabs.first().first
    }
    Column {
        // weight(1f) gives the screen all the height the navigation bar leaves.
        Box(Modifier.weight(1f)) {
            // Copied into a plain local value because a delegated var cannot be smart-cast to
            // non-null inside the when.
            val openTemplate = templateId
            when {
                tab == "Chat" -> ChatScreen()
                tab == "Templates" && openTemplate != null -> TemplateRunScreen(openTemplate, onBack = { templateId = null })
                tab == "Templates" -> TemplatesScreen(onOpen = { templateId = it })
                // Settings, and any label not matched above, falls through to else.
                tab == "Image" -> ImageScreen()
                else -> SettingsScreen()
            }
        }
        NavigationBar {
            // The icon gets no content description because the label text beside it names the tab.
            tabs.forEach { (name, icon) ->
                NavigationBarItem(
                    selected = tab == name,
                    onClick = { tab = name },
                    icon = { Icon(icon, contentDescription = null) },
                    label = { Text(name) },
                )
            }
        }
    }
}
