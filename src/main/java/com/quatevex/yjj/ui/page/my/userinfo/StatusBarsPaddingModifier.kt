/*
 * Adds padding equal to the status bar inset, read from LocalWindowInsets, so content using the
 * returned modifier starts below the status bar.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

object StatusBarsPaddingModifier {
    @Composable
    operator fun invoke(modifier: Modifier):Modifier {
        // Only the top side is applied, and the padding is appended after the caller's modifier
        // chain.
        return modifier
            .padding(
                rememberInsetsPaddingValues(
                    insets = LocalWindowInsets.current.statusBars,
                    applyTop = true,
                )
            )
    }
}
