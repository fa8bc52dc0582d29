/*
 * Demonstrates Compose animation APIs as standalone composables, each keeping its own remembered
 * state with none shared between them. In all but the first, a Button click flips that state, and
 * the animation runs when the next recomposition sees the new value. RepeatAnimation takes no
 * input and loops forever from an infinite transition. The others cover content-size changes,
 * visibility enter and exit transitions, and animated colour and Dp values, and can be placed in
 * any order.
 */
package com.quatevex.yjj.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 玩转Compose中的UI动画
 */

/**
 * 1.用InfiniteTransition实现重复出现的动画
 */
@Composable
fun RepeatAnimation() {
    // The transition is remembered, so it survives recomposition and keeps one running clock
    // instead of restarting on every frame.
    val transition = rememberInfiniteTransition()
    val alpha by transition.animateFloat(initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = keyframes {
            durationMillis = 1000
            // Keyframes are keyed by time, not by the order they are written, so alpha runs 0 at 0
            // ms, 0.8 at 200 ms, 0.2 at 400 ms, then 1 at 1000 ms. Reverse then plays that curve
            // backwards before repeating.
            0.2f at 400
            0.8f at 200
        }, repeatMode = RepeatMode.Reverse)
    )
    // Reading the delegated alpha here makes this call depend on it, so the indicator is redrawn
    // with the new opacity on every frame.
    CircularProgressIndicator(modifier = Modifier.alpha(alpha))
}

/**
 * 2.用animateContentSize实现容器内容变大变小的动画
 */
@Composable
fun ContentChangeAnimation() {
    val line = "该应用会在内容中显示多个主题"
    // The state holds one of two strings, and comparing it with line decides which one the next
    // click switches to.
    var content by remember {
        mutableStateOf(line)
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(onClick = {
            content = if (content == line) {
                "该应用会在内容中显示多个主题。尝试点击其中一个主题，此时系统会打开并显示该主题的正文。当正文显示或隐藏时，包含文本的卡片会展开或缩小。"
            } else line
        }) {
            Text(text = "ContentChangeAnimation")
        }
        Spacer(modifier = Modifier.width(20.dp))
        // Padding sits before animateContentSize, so the padded text area is what animates. The
        // magenta background stretches with it because background is applied outside.
        Text(text = content,
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.Magenta)
                .padding(10.dp)
                .animateContentSize() //用来实现Row或者Column内的容器容量发生改变时的动画
        )
    }
}

/**
 * 3.实现一个容器在Row中的可见性的进场退场动画。
 */
@Composable
fun VisibleAnimation1() {
    // Starts false, so the box is hidden until the first click.
    var isShow by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = {
            isShow = !isShow
        }) {
            Text(text = "AnimateAppearanceVisible")
        }
        Spacer(modifier = Modifier.width(20.dp))
        // No enter or exit is given, so the Row-scoped defaults apply: a fade combined with a
        // horizontal expand or shrink.
        AnimatedVisibility(
            visible = isShow
        ) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(color = Color.Green, shape = RoundedCornerShape(20.dp))
            )
        }
    }
}

/**
 * 4.使用AnimatedVisibility实现一个浮现淡出的进场和退场动画.
 */
@Composable
fun VisibleAnimation2() {
    var isShow by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = {
            isShow = !isShow
        }) {
            Text(text = "AnimateAppearance")
        }
        Spacer(modifier = Modifier.width(20.dp))
        // An explicit fadeIn and fadeOut replace the Row defaults, so only opacity animates while
        // the box appears or leaves.
        AnimatedVisibility(
            visible = isShow,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(color = Color.Green, shape = RoundedCornerShape(20.dp))
            )
        }
    }
}

/**
 * 5.修改 Alignment ，实现容器出现时进入和退出所用的不同的方向和速度
 */
@Composable
fun VisibleAnimation3() {
    var isShow by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The slide lambdas receive the content's full height, so a 64 dp box starts and ends 64
        // dp above its top-centre slot. Entry takes 150 ms and exit 250 ms, so leaving is slower
        // than arriving.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.TopCenter),
            visible = isShow,
            enter = fadeIn() + slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(durationMillis = 150, easing = LinearOutSlowInEasing)
            ),
            exit = fadeOut() + slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(durationMillis = 250, easing = FastOutLinearInEasing)
            )
        ) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(color = Color.Green, shape = RoundedCornerShape(20.dp))
            )
        }

        // The Button shares the filling Box with the animated content but is aligned to the
        // bottom, so the sliding box never pushes it.
        Button(
            modifier = Modifier.align(Alignment.BottomCenter),
            onClick = {
                isShow = !isShow
            }) {
            Text(text = "ExpandAndShrinkAnimation")
        }
    }
}

/**
 * 6.使用AnimateColorAsState实现颜色过度动画，animateDpAsState实现尺寸过度动画
 */
@Composable
fun ColorAndDpAnimation() {
    /* 非suspend动画接口 */
    var isDark by remember {
        // This single flag drives all three animated values below, so they always head toward
        // matching targets together.
        mutableStateOf(false)
    }
    val backgroundColor = animateColorAsState(
        targetValue = if (isDark) Color.Red else Color.Magenta
    )
    val borderWidth = animateDpAsState(
        targetValue = if (isDark) 0.dp else 1.dp
    )
    // Switching to dark shrinks the width from 240 dp to 120 dp while the border goes from 1 dp to
    // 0 dp.
    val width = animateDpAsState(
        targetValue = if (isDark) 120.dp else 240.dp
    )
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = {
            isDark = !isDark
        }) {
            Text(text = "AnimateColorAndDp")
        }
        Spacer(modifier = Modifier.width(20.dp))
        // The border is drawn before clip, so it is not cut off. The background comes after clip
        // and fills the rounded shape, and the padding that follows insets the text from it.
        Text(
            text = "Hello World！", modifier = Modifier
                .width(width.value)
                .border(
                    width = borderWidth.value,
                    color = Color.Blue,
                    shape = RoundedCornerShape(10.dp)
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .background(color = backgroundColor.value)
                .padding(10.dp), color = Color.White, textAlign = TextAlign.Center
        )
    }
}
