/*
 * Builds the app's Material 3 theme from the palette. One boolean picks between two fixed colour
 * schemes, and it defaults to the system dark-mode setting. The chosen scheme is applied to the
 * given content together with AppTypography.
 */
package com.caltenor.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The light scheme puts BrandDim text on a BrandSoft primary container; slots not listed here keep
 * Material's light defaults.
 */
private val LightColors = lightColorScheme(
    primary = Brand,
    onPrimary = Color.White,
    primaryContainer = BrandSoft,
    onPrimaryContainer = BrandDim,
    secondary = BrandDim,
    onSecondary = Color.White,
    background = SurfaceLight,
    onBackground = OnSurfaceLight,
    surface = Color.White,
    onSurface = OnSurfaceLight,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    outline = OutlineLight,
    error = Danger,
)

/**
 * The dark scheme swaps the container pair (BrandSoft text on BrandDim) and gives surface and
 * surfaceVariant the same colour.
 */
private val DarkColors = darkColorScheme(
    primary = Brand,
    onPrimary = Color.White,
    primaryContainer = BrandDim,
    onPrimaryContainer = BrandSoft,
    secondary = Brand,
    onSecondary = Color.White,
    background = SurfaceDark,
    onBackground = OnSurfaceDark,
    surface = SurfaceVariantDark,
    onSurface = OnSurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    outline = OutlineDark,
    error = Danger,
)

@Composable
fun CalteNorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Passing darkTheme = true forces DarkColors whatever the system setting is.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = AppTypography,
        content = content,
    )
}
