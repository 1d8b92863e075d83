/*
 * Immutable snapshot of a template run screen: template, entered inputs, running flag, output text
 * and error.
 */
package com.caltenor.app.ui.screens.templates

import com.caltenor.app.domain.templates.Template

data class TemplateRunUiState(
    val template: Template? = null,
    val inputs: Map<String, String> = emptyMap(),
    val isRunning: Boolean = false,
    val output: String = "",
    val error: String? = null
)
