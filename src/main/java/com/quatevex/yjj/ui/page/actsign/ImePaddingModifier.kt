/*
 * Pads the given modifier by the soft keyboard's start, end and bottom insets, keeping content
 * clear of the keyboard.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

@Composable
internal fun ImePaddingModifier(modifier: Modifier):Modifier{
    // Read in composition, so the padding updates as the keyboard opens or closes.
    val imeInsets = LocalWindowInsets.current.ime
    return modifier
        .padding(
            rememberInsetsPaddingValues(
                insets = imeInsets,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
}
