package com.quatevex.yjj.ui.page.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas used by the nickname editing page.
 */
object ModifyNickNamePageSlots {
    // Back arrow icon
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.quatevex.yjj.R.drawable.yjj_arrow_back),
            contentDescription = null
        )
    }

    // Save button label
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "保存",
            color = Color(0xFFFE3434),
            fontSize = 15.sp
        )
    }

    // Nickname field label
    internal val nickNameLabel: @Composable () -> Unit = {
        Text(
            text = "昵称",
            color = Color.Black,
            fontSize = 15.sp
        )
    }

    // Clear input icon
    internal val clearIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = com.quatevex.yjj.R.drawable.yjj_clear),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            contentScale = ContentScale.Crop
        )
    }
}
