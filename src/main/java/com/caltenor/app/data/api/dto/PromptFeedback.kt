/*
 * Holds the reason the service blocked a prompt, or null when it was not blocked.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class PromptFeedback(
    val blockReason: String? = null
)
