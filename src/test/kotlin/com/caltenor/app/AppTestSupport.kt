/*
 * Helpers for the UI tests. They start GeminiStub once and point the app's base URL at it through
 * the gemini.baseUrl system property. They also reset the stored settings and launch MainActivity,
 * and they wait for, tap and type into nodes by their visible text. Call launchApp before any step
 * that relies on the base URL property, since it is what forces the stub to start.
 */
package com.caltenor.app

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.caltenor.app.data.prefs.dataStore
import com.caltenor.app.di.ServiceLocator
import kotlinx.coroutines.runBlocking
import stubs.GeminiStub

/**
 * GeminiStub is built with this key, and launchApp saves it by default.
 */
const val STUB_KEY = "AIzaStubKey-0123456789"

/** The Gemini stand-in, started once per JVM before the app first builds its Retrofit client. */
val stub: GeminiStub by lazy {
    GeminiStub(STUB_KEY).start().also { System.setProperty("gemini.baseUrl", it.url) }
}

/** Starts MainActivity on cleared settings, with the given key and disclosure answer saved. */
fun launchApp(apiKey: String? = STUB_KEY, disclosureAccepted: Boolean = true): ActivityScenario<MainActivity> {
    // Reading stub forces the lazy start and sets the property before the activity is launched.
    stub
    runBlocking {
        // clear removes every stored preference, including the disclosure flag. Each launch then
        // starts from defaults before the chosen values are written.
        ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() }
        if (disclosureAccepted) ServiceLocator.settings.setDisclosureAccepted()
        // A null apiKey leaves the key unsaved, so AppContent opens onboarding.
        apiKey?.let { ServiceLocator.settings.setApiKey(it) }
    }
    return ActivityScenario.launch(MainActivity::class.java)
}

/**
 * Waits up to 10,000 ms for at least one matching node, and fails with a timeout if none appears.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * onNode requires exactly one clickable node with this text, and fails on none or on several.
 */
fun ComposeTestRule.tap(text: String) = onNode(hasText(text) and hasClickAction()).performClick()

/**
 * The field is found by text it shows, such as its label, and its whole content is replaced.
 */
fun ComposeTestRule.type(field: String, text: String) =
    onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
