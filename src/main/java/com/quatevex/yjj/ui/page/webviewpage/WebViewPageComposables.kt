/*
 * Provides a back-arrow icon slot with no accessibility label and no explicit tint, so the default
 * Material icon tint applies.
 */
package com.quatevex.yjj.ui.page.webviewpage

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R

val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.yjj_arrow_back),
        contentDescription = null
    )
}
