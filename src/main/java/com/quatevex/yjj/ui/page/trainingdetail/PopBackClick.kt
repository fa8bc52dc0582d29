/*
 * Click handler usable as a () -> Unit that pops the navigation back stack once per call.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import androidx.navigation.NavHostController

class PopBackClick(private val navHostController: NavHostController) : () -> Unit {
    override fun invoke() {
        navHostController.popBackStack()
    }

}
