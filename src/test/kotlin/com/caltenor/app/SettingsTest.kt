/*
 * Edits the key and chat model on the settings screen and checks that Save stores both in
 * ServiceLocator.settings while the image model stays as it was. It then checks that dismissing
 * the confirmation removes it.
 */
package com.caltenor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.caltenor.app.di.ServiceLocator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun savesChangedKeyAndChatModel() {
        launchApp(apiKey = "AIzaOldKey-1234567890")
        rule.waitForText("Message Gemini")
        rule.tap("Settings")
        // The old stored key appears in the field, which shows the screen loaded the settings
        // before any edit.
        rule.waitForText("AIzaOldKey-1234567890")
        rule.type("Gemini API key", "AIzaNewKey-0987654321")
        rule.tap("gemini-2.5-pro")
        rule.tap("Save")
        rule.waitForText("Saved.")
        val settings = ServiceLocator.settings
        assertEquals("AIzaNewKey-0987654321", runBlocking { settings.apiKey.first() })
        assertEquals("gemini-2.5-pro", runBlocking { settings.chatModel.first() })
        // The image model was never touched, so it must still hold gemini-2.5-flash-image.
        assertEquals("gemini-2.5-flash-image", runBlocking { settings.imageModel.first() })
        rule.tap("Dismiss")
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("Saved.").fetchSemanticsNodes().isEmpty())
    }
}
