/*
 * Shows the detail screen for a live session, driven by the state flow of LiveDetailViewModel. A
 * scrolling column shows the thumbnail, title, time range, guest line and HTML body, and a bottom
 * action button sits below it. The button's btn_code decides what a tap does: two codes navigate
 * to the livePlaying route with mode 1 or 2 plus the "id" from the view model's saved state
 * handle, and a third shows a toast. LiveBottomButton enables the button only for codes 1, 2 and
 * -3, so no other code can reach that dispatch.
 */
package com.quatevex.yjj.ui.page.livedetail

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberImagePainter
import com.quatevex.yjj.R
import com.quatevex.yjj.data.Button
import com.quatevex.yjj.formatTime
import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.ComposeWebViewStringContent
import com.quatevex.yjj.ui.view.YJJTopAppBar

@Composable
fun LiveDetailPage(navHostController: NavHostController) {
    BaseScreen {
        val context = LocalContext.current
        val liveDetailViewModel = viewModel<LiveDetailViewModel>()
        // collectAsState recomposes the page whenever the view model publishes a new detail. While
        // the value is null, the scroll area is empty and no bottom button is drawn.
        val liveDetailState = liveDetailViewModel.liveDetail.collectAsState()

        YJJTopAppBar(title = "", onBack = { navHostController.popBackStack() })
        Column {
            // weight(1f) gives this scrolling column all the height left over after the divider
            // and button. That keeps the button pinned to the bottom however long the content is.
            Column(modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)) {
                liveDetailState.value?.let {
                    // The thumbnail fills the width, and aspectRatio 1.78 sets its height to width
                    // divided by 1.78. For example, a 360dp wide screen gives an image about 202dp
                    // tall, close to 16:9. Crop fills that box without letterboxing.
                    Image(
                        painter = rememberImagePainter(
                            data = it.thumb,
                            builder = { crossfade(true) }
                        ),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.78f)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = it.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        fontSize = 18.sp,
                        color = Color(0xFF040404)
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            modifier = Modifier
                                .width(14.dp)
                                .height(14.dp),
                            painter = painterResource(R.drawable.yjj_time),
                            contentDescription = null
                        )
                        Spacer(Modifier.width(6.dp))
                        // The start and end times are formatted with the same pattern and joined
                        // by a tilde, giving one range string.
                        Text(
                            text = "${
                                it.start_dtime!!.formatTime(
                                    "yyyy/MM/dd HH:mm"
                                )
                            }~${it.end_dtime!!.formatTime("yyyy/MM/dd HH:mm")}",
                            color = Color(0xFF414141),
                            fontSize = 15.sp
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // alignByBaseline on both children replaces the row's vertical centering
                        // for the icon and the guest text. The 3dp top padding shifts the icon
                        // down inside its 16dp tall box.
                        Image(
                            modifier = Modifier
                                .width(13.dp)
                                .height(16.dp)
                                .padding(top = 3.dp)
                                .alignByBaseline(),
                            painter = painterResource(R.drawable.yjj_person),
                            contentDescription = null
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = it.live_guest,
                            color = Color(0xFF414141),
                            fontSize = 15.sp,
                            modifier = Modifier.alignByBaseline()
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    Divider(color = Color(0xFFF1F1F1), thickness = 5.dp)
                    // The HTML body and its image list go to the web view composable, which is
                    // placed inside the same vertical scroll as the header.
                    ComposeWebViewStringContent(
                        modifier = Modifier.fillMaxSize(),
                        htmlContent = it.content,
                        images = it.images
                    )
                }
            }
            Divider(color = Color(0xFFDBDBDB), thickness = 0.5.dp)
            Spacer(modifier = Modifier.height(10.dp))
            // The button and its 8dp bottom gap appear only when both the detail and its button
            // are non-null.
            liveDetailState.value?.button?.let {
                LiveBottomButton(
                    it
                ) {
                    // Any btn_code that matches none of these branches does nothing on tap.
                    when (it.btn_code) {
                        ButtonState.LIVE_STATE.statusCode -> {
                            // The route carries mode 1 and the "id" argument. If the state handle
                            // has no "id" key, the string template writes the text null into the
                            // route.
                            navHostController.navigate("livePlaying/1/${liveDetailViewModel.stateHandle.get<String>("id")}")
                        }
                        ButtonState.PLAYBACK_STATE.statusCode -> {
                            navHostController.navigate("livePlaying/2/${liveDetailViewModel.stateHandle.get<String>("id")}")
                        }
                        ButtonState.PLAYBACK_UNSTARED_STATE.statusCode -> {
                            Toast.makeText(
                                context,
                                ButtonState.PLAYBACK_UNSTARED_STATE.statusDesc,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Draws the action button and hands the same Button object back to onClick, so the caller can
 * branch on its btn_code.
 */
@Composable
fun LiveBottomButton(buttonState: Button, onClick: (Button) -> Unit) {
    // The 80dp horizontal padding narrows the button. The clip comes after the padding, so the
    // rounded shape applies to the inset area, and an 18dp radius on a 36dp height gives fully
    // round ends.
    Button(
        onClick = { onClick(buttonState) },
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 80.dp)
            .clip(RoundedCornerShape(18.dp)),
        // only these button codes can be pressed
        enabled = (buttonState.btn_code == 1
                || buttonState.btn_code == 2
                || buttonState.btn_code == -3),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFFFF0000),
            contentColor = Color(0xFFFFFFFF),
            disabledBackgroundColor = Color(0xFFFF0000).copy(alpha = 0.4f),
            disabledContentColor = Color(0xFFFFFFFF)
        )
    ) {
        // The label comes straight from btn_str.
        Text(text = buttonState.btn_str, textAlign = TextAlign.Center, fontSize = 14.sp)
    }
}
