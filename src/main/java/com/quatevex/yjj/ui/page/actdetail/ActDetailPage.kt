/*
 * Shows one activity's details with an action button pinned at the bottom, all read from the
 * actDetail state of ActDetailViewModel. On first composition the page asks the view model to load
 * the detail. Each change to actDetail recomposes the page, so fields that are still null or blank
 * leave their rows empty. BottomButton only draws the button and sets whether it is enabled. When
 * it is pressed, ActDetailPage decides what happens: it either navigates to the sign-up route or
 * shows a toast.
 */
package com.quatevex.yjj.ui.page.actdetail

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.LaunchedEffect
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
import com.quatevex.yjj.data.ButtonStatus
import com.quatevex.yjj.formatTime
import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.ComposeWebViewStringContent
import com.quatevex.yjj.ui.view.YJJTopAppBar

@Composable
fun ActDetailPage(navHostController: NavHostController) {
    val viewModel: ActDetailViewModel = viewModel()
    // collectAsState turns the view model's stream into a State. Each read of its value below
    // subscribes this composable, so a newly loaded detail redraws the page.
    val actDetailState = viewModel.actDetail.collectAsState()
    val context = LocalContext.current
    // Because the key is Unit, the effect runs once when the page enters composition and does not
    // run again on recomposition. The detail is therefore requested once per visit, and again only
    // if the page leaves and re-enters composition.
    LaunchedEffect(Unit) {
        println("LaunchedEffect")
        viewModel.getDetail()
    }
    BaseScreen {
        YJJTopAppBar(
            title = "",
            onBack = {
                navHostController.popBackStack()
            }
        )
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives this scrolling column all the height left after the divider and
            // button below it. The button stays at the bottom while the content scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // An aspect ratio of 1.78 makes the cover roughly 16:9, so at 360dp wide it is
                // about 202dp tall. Crop fills that box whatever the image's own shape, and Coil
                // crossfades the image in once it loads.
                Image(
                    painter = rememberImagePainter(
                        data = actDetailState.value.thumb,
                        builder = {
                            crossfade(true)
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.78f),
                    contentScale = ContentScale.Crop,
                )
                Spacer(Modifier.height(16.dp))
                actDetailState.value.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        color = Color(0xff040404),
                        fontSize = 18.sp
                    )
                }
                Spacer(Modifier.height(14.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.yjj_time),
                        contentDescription = null,
                        modifier = Modifier
                            .width(14.dp)
                            .height(14.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    val startTime = actDetailState.value.start_dtime
                    val endTime = actDetailState.value.end_dtime
                    // The time text appears only when both ends are non-null and non-blank;
                    // otherwise the row shows just the clock icon. Both ends use the same pattern
                    // and are joined by a tilde.
                    if (!startTime.isNullOrBlank() && !endTime.isNullOrBlank()) {
                        val startDate = startTime.formatTime("yyyy/MM/dd HH:mm")
                        Text(
                            text = "$startDate~${endTime.formatTime("yyyy/MM/dd HH:mm")}",
                            color = Color(0xff414141),
                            fontSize = 15.sp
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.yjj_address),
                        contentDescription = null,
                        modifier = Modifier
                            .width(13.dp)
                            .height(16.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    // A null address leaves the pin icon alone in its row.
                    actDetailState.value.address?.let {
                        Text(
                            text = it,
                            color = Color(0xff414141),
                            fontSize = 15.sp
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))
                Divider(startIndent = 0.dp, thickness = 5.dp, color = Color(0xffF1F1F1))
                // The HTML body is added only once content is non-null. The detail's images are
                // passed to the web view along with it.
                actDetailState.value.content?.let { content ->
                    ComposeWebViewStringContent(
                        modifier = Modifier.fillMaxSize(),
                        htmlContent = content,
                        images = actDetailState.value.images
                    )
                }
            }

            // 分割线
            Divider(color = Color(0xffDBDBDB), thickness = 0.5.dp)
            Spacer(Modifier.height(10.dp))
            // The button hands back its own ButtonStatus, and the branch depends on its btn_code.
            // A code that matches none of the three constants does nothing.
            BottomButton(actDetailState.value.button) {
                when (it.btn_code) {
                    ButtonStatus.SIGN_START -> {
                        // The sign-up route is built from the value stored under "id" in the view
                        // model's stateHandle.
                        navHostController.navigate("goActSign/${viewModel.stateHandle.get<String>("id")}")
                    }
                    ButtonStatus.SIGN_END -> {
                        Toast.makeText(context, "活动已经结束！", Toast.LENGTH_SHORT).show()
                    }
                    ButtonStatus.SIGNED -> {
                        Toast.makeText(context, "您已报名！", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Draws the bottom action button from a ButtonStatus and passes that same status back through
 * onClick when pressed.
 */
@Composable
fun BottomButton(
    actButtonStatus: ButtonStatus, onClick: (ButtonStatus) -> Unit
) {
    // Padding comes after the size modifiers, so the 36dp-tall button spans the full width minus
    // 80dp on each side. The 18dp corner radius is half the height, which gives fully rounded
    // ends.
    val buttonModifier =
        Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 80.dp)
            .clip(RoundedCornerShape(18.dp))
    // The disabled background is the same red at 40% alpha, so a disabled button stays faded red
    // with white text.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xffff0000),
        contentColor = Color.White,
        disabledBackgroundColor = Color(0xffff0000).copy(alpha = 0.4f),
        disabledContentColor = Color.White,
    )
    // Only a btn_code of "1" enables the button. With any other code it is drawn disabled and
    // ignores presses.
    Button(
        onClick = {
            onClick.invoke(actButtonStatus)
        },
        modifier = buttonModifier,
        enabled = actButtonStatus.btn_code == "1",
        colors = buttonColors
    ) {
        // With a null btn_str the button is still drawn, just without a label.
        actButtonStatus.btn_str?.let {
            Text(text = it, fontSize = 14.sp, textAlign = TextAlign.Center)
        }

    }

}
