/*
 * Builds the directory section's content as an animated composable lambda that renders TrainingDir
 * with the given navigation controller.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal fun trainingDirContent(navHostController: NavHostController): @Composable AnimatedVisibilityScope.() -> Unit = {
    TrainingDir(navHostController)
}
