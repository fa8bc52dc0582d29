/*
 * Shows a web page full screen. At the top, a white strip the height of the status bar sits under
 * a thin progress bar, followed by a white toolbar with a back arrow and a vertically scrolling
 * area that hosts ComposeWebView. ComposeWebView reports load progress as a percentage, and this
 * is scaled to a fraction that drives the bar's animated fill, colour and height.
 */
package com.quatevex.yjj.ui.page.webviewpage

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.quatevex.yjj.ui.view.ComposeWebView

@Composable
fun WebViewPage(
    navHostController: NavHostController,
    url : String,
) {
    // Remembered across recompositions; nothing on this screen ever sets it back to false.
    val showToBack = remember {
        mutableStateOf(false)
    }
    // Load fraction in 0f..1f, starting at 0 so the bar begins empty.
    val loadingRate = remember {
        mutableStateOf(0f)
    }
    val animatedProgress by animateFloatAsState(
        targetValue = loadingRate.value,
    )

    // Only exactly 1f counts as finished, and then the bar fades to transparent and its height
    // animates to 0.dp; at progress 99 the value is 0.99f, so the bar stays green at 2.dp.
    val progressColor by animateColorAsState(
        targetValue = if (loadingRate.value == 1f) Color.Transparent else Color.Green
    )
    val progressHeight by animateDpAsState(
        targetValue = if (loadingRate.value == 1f) 0.dp else 2.dp
    )

    val systemUiController = rememberSystemUiController()
    // Runs on every recomposition, making the status bar transparent with dark icons so the white
    // spacer below shows through.
    systemUiController.setStatusBarColor(Color.Transparent, true)

    Column(modifier = Modifier.fillMaxSize()) {
        // Box stacks the progress bar over the status-bar spacer, so the bar appears at the very
        // top of the screen.
        Box {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsHeight()
                    .background(Color.White)
            )
            LinearProgressIndicator(
                progress = animatedProgress,
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .height(progressHeight),
                color = progressColor
            )
        }

        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            IconButton(onClick = {
                showToBack.value = true
            }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        }

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            ComposeWebView(
                url,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.systemBars,
                        applyTop = false,
                        applyBottom = true
                    )),
                backPressed = showToBack,
                valueCallback = remember { mutableStateOf(null) },
                onBack = {
                    navHostController.popBackStack()
                },
                loadProgress = { progress ->
                    loadingRate.value = progress/100f
                    Log.d("hb","Screen: $progress")
                }
            )
            // Adds a fixed 10.dp gap below the web view inside the scrolling column.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    // System back and the toolbar arrow both only set showToBack, passed as backPressed;
    // ComposeWebView reacts to it, and leaving the screen happens through onBack, which pops the
    // nav stack.
    BackHandler {
        showToBack.value = true
    }
}
