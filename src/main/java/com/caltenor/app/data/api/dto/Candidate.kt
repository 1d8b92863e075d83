package com.caltenor.app.data.api.dto

import kotlinx.serialization.Serializable

/** One reply the model offers; content is absent when the reply was stopped early. */
@Serializable
data class Candidate(
    val content: Content? = null
)
