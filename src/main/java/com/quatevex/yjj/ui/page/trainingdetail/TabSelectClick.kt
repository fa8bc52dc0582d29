/*
 * Click handler usable as an (Int) -> Unit that writes the tapped tab index into shared mutable
 * state.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import androidx.compose.runtime.MutableState

class TabSelectClick(private val selectTabIndex: MutableState<Int>) : (Int) -> Unit{

    override fun invoke(index: Int) {
        selectTabIndex.value = index
    }
}
