package com.quatevex.yjj.ui.page.trainingdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Content of the animated description section
internal val trainingDescContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    TrainingDesc()
}

// Short red rounded indicator line shown under the selected tab
internal val tabIndicatorContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Divider(
        modifier = Modifier
            .width(32.dp)
            .height(3.dp)
            .clip(RoundedCornerShape(1.75.dp))
            .background(Color(0xFFFF0000)),
    )
}
