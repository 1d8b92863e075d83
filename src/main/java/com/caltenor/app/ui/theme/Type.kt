/*
 * Material 3's default type scale, with nothing overridden.
 */
package com.caltenor.app.ui.theme

import androidx.compose.material3.Typography

val AppTypography = Typography()
