/*
 * Pairs optional text with optional inlineData, both null unless a caller sets them.
 */
package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class Part(
    val text: String? = null,
    val inlineData: InlineData? = null
)
