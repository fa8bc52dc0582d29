package com.quatevex.yjj.ui.page.my

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Shared composable lambdas used by the account password page.
 */
object AccountPwdPageSlots {
    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.quatevex.yjj.R.drawable.yjj_arrow_back),
            contentDescription = null
        )
    }
}
