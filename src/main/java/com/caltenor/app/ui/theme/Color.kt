/*
 * Defines the app's fixed colour palette as ARGB constants, with matching light and dark surface
 * sets, which Theme.kt maps into the Material light and dark colour schemes.
 */
package com.caltenor.app.ui.theme

import androidx.compose.ui.graphics.Color

// Brand
val Brand = Color(0xFF7C5CFF)
val BrandDim = Color(0xFF5B3FE0)
val BrandSoft = Color(0xFFEDE7FF)

// Surfaces
val SurfaceLight = Color(0xFFFAFAFB)
val SurfaceVariantLight = Color(0xFFF1F1F4)
val OutlineLight = Color(0xFFE2E2E7)
val OnSurfaceLight = Color(0xFF1C1B22)
val OnSurfaceVariantLight = Color(0xFF55545E)

/**
 * Dark counterparts of the surface set above, one for each light value.
 */
val SurfaceDark = Color(0xFF101014)
val SurfaceVariantDark = Color(0xFF1C1B22)
val OutlineDark = Color(0xFF2A2932)
val OnSurfaceDark = Color(0xFFEDEDF1)
val OnSurfaceVariantDark = Color(0xFFB6B5BE)

val Success = Color(0xFF22C55E)
val Danger = Color(0xFFEF4444)
