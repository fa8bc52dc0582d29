package com.quatevex.yjj.ui.page.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * Button contents of the login page: login, forgot password and register.
 */
object LoginPageSlots {

    /**
     * Each lambda is created once and reused, so recomposing the login page does not rebuild the
     * button contents.
     */
    internal val loginLabel: @Composable RowScope.() -> Unit = {
        Text("登录", color = Color.White, fontSize = 17.sp, textAlign = TextAlign.Center)
    }

    internal val forgetPasswordLabel: @Composable RowScope.() -> Unit = {
        Text("忘记密码?", color = Color.Black, fontSize = 13.sp)
    }

    /**
     * Two spans in a single Text keep both parts on one line with a shared baseline. Only the
     * second span is bold and coloured.
     */
    internal val registerLabel: @Composable RowScope.() -> Unit = {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Black, fontSize = 13.sp)) {
                    append("新用户")
                }
                withStyle(SpanStyle(color = Color(0xFFD00000), fontSize = 13.sp, fontWeight = FontWeight.Bold)) {
                    append("注册")
                }
            },
        )
    }
}
