package com.quatevex.yjj.ui.page.liveplaying

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.quatevex.yjj.R

/**
 * Icon lambdas are built once and reused so recomposition does not allocate them again.
 */
object LivePlayPageSlots {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.yjj_arrow_back),
            contentDescription = null,
            tint = Color.White
        )
    }
}
