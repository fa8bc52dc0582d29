/*
 * Gathers reusable composable lambdas for the user-info page: button-row labels, a
 * camera-permission prompt, a progress spinner and a back icon.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.quatevex.yjj.R

object UserInfoPageSlots {
  /**
   * RowScope receivers let these labels be passed straight into button content slots, which supply
   * a RowScope.
   */
  internal val settingsLabel: @Composable RowScope.() -> Unit = {
    Text(text = "设置")
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(text = "取消")
  }

  internal val noCameraPermissionText: @Composable () -> Unit = {
    Text(text = "还没有获得拍照权限，马上去设置")
  }

  /**
   * A fixed 32dp size and 2dp stroke keep the spinner small wherever it is placed.
   */
  internal val loadingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(32.dp), color = Color.Red, strokeWidth = 2.dp)
  }

  /**
   * A null content description means accessibility services do not read this icon out.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.yjj_arrow_back), contentDescription = null)
  }
}
