/*
 * Shows a modal loading dialog holding a spinner. It is declared as an AnimatedVisibilityScope
 * extension, so it can only be invoked inside an animated visibility block.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@OptIn(ExperimentalAnimationApi::class)
class UserInfoDialogContent(private val viewModel: UserInfoViewModel) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // DialogProperties(false, false) turns off dismissal by back press and by outside tap. If
        // a dismiss request still arrives, the view model's loading flag is cleared.
        Dialog(
            onDismissRequest = { viewModel.updateLoading(false) },
            properties = DialogProperties(false, false),
            content = { CircularProgressIndicator() }
        )
    }
}
