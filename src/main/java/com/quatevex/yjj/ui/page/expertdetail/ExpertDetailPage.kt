package com.quatevex.yjj.ui.page.expertdetail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R

/**
 * Shared no-op slot so callers can pass a composable without creating a new lambda each time.
 */
private val emptyContent: @Composable () -> Unit = {  }

/**
 * Decorative, so it gets no content description.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.yjj_arrow_back),
        contentDescription = null
    )
}
