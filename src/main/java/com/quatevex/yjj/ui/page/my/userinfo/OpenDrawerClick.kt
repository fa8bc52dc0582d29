/*
 * Click callback that opens a bottom drawer. Since open() suspends and a plain click handler
 * cannot, the call is launched in the supplied coroutine scope and invoke returns at once.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class OpenDrawerClick(private val coroutineScope: CoroutineScope,private val drawerState: BottomDrawerState) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            drawerState.open()
        }
    }
}
