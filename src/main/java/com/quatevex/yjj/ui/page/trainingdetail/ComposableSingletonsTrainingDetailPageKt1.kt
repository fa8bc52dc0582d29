package com.quatevex.yjj.ui.page.trainingdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

// Content of the animated description section
internal val trainingDescContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    TrainingDesc()
}
