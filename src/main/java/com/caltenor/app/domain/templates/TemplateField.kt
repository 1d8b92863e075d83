package com.caltenor.app.domain.templates

/** A single input a template needs from the user. */
data class TemplateField(
    val key: String,
    val label: String,
    val placeholder: String = "",
    val multiline: Boolean = false,
)
