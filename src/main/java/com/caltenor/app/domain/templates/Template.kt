package com.caltenor.app.domain.templates

import androidx.compose.ui.graphics.vector.ImageVector

/** A template with its input fields and prompt builder. */
data class Template(
    val id: String,
    val title: String,
    val description: String,
    val icon: ImageVector,
    val category: String,
    val fields: List<TemplateField>,
    /** Builds the prompt from the filled-in field values. */
    val build: (Map<String, String>) -> BuiltPrompt,
)
