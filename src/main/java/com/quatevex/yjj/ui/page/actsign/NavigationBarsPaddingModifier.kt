/*
 * Composable modifier factory that pads a base modifier by the navigation-bar insets on the chosen
 * edges.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * 获取导航栏padding
 */
class NavigationBarsPaddingModifier(
    private val start: Boolean,
    private val end: Boolean,
    private val bottom: Boolean
) : @Composable (Modifier) -> Modifier {
    /**
     * This must run inside composition, since it reads LocalWindowInsets.current and remembers the
     * padding values.
     */
    @Composable
    override fun invoke(base: Modifier): Modifier {
        // Each flag decides whether that edge's navigation-bar inset is applied.
        return base.padding(rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyStart = start,
            applyBottom = bottom,
            applyEnd = end
        ))
    }
}
