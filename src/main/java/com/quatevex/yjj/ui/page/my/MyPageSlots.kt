package com.quatevex.yjj.ui.page.my

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas used by the "my" page.
 */
object MyPageSlots {
    // Top bar title
    internal val title: @Composable RowScope.() -> Unit = {
        Text(
            text = "我的",
            color = Color(0xFF111111),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Trailing arrow icon of each menu line. The null content description keeps screen readers
     * from announcing it.
     */
    internal val menuArrow: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }

    // Logout button label
    internal val logoutLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "退出登录",
            color = Color(0xFFFF5E5E),
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Confirm label of the logout and tips dialogs, drawn gray.
     */
    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "确定",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }

    /**
     * Cancel label, drawn black where the confirm labels are gray.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = Color.Black,
            fontSize = 14.sp
        )
    }

    // Logout confirmation message
    internal val logoutMessage: @Composable () -> Unit = {
        Text(
            text = "确定要退出登录吗？",
            color = Color.Black,
            fontSize = 16.sp,
            modifier = Modifier.padding(vertical = 10.dp)
        )
    }
}
