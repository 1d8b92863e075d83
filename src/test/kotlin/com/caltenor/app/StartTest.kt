/*
 * Checks what the app shows on first start: the manifest's label, theme and icon, and a one-time
 * Gemini disclosure. Accepting the disclosure is stored in settings, and it must not come back on
 * a later launch.
 */
package com.caltenor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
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
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun startsWithNameThemeAndIcon() {
        launchApp(disclosureAccepted = false).onActivity {
            assertEquals("CalteNor", it.getString(it.applicationInfo.labelRes))
            assertEquals(R.style.Theme_CalteNor, it.applicationInfo.theme)
            assertEquals(R.mipmap.ic_launcher, it.applicationInfo.icon)
        }
        // The app name must also appear on screen, not only in the application info.
        rule.waitForText("CalteNor")
    }

    @Test fun disclosureIsAcceptedOnce() {
        val first = launchApp(disclosureAccepted = false)
        rule.waitForText("Google Gemini", substring = true)
        rule.tap("I understand")
        rule.waitForText("Message Gemini")
        assertTrue(runBlocking { ServiceLocator.settings.disclosureAccepted.first() })
        first.close()

        // The second launch goes straight through ActivityScenario rather than launchApp, so the
        // flag saved by the earlier tap is what this start sees.
        ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Message Gemini")
        assertTrue(rule.onAllNodesWithText("I understand").fetchSemanticsNodes().isEmpty())
    }
}
