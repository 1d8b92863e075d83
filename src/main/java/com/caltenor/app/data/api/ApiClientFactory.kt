package com.caltenor.app.data.api

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

object ApiClientFactory {
    /** The Gemini endpoint; the system property points runs and tests at another server. */
    private val baseUrl: String
        get() = System.getProperty("gemini.baseUrl", "https://generativelanguage.googleapis.com/")

    fun create(): GeminiService {
        val json = Json { ignoreUnknownKeys = true }
        // Model replies can take longer than OkHttp's 10-second default.
        val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(GeminiService::class.java)
    }
}
