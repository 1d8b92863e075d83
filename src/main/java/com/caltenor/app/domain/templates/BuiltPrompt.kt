package com.caltenor.app.domain.templates

/** A prompt split into a system part and a user part. */
data class BuiltPrompt(val system: String, val user: String)
