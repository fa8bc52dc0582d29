/*
 * Supplies fixed composable lambdas that the reset password page passes in as slot content: a back
 * arrow icon, labels for the phone, verification code and new password fields, and a save button
 * label. Each lambda is held in a val on a singleton object, so every caller gets the same
 * instance; the save label takes a RowScope receiver to fit row-scoped content slots.
 */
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
object ResetPasswordPageSlots {
    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.quatevex.yjj.R.drawable.yjj_arrow_back),
            contentDescription = null
        )
    }

    /**
     * Phone number label, in an opaque near-black.
     */
    internal val mobileLabel: @Composable () -> Unit = {
        Text(
            text = "手机号",
            color = Color(0xFF111111),
            fontSize = 15.sp
        )
    }

    /**
     * Verification code label, drawn in gray (0xFF8D959E) rather than the near-black of the other
     * two field labels.
     */
    internal val codeLabel: @Composable () -> Unit = {
        Text(
            text = "验证码",
            color = Color(0xFF8D959E),
            fontSize = 15.sp
        )
    }

    /**
     * New password label, using the same color and 15.sp size as the phone number label.
     */
    internal val newPasswordLabel: @Composable () -> Unit = {
        Text(
            text = "新密码",
            color = Color(0xFF111111),
            fontSize = 15.sp
        )
    }

    // Save button label
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "保存",
            color = Color(0xFFFBFCFF),
            fontSize = 17.sp
        )
    }
}
