/*
 * A click handler written as a function object, which pops the given controller's back stack once
 * per call.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.navigation.NavHostController

internal class PopBackAction(
    private val navHostController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navHostController.popBackStack()
    }
}
