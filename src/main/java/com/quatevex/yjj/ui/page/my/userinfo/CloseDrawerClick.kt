/*
 * Closes a bottom drawer when invoked; close() suspends while the drawer animates, so it runs in a
 * coroutine launched on the given scope.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.material.BottomDrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseDrawerClick(
    private val coroutineScope: CoroutineScope,
    private val drawerState: BottomDrawerState,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            drawerState.close()
        }
    }
}
