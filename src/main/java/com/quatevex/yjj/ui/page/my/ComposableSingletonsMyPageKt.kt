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
object ComposableSingletonsMyPageKt {
    // Top bar title
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = "我的",
            color = Color(4279308561),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Trailing arrow icon. The next two lambdas are identical but separate values, so a change
     * here does not reach them. The null content description keeps screen readers from announcing
     * it.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }

    /**
     * Identical copy of lambda_2's arrow, kept as its own value, so edit each one separately.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }

    /**
     * Third identical arrow, also edited on its own.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }

    // Logout button label
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = "退出登录",
            color = Color(4294925918),
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Confirm label drawn gray. lambda_9 is an identical copy.
     */
    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(
            text = "确定",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }

    /**
     * Cancel label, drawn black where the confirm labels are gray.
     */
    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = Color.Black,
            fontSize = 14.sp
        )
    }

    // Logout confirmation message
    internal val lambda_8: @Composable () -> Unit = {
        Text(
            text = "确定要退出登录吗？",
            color = Color.Black,
            fontSize = 16.sp,
            modifier = Modifier.padding(vertical = 10.dp)
        )
    }

    /**
     * Same as lambda_6. A change to one does not reach the other.
     */
    internal val lambda_9: @Composable RowScope.() -> Unit = {
        Text(
            text = "确定",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }
}
