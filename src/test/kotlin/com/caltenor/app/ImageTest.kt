/*
 * Checks that the image screen turns a prompt and the Landscape choice into exactly one image URL.
 * It reads the result from ImageViewModel state rather than from the rendered picture. An empty
 * prompt is tried first and must give no URLs.
 */
package com.caltenor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.lifecycle.ViewModelProvider
import com.caltenor.app.ui.screens.image.ImageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ImageTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun landscapePromptGivesOneSizedUrl() {
        lateinit var viewModel: ImageViewModel
        // Closed at the end: Coil keeps the activity busy loading the URL, which would stall the next test.
        launchApp().use { scenario ->
            scenario.onActivity { viewModel = ViewModelProvider(it, ImageViewModel.Factory)[ImageViewModel::class.java] }
            rule.waitForText("Message Gemini")
            rule.tap("Image")
            rule.tap("Generate")
            rule.waitForIdle()
            assertTrue(viewModel.state.value.imageUrls.isEmpty())

            rule.type("Describe the image", "a red fox at dawn")
            rule.tap("Landscape")
            rule.tap("Generate")
            // Generation finishes in the background, so the test polls the state for up to ten
            // seconds instead of relying on waitForIdle alone.
            rule.waitUntil(10_000) { viewModel.state.value.imageUrls.isNotEmpty() }
            val urls = viewModel.state.value.imageUrls
            assertEquals(1, urls.size)
            val url = URI(urls.single())
            // Spaces in the prompt show up as plus signs in the raw path, so "a red fox at dawn"
            // must end the path as a+red+fox+at+dawn.
            assertTrue(url.rawPath, url.rawPath.endsWith("/a+red+fox+at+dawn"))
            assertTrue(url.query, url.query.contains("width=1280&height=720"))
            rule.onNodeWithContentDescription("a red fox at dawn").assertExists()
        }
    }
}
