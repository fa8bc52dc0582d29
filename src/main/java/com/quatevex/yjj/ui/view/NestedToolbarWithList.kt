/*
 * Collapses a fixed 100dp header as the list under it scrolls. A nested-scroll connection on the
 * outer Box sees each scroll delta before the list does, moves the header by that delta within its
 * own height, and passes the whole delta on. The header's measured height, stored after layout,
 * both limits that shift and becomes the list's top padding so the first row starts below the
 * header.
 */
package com.quatevex.yjj.ui.view

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.viewmodel.compose.viewModel
import com.quatevex.yjj.ui.page.expert.ExpertViewModel
import kotlin.math.roundToInt

/**
 * The model is only passed through to SwipeRefreshContent, and the rows are a fixed sample list.
 */
@Composable
fun NestedList(model: ExpertViewModel = viewModel()) {
    // 记录 Tool 的高度
    var toolbarHeightPx by remember {
        mutableStateOf(0)
    }
    // 记录 Tool 的偏移位置
    var toolbarOffsetHeightPx by remember {
        mutableStateOf(0f)
    }

    // Created once and kept across recompositions, it reads and writes the two states above on
    // every scroll.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * 该回调在剩余滚动操作执行前调用
             * available: 手势一开始滑动时为滑动的距离(dx, dy)
             * source: 滑动来源，可能是拖动，也可能是Fling。
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // The offset stays between minus the header height and 0. With a 300px header at
                // offset 0, a drag of -120 gives -120, a further -250 is clamped to -300, and a
                // later +50 gives -250. Before the header is measured the height is 0, so the
                // offset stays at 0.
                toolbarOffsetHeightPx = (toolbarOffsetHeightPx + available.y).coerceIn(-toolbarHeightPx.toFloat(), 0f)
                // Nothing is consumed, so the list still scrolls by the full delta and the header
                // moves along with it.
                return Offset.Zero
            }
        }
    }
    Box (
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // onGloballyPositioned comes before offset in the chain, so it reports the unshifted 100dp
        // size.
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .onGloballyPositioned {
                    //  用于子 onPreScroll
                    toolbarHeightPx = it.size.height
                    Log.d("hb", "toolbarHeightPx: ${it.size.height}")
                }
                .offset {
                    // 按记录的偏移量上移
                    IntOffset(0, toolbarOffsetHeightPx.roundToInt())
                }
                .background(Color.Red),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Hello" ,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Green)
                    .padding(vertical = 10.dp),
                textAlign = TextAlign.Center)
        }

        SwipeRefreshContent(
            model = model,
            data = listOf("1","2","3","1","2","3","1","2","3"),
            bottomContent = {

            },
            itemContent = {

                Text(text = it ,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .background(Color.Magenta)
                        .align(alignment = Alignment.Center),
                    textAlign = TextAlign.Center)
            },
            contentPadding = PaddingValues(
                top = with(LocalDensity.current) {
                    // On the first pass the height is still 0, so the padding starts at 0 and
                    // grows after the header has been positioned.
                    toolbarHeightPx.toDp()
                }
            )
        )

    }
}
