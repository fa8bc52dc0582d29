package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Pads a modifier by the navigation bar insets on the chosen sides. The top side is never applied.
 */
class NavigationBarsPaddingModifier(private val start:Boolean,private val end: Boolean,private val bottom:Boolean) {
    @Composable
    operator fun invoke(modifier: Modifier):Modifier {
        return modifier
            .padding(
                rememberInsetsPaddingValues(
                    insets = LocalWindowInsets.current.navigationBars,
                    applyStart = start,
                    applyEnd = end,
                    applyBottom = bottom,
                )
            )
    }
}
