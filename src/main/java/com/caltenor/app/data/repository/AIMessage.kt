package com.caltenor.app.data.repository

/** Internal message model passed to the repository (provider-agnostic). */
data class AIMessage(val role: String, val content: String)
