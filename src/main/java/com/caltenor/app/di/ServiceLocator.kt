package com.caltenor.app.di

import android.content.Context
import com.caltenor.app.data.api.ApiClientFactory
import com.caltenor.app.data.api.GeminiService
import com.caltenor.app.data.prefs.SettingsRepository
import com.caltenor.app.data.repository.AIRepository

/**
 * Tiny manual dependency container.
 * init() must be called before settings or aiRepository is first used.
 */
object ServiceLocator {
    private lateinit var appContext: Context

    fun init(context: Context) {
        // Keeps the application context so this singleton never holds an Activity.
        appContext = context.applicationContext
    }

    /**
     * First access before init() throws, since appContext is lateinit.
     */
    val settings: SettingsRepository by lazy { SettingsRepository(appContext) }

    private val service: GeminiService by lazy { ApiClientFactory.create() }

    val aiRepository: AIRepository by lazy { AIRepository(service, settings) }
}
