/*
 * Carries a data payload tagged with its mimeType; both fields are required.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class InlineData(
    val mimeType: String,
    val data: String
)
