/*
 * Shows a text button labelled "返回" ("back") that pops the navigation back stack when tapped.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun BackTextButton(navHostController: NavHostController) {
    TextButton(onClick = PopBackAction(navHostController)) {
        Text("返回")
    }
}
