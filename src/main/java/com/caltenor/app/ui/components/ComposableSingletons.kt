package com.caltenor.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas for MagicScaffold: an empty actions slot
 * and the back-arrow navigation icon.
 */
object ComposableSingletons {
    /**
     * Empty actions slot, so the top bar shows no action buttons.
     */
    internal val emptyActions: @Composable RowScope.() -> Unit = {}

    /**
     * Back-arrow navigation icon, labelled "Back" for accessibility services.
     */
    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back")
    }
}
