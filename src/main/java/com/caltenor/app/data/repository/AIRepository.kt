/*
 * Sends chat histories to the Gemini generateContent call and builds Pollinations image URLs,
 * returning both as Result values. chat reads the API key and model from settings on every call,
 * maps the AIMessage roles onto Gemini roles and joins the text of the first candidate. Failures
 * from both methods pass through toFriendly, which turns HTTP and network exceptions into short
 * IllegalStateException messages and adds Gemini's error.message when the error body parses.
 */
package com.caltenor.app.data.repository

import com.caltenor.app.data.api.GeminiService
import com.caltenor.app.data.api.dto.Content
import com.caltenor.app.data.api.dto.GeminiGenerateRequest
import com.caltenor.app.data.api.dto.GenerationConfig
import com.caltenor.app.data.api.dto.Part
import com.caltenor.app.data.prefs.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException
import java.io.IOException
import java.net.URLEncoder

class AIRepository(
    private val service: GeminiService,
    private val settings: SettingsRepository
) {

    /**
     * Every exception, including the missing-key and empty-response checks, is caught by
     * runCatching and rewritten by toFriendly.
     */
    suspend fun chat(history: List<AIMessage>): Result<String> = runCatching {
        val key = settings.apiKey.first()
        if (key.isBlank()) throw IllegalArgumentException("Missing API key. Open Settings to add one.")
        val model = settings.chatModel.first()

        // Only the first system message becomes the system instruction, and the filter below drops
        // all system messages from the turns.
        val systemInstruction = history.firstOrNull { it.role == "system" }?.let {
            Content(parts = listOf(Part(text = it.content)))
        }
        // Roles other than assistant are sent as user. For example, [system, user, assistant]
        // gives a system instruction plus a user turn and a model turn.
        val contents = history.filter { it.role != "system" }.map { msg ->
            val role = when (msg.role) {
                "assistant" -> "model"
                else -> "user"
            }
            Content(role = role, parts = listOf(Part(text = msg.content)))
        }

        val request = GeminiGenerateRequest(
            contents = contents,
            generationConfig = GenerationConfig(
                temperature = 0.7,
                responseModalities = listOf("TEXT")
            ),
            systemInstruction = systemInstruction
        )

        // The key is sent in the x-goog-api-key header, not in the URL.
        val resp = service.generateContent(model, mapOf("x-goog-api-key" to key), request)

        // The block reason is checked before the candidates, so a blocked prompt fails with that
        // reason rather than as an empty response.
        resp.promptFeedback?.blockReason?.let {
            throw IllegalStateException("Request blocked by safety filter: $it")
        }

        // Text parts of the first candidate are joined and trimmed. No candidate, no text parts or
        // only whitespace all end in the empty-response error.
        resp.candidates.firstOrNull()?.content?.parts
            ?.mapNotNull { it.text }
            ?.joinToString("")
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("Empty response from model.")
    }.recoverCatching { throw it.toFriendly() }

    /**
     * Image generation via the Pollinations endpoint; no API key is sent.
     * Returns a list containing a single image URL string.
     * The quality and n parameters are not used.
     */
    suspend fun generateImage(
        prompt: String,
        size: String = "1024x1024",
        quality: String = "standard",
        n: Int = 1
    ): Result<List<String>> = runCatching {
        if (prompt.isBlank()) throw IllegalArgumentException("Prompt is empty.")

        // "512x768" gives 512 by 768. A missing or non-numeric side, as in "large", falls back to
        // 1024.
        val parts = size.split("x")
        val width = parts.getOrNull(0)?.toIntOrNull() ?: 1024
        val height = parts.getOrNull(1)?.toIntOrNull() ?: 1024

        val encoded = URLEncoder.encode(prompt, "UTF-8")
        // Each call gets a fresh seed from 0 to 1,000,000 inclusive, so repeated prompts usually
        // get different URLs.
        val seed = (0..1_000_000).random()
        val url =
            "https://image.pollinations.ai/prompt/$encoded?width=$width&height=$height&seed=$seed&nologo=true"

        listOf(url)
    }.recoverCatching { throw it.toFriendly() }

    private fun Throwable.toFriendly(): Throwable = when (this) {
        is HttpException -> {
            // A failure while reading the error body is treated as an empty body.
            val body = runCatching { response()?.errorBody()?.string().orEmpty() }.getOrElse { "" }
            val detail = extractGeminiMessage(body)
            val friendly = when (code()) {
                400 -> "Bad request (400)"
                401, 403 -> "Invalid or missing API key (${code()}) — open Settings"
                429 -> "Rate limit hit (429)"
                in 500..599 -> "Gemini server error (${code()})"
                else -> "Request failed (${code()})"
            }
            // For example, a 429 whose body has error.message "Quota exceeded" becomes "Rate limit
            // hit (429): Quota exceeded".
            IllegalStateException(if (detail.isNotBlank()) "$friendly: $detail" else friendly)
        }
        is IOException -> IllegalStateException("Network error. Check your connection.")
        else -> this
    }

    /**
     * Returns "" for a blank or unparseable body, or for one with no error.message value.
     */
    private fun extractGeminiMessage(rawBody: String): String {
        if (rawBody.isBlank()) return ""
        return runCatching {
            val root = Json { ignoreUnknownKeys = true }
                .parseToJsonElement(rawBody).jsonObject
            root["error"]?.jsonObject?.get("message")?.jsonPrimitive?.content.orEmpty()
        }.getOrDefault("")
    }
}
