/*
 * Declares the one Gemini request Retrofit implements: a suspending POST of a request body, with
 * the headers given on each call.
 */
package com.caltenor.app.data.api

import com.caltenor.app.data.api.dto.GeminiGenerateRequest
import com.caltenor.app.data.api.dto.GeminiGenerateResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface GeminiService {
    /**
     * {model} is filled from the model argument. For example, "m" becomes
     * v1beta/models/m:generateContent under the base URL.
     */
    @POST("v1beta/models/{model}:generateContent")
    suspend fun generateContent(
        @Path("model") model: String,
        @HeaderMap headers: Map<String, String>,
        @Body request: GeminiGenerateRequest
    ): GeminiGenerateResponse
}
