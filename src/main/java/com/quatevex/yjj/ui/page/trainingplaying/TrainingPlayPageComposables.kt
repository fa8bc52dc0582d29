/*
 * Provides a back-arrow icon as a composable lambda value, so it can be passed straight into a
 * composable slot.
 */
package com.quatevex.yjj.ui.page.trainingplaying

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R

/**
 * The icon is always tinted white, and it gets no accessibility label.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.yjj_arrow_back),
        contentDescription = null,
        tint = Color.White
    )
}
