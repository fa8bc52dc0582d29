/*
 * Holds the search page's top-bar slot content as composable lambdas that live in an object, so
 * each is created once and passed in unchanged on every recomposition. The title is a centered
 * single line that ends in an ellipsis when too long. The back icon is an arrow drawn at the
 * Material button icon size.
 */
package com.quatevex.yjj.ui.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

internal object SearchPageSlots {
  internal val title: @Composable () -> Unit = {
    Text(
      text = "搜索",
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  }
  /**
   * ButtonDefaults.IconSize keeps the arrow the same size as icons placed inside Material buttons.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.ArrowBack,
      contentDescription = "go back",
      modifier = Modifier.size(ButtonDefaults.IconSize),
    )
  }
  // Empty top bar slot
  internal val actions: @Composable RowScope.() -> Unit = {
  }
}
