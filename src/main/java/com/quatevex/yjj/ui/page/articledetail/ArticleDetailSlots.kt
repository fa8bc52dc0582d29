package com.quatevex.yjj.ui.page.articledetail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R

/**
 * Composable content lambdas shared by the article detail page.
 */
val emptyContent: @Composable () -> Unit = {

}

/**
 * Back-arrow icon with no content description, so screen readers announce nothing for it.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.yjj_arrow_back),
        contentDescription = null
    )
}
