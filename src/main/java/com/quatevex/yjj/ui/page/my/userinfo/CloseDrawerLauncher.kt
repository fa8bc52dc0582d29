/*
 * Wraps a BottomDrawerState so callers close the drawer by invoking this object; invoke suspends,
 * so it must run inside a coroutine.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ExperimentalMaterialApi

class CloseDrawerLauncher @OptIn(ExperimentalMaterialApi::class) constructor(private val drawerState: BottomDrawerState) {
    @OptIn(ExperimentalMaterialApi::class)
    suspend operator fun invoke(){
        drawerState.close()
    }
}
