/*
 * Holds one composable save label, typed as a RowScope extension so it fits button-like content
 * slots.
 */
package com.quatevex.yjj.ui.page.my.forgetpwd

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object ForgetPasswordPageSlots {
  internal val saveLabel: @Composable RowScope.() -> Unit = {
    Text(text = "保存", color = Color(0xFFFBFCFF), fontSize = 17.sp)
  }
}
