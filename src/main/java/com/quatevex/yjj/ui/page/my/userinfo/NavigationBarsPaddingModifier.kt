/*
 * Pads a modifier by the navigation bar insets on the chosen start, end and bottom edges. invoke
 * must run inside composition, because it reads the window insets from a composition local and
 * remembers the resulting padding values.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class NavigationBarsPaddingModifier(
    private val start: Boolean,
    private val end: Boolean,
    private val bottom: Boolean,
) {
    // Navigation bar insets never pad the top edge.
    @Composable
    operator fun invoke(composed: Modifier): Modifier = composed.padding(
        rememberInsetsPaddingValues(
            LocalWindowInsets.current.navigationBars,
            start,
            false,
            end,
            bottom,
        )
    )
}
