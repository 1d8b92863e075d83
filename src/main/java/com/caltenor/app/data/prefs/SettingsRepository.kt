package com.caltenor.app.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * DataStore-backed settings for the user's Gemini API key and the models used.
 *
 * NOTE: The Gemini API key entered by the user is stored in DataStore Preferences
 * (plain app-private storage), not hardware-backed encryption.
 */
class SettingsRepository(private val context: Context) {
    /**
     * These names are what is persisted, so renaming one loses the value already stored under it.
     */
    private object Keys {
        val API_KEY = stringPreferencesKey("gemini_api_key")
        val CHAT_MODEL = stringPreferencesKey("chat_model")
        val IMAGE_MODEL = stringPreferencesKey("image_model")
        // AI disclosure consent flag, stored as the string "true" once accepted.
        val DISCLOSURE_ACCEPTED = stringPreferencesKey("ai_disclosure_accepted")
    }

    val apiKey: Flow<String> = context.dataStore.data.map { it[Keys.API_KEY] ?: "" }
    val chatModel: Flow<String> =
        context.dataStore.data.map { it[Keys.CHAT_MODEL] ?: "gemini-2.5-flash" }
    val imageModel: Flow<String> =
        context.dataStore.data.map { it[Keys.IMAGE_MODEL] ?: "gemini-2.5-flash-image" }

    /** True once the user has seen & accepted the AI disclosure. */
    val disclosureAccepted: Flow<Boolean> = context.dataStore.data.map {
        // Only the exact string "true" counts. A missing key or any other value reads as false.
        it[Keys.DISCLOSURE_ACCEPTED] == "true"
    }

    suspend fun setDisclosureAccepted() {
        context.dataStore.edit { it[Keys.DISCLOSURE_ACCEPTED] = "true" }
    }

    suspend fun setApiKey(value: String) {
        // Trimmed so pasted whitespace is not stored. Blank input becomes "", which reads the same
        // as no key saved.
        context.dataStore.edit { it[Keys.API_KEY] = value.trim() }
    }

    suspend fun setChatModel(value: String) {
        // Stored as given, with no trim or check. The default applies only when the key is absent,
        // so saving an empty string reads back as empty, not as the default.
        context.dataStore.edit { it[Keys.CHAT_MODEL] = value }
    }

    suspend fun setImageModel(value: String) {
        context.dataStore.edit { it[Keys.IMAGE_MODEL] = value }
    }
}
