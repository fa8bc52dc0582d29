/*
 * Shows one article: a loading bar, a white top bar with a back button, then a scrolling column
 * with the title, the author's avatar, name and publish time, and the body in a web view. The data
 * comes from ArticleDetailViewModel's articleDetail flow, collected as Compose state, so the page
 * recomposes when it changes. The web view reports load progress through a callback, and that
 * drives an animated progress bar.
 */
package com.quatevex.yjj.ui.page.articledetail

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberImagePainter
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.R
import com.quatevex.yjj.formatTime
import com.quatevex.yjj.ui.view.ComposeWebView

/**
 * Entry point for this page; it hands only the navigation controller to Screen.
 */
@Composable
fun ArticleDetailPage(
    navHostController: NavHostController,
    articleId: String
) {
    Screen(navHostController = navHostController)
}

/**
 * Builds the whole page; the article state and the loading progress are held here and passed into
 * the web view and its callbacks.
 */
@Composable
fun Screen(
    navHostController: NavHostController
) {
    // The ViewModel is scoped to the current ViewModelStoreOwner, so the same owner returns the
    // same instance across recompositions; with no owner in composition the page fails with
    // IllegalStateException.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        viewModel<ArticleDetailViewModel>(it)
    } ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Kept as a State object rather than unwrapped, because ComposeWebView takes the State itself.
    val articleDetail = viewModel.articleDetail.collectAsState()
    // Starts at 0.1 so a short bar is visible before the web view reports any progress.
    var progressPercentage by remember {
        mutableStateOf(0.1f)
    }
    // A damping ratio above 1 makes the spring overdamped, so the bar moves smoothly toward each
    // new value without overshooting past it.
    val progressAnim = animateFloatAsState(
        targetValue = progressPercentage,
        animationSpec = SpringSpec(
            dampingRatio = 2f //阻尼比率
        )
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status-bar spacer and the progress bar share a Box, so the bar is drawn over the top
        // of the white status-bar area.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsHeight()
                    .background(color = Color.White))
            // The bar hides itself only when the animated value equals exactly 1f: its height
            // drops to 0 and it turns white. Below that it stays green at 2dp. For example, a
            // report of 100 sets the target to 1f, and the bar collapses once the animation
            // settles there.
            LinearProgressIndicator(
                progress = progressAnim.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .height(if (progressAnim.value == 1f) 0.dp else 2.dp),
                color = if (progressAnim.value == 1f) Color.White else Color.Green
            )
        }
        TopAppBar(
            title = {
                Text(text = "", color = Color.Black)
            },
            navigationIcon = {

                IconButton(
                    onClick = { navHostController.popBackStack() }
                ){
                    Icon(
                        painterResource(id = R.drawable.left_arrow),
                        contentDescription = "Back",
                        tint = Color.Black)
                }
            },
            backgroundColor = Color.White,
            elevation = 0.dp
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The title is left out entirely when it is null, so the layout has no empty text
            // slot.
            articleDetail.value.title?.let {
                Text(text = it,
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.height(20.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The logo may be null when mp or its logo is missing; the image slot keeps its
                // 42dp circular size in either case.
                val painter = rememberImagePainter(
                    data = articleDetail.value.mp?.logo,
                    builder = {

                    }
                )

                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,

                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    articleDetail.value.mp?.name?.let {
                        Text(text = it, modifier = Modifier.align(Alignment.Start))
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // The publish time is formatted with a year-to-minute pattern. Within this
                    // column it is aligned to the end, while the name is aligned to the start.
                    articleDetail.value.pubTime?.let {
                        val time = it.formatTime("yyyy-MM-dd HH:mm")
                        Text( time, modifier = Modifier.align(Alignment.End))
                    }

                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            Divider(color = Color(0xFFE5E5E5), thickness = 0.5.dp)
            // The web view and its bottom spacer are composed only once content is non-null. Until
            // then the page shows just the header.
            if (articleDetail.value.content != null){
                // Bottom padding follows the system-bar insets so the content is not hidden under
                // the navigation bar. The top inset is skipped because the status-bar spacer
                // already covers it.
                ComposeWebView(
                    Modifier
                        .fillMaxSize()
                        .padding(rememberInsetsPaddingValues(
                            LocalWindowInsets.current.systemBars,
                            applyTop = false,
                            applyBottom = true
                        )),
                    articleDetail,
                    { imageUrls, _ ->
                    },
                    {
                        // The web view reports whole percentages, and these are scaled to the 0–1
                        // range the bar expects; for example 45 becomes 0.45f.
                        percent ->
                        progressPercentage = percent / 100f
                        Log.d("hb", "Screen: $progressPercentage")
                                        }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

        }

    }


}

/**
 * Preview of the progress bar alone, drawn at the same 0.1 starting value the page uses.
 */
@Preview
@Composable
fun ProgressPreview() {
    LinearProgressIndicator(progress = 0.1f)
}
