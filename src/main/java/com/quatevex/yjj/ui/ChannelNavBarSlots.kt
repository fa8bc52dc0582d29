/*
 * Holds a composable slot lambda that a tab row can use as its divider; it is drawn at zero
 * thickness, so no line shows.
 */
package com.quatevex.yjj.ui

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object ChannelNavBarSlots {
    // Tab row divider with zero thickness
    internal val divider: @Composable () -> Unit = {
        TabRowDefaults.Divider(thickness = 0.dp)
    }
}
