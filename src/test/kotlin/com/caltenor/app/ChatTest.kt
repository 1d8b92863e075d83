package com.caltenor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun send(text: String) {
        rule.type("Message Gemini", text)
        rule.onNodeWithContentDescription("Send").performClick()
    }

    @Test fun twoTurnsSendTheWholeConversation() {
        launchApp()
        rule.waitForText("Message Gemini")
        send("Hello")
        rule.waitForText("Stub gemini-2.5-flash got 1 turns, system instruction: no. Last user message: Hello")
        send("How are you?")
        // The second request carries three turns: the first user message, the model's reply and
        // the new message. So the whole history is sent again with each message.
        rule.waitForText("got 3 turns", substring = true)
        rule.onNodeWithText("Last user message: How are you?", substring = true).assertExists()
    }

    @Test fun rejectedKeyShowsTheServersMessage() {
        launchApp(apiKey = "AIzaWrongKey-000000000")
        rule.waitForText("Message Gemini")
        send("Hello")
        rule.waitForText("Bad request (400): API key not valid", substring = true)
    }

    @Test fun missingKeySendsNothing() {
        launchApp(apiKey = null)
        rule.tap("Skip — use default key")
        rule.waitForText("Message Gemini")
        val before = stub.requests
        send("Hello")
        rule.waitForText("Missing API key", substring = true)
        assertEquals(before, stub.requests)
    }
}
