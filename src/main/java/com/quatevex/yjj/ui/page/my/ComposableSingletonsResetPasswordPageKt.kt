package com.quatevex.yjj.ui.page.my

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas used by the reset password page.
 */
object ComposableSingletonsResetPasswordPageKt {
    // Back arrow icon
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.quatevex.yjj.R.drawable.yjj_arrow_back),
            contentDescription = null
        )
    }

    /**
     * Phone number label. Color takes a packed ARGB Long, so 4279308561 is 0xFF111111, an opaque
     * near-black.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = "手机号",
            color = Color(4279308561),
            fontSize = 15.sp
        )
    }

    /**
     * The verification code label uses a lighter color than the other two labels.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = "验证码",
            color = Color(4287468958),
            fontSize = 15.sp
        )
    }

    /**
     * New password label, in the same color as the phone label.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Text(
            text = "新密码",
            color = Color(4279308561),
            fontSize = 15.sp
        )
    }

    // Save button label
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = "保存",
            color = Color(4294704383),
            fontSize = 17.sp
        )
    }
}
