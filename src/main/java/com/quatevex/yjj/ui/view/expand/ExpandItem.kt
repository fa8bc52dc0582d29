/*
 * Shows a collapsible group of directory entries: a full-width header with a rotating arrow and
 * the group title, and under it the group's entries, which slide and fade in or out. The caller
 * owns the open or closed state. ExpandableItem takes `expanded` and reports header taps through
 * onCardArrowClick, so nothing changes until the caller flips the flag. Both the arrow angle and
 * the list's visibility come from that one flag. Each entry row hands its DirItem back through
 * onTrainingItemClick.
 */
package com.quatevex.yjj.ui.view.expand

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quatevex.yjj.data.COLLAPSE_ANIMATION_DURATION
import com.quatevex.yjj.data.DirGroup
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.data.EXPAND_ANIMATION_DURATION
import com.quatevex.yjj.data.FADE_IN_ANIMATION_DURATION
import com.quatevex.yjj.data.FADE_OUT_ANIMATION_DURATION

@Composable
fun ExpandableItem(
    item: DirGroup,
    onCardArrowClick: () -> Unit,
    expanded: Boolean,
    onTrainingItemClick: (DirItem) -> Unit
) {
    // The transition state is remembered, so its initial value and its opposite target are taken
    // only on the first composition. A later change to `expanded` does not reset them.
    val transitionState = remember {
        MutableTransitionState(expanded).apply {
            targetState = !expanded
        }
    }

    val transition = updateTransition(transitionState, label = "transition")

    // The target angle is read from the `expanded` parameter, not from the transition's state
    // argument. Expanded gives 180 degrees, so the down arrow points up; collapsed gives 0. The
    // change is tweened over EXPAND_ANIMATION_DURATION.
    val arrowRotationDegree by transition.animateFloat({
        tween(durationMillis = EXPAND_ANIMATION_DURATION)
    }, label = "rotationDegreeTransition") {
        if (expanded) 180f else 0f
    }

    Column {
        // The whole header row is the tap target, and a tap only notifies the caller. The
        // clickable comes before background and padding, so the tinted area and the padding are
        // tappable too.
        Row(
            modifier = Modifier
                .clickable(onClick = onCardArrowClick)
                .fillMaxWidth()
                .background(Color(0xFFF4F8FB))
                .padding(horizontal = 16.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ItemHeadArrow(degrees = arrowRotationDegree)
            ItemHeadTitle(title = item.groupTitle)
        }

        // itemList is force-unwrapped on every composition, even while collapsed, so a group with
        // a null itemList throws here. visible follows `expanded` directly.
        ExpandableContent(visible = expanded, item.itemList!!, onTrainingItemClick = onTrainingItemClick)
    }
}

@Composable
fun Item(item: DirItem, onTrainingItemClick: (DirItem) -> Unit) {
    // Each row is tappable and passes its own DirItem to the callback, on a white background
    // distinct from the header's tint.
    Row(
        modifier = Modifier
            .clickable(onClick = {
                onTrainingItemClick(item)
            })
            .background(Color(0xFFFFFFFF))
            .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed small tag label drawn with a thin rounded grey border. The padding comes after
        // the border, so it sits inside the outline.
        Text(
            "视频", modifier = Modifier
                .border(
                    BorderStroke(0.5.dp, Color(0xFF75767A)), RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 4.dp, vertical = 2.dp), fontSize = 10.sp, color = Color(0xFF75767A)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The title takes the rest of the row's width. wrapContentSize keeps the text at the start
        // edge, vertically centred.
        Text(
            item.title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart), color = Color(0xFF040404), fontSize = 15.sp
        )
    }
}

@Composable
fun ItemHeadArrow(degrees: Float) {
    // The rotation is applied as a draw modifier, so the animated degrees turn the icon without
    // changing its layout size.
    Icon(
        Icons.Filled.KeyboardArrowDown,
        contentDescription = "Expandable Arrow",
        modifier = Modifier.rotate(degrees = degrees),
        tint = Color.Black,
    )
}

@Composable
fun ItemHeadTitle(title: String) {
    // The text box fills the width but is wrapped and pinned to the start. TextAlign.Center
    // therefore only centres lines within the text's own width, not across the row.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(align = Alignment.Start),
        textAlign = TextAlign.Center
    )
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ExpandableContent(
    visible: Boolean = true, list: List<DirItem>, onTrainingItemClick: (DirItem) -> Unit
) {
    // Each enter and exit spec is remembered, so recompositions reuse the same spec objects.
    val enterFadeIn = remember {
        fadeIn(
            animationSpec = TweenSpec(durationMillis = FADE_IN_ANIMATION_DURATION, easing = FastOutLinearInEasing)
        )
    }
    val enterExpand = remember {
        expandVertically(animationSpec = tween(EXPAND_ANIMATION_DURATION))
    }
    val exitFadeOut = remember {
        fadeOut(animationSpec = TweenSpec(durationMillis = FADE_OUT_ANIMATION_DURATION, easing = LinearOutSlowInEasing))
    }
    val exitCollapse = remember {
        shrinkVertically(animationSpec = tween(durationMillis = COLLAPSE_ANIMATION_DURATION))
    }
    // Entering combines vertical expansion with a fade-in, and exiting combines a vertical shrink
    // with a fade-out. Each part takes its own duration constant, so size and opacity can finish
    // at different times.
    AnimatedVisibility(
        visible = visible,
        enter = enterExpand + enterFadeIn,
        exit = exitCollapse + exitFadeOut
    ) {
        Column {
            // One Item is built per DirItem in list order, and each lambda simply forwards the
            // tapped item.
            list.forEach { item ->
                Item(item, onTrainingItemClick = {
                    onTrainingItemClick(it)
                })
            }
        }
    }
}
