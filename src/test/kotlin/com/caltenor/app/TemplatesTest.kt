package com.caltenor.app

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplatesTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun translateRunsWithSystemAndUserPrompt() {
        launchApp()
        rule.waitForText("Message Gemini")
        rule.tap("Templates")
        rule.waitForText("Writing")
        // Translate may sit below the visible part of the list, so the single scrollable node is
        // scrolled until that entry exists before it is tapped.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Translate"))
        rule.tap("Translate")
        rule.type("Target language", "French")
        rule.type("Text", "Good morning")
        rule.tap("Run")
        rule.waitForText("system instruction: yes", substring = true)
        rule.onNodeWithText("Last user message: Translate to French:\nGood morning", substring = true).assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Writing")
    }
}
