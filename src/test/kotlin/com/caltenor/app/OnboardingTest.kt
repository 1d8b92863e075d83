/*
 * Covers the key screen shown when launchApp starts with no API key: typing a key, importing it
 * from the clipboard and skipping. Each test ends once the chat field appears. It then reads the
 * stored key straight from ServiceLocator.settings to check what was saved.
 */
package com.caltenor.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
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
class OnboardingTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Blocks until the apiKey flow gives its first value, which is the key currently stored.
     */
    private fun savedKey() = runBlocking { ServiceLocator.settings.apiKey.first() }

    @Test fun typedKeyIsSavedTrimmedAndOnboardingLeaves() {
        launchApp(apiKey = null)
        rule.waitForText("Add your Gemini API key")
        rule.type("API key", "  AIzaSyTypedKey-123456789  ")
        rule.tap("Save & continue")
        rule.waitForText("Message Gemini")
        // The spaces typed around the key are dropped before it is saved.
        assertEquals("AIzaSyTypedKey-123456789", savedKey())
    }

    @Test fun oddKeyFromClipboardWarnsThenLeavesOnceDismissed() {
        launchApp(apiKey = null)
        ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("key", " abc "))
        rule.waitForText("Add your Gemini API key")
        rule.tap("Import from clipboard")
        rule.waitForIdle()
        // Hidden until the toggle shows it.
        assertTrue(rule.onAllNodesWithText("abc").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithContentDescription("Toggle visibility").performClick()
        rule.waitForText("abc")
        rule.tap("Save & continue")
        // A value that doesn't look like a Gemini key is still accepted once the warning is
        // dismissed. The saved value below is the trimmed "abc".
        rule.waitForText("doesn't look like a Gemini key", substring = true)
        rule.tap("Dismiss")
        rule.waitForText("Message Gemini")
        assertEquals("abc", savedKey())
    }

    @Test fun skipLeavesWithoutSaving() {
        launchApp(apiKey = null)
        rule.waitForText("Add your Gemini API key")
        rule.tap("Skip — use default key")
        rule.waitForText("Message Gemini")
        assertEquals("", savedKey())
    }
}
