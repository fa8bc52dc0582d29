/*
 * Plays a lesson video and, in portrait, shows the lesson's title and a horizontal list of its
 * items. The screen reads three values from PlayingViewModel: title as LiveData, and the selected
 * index currentPos and the play-auth response playAuth as collected state. A change of currentPos
 * fetches a new auth, and each non-null response is turned into a VidAuth that drives
 * YjjAliPlayer. Portrait gives the player the top 30% of the height, with the title row and lesson
 * cards below it; landscape gives the whole screen to the player. Back pops the screen in portrait
 * and only forces portrait in landscape, and a helper forwards lifecycle events to a callback.
 */
package com.quatevex.yjj.ui.page.trainingplaying

import android.content.res.Configuration
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.aliyun.player.source.VidAuth
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.ui.view.player.YjjAliPlayer

@Composable
fun TrainingPlayPage(navHostController: NavHostController, list: ArrayList<DirItem>?) {
    val context = LocalContext.current
    // viewModel() returns the same PlayingViewModel for the current ViewModelStoreOwner across
    // recompositions, so the selected index and auth survive redraws of this screen.
    val playVm = viewModel<PlayingViewModel>()
    val title by playVm.title.observeAsState()
    val currentPos by playVm.currentPos.collectAsState()
    val resp by playVm.playAuth.collectAsState()
    val configuration = LocalConfiguration.current
    // Runs once on first composition and again whenever currentPos changes, cancelling the
    // previous run. list must be non-null and currentPos must be a valid index into it, or this
    // throws. For example, tapping the third card sets currentPos to 2, which fetches auth for
    // list[2].id.
    LaunchedEffect(currentPos) {
        playVm.getPlayAuth(list!![currentPos].id)
    }
    if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(start = true, end = true)
                .background(Color.White)
        ) {
            //播放器
            Box(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.3f)) {
                // resp stays null until the first fetch finishes, so no player is composed until
                // then. playParams, videoMeta and playAuth are read with safe calls, and any null
                // in that chain leaves vid or playAuth set to null.
                if (resp != null) {
                    val vidAuth = VidAuth()
                    val videoId = resp!!.playParams?.videoMeta?.videoId
                    val auth = resp!!.playParams?.playAuth
                    vidAuth.vid = videoId
                    vidAuth.playAuth = auth
                    YjjAliPlayer(
                        vidAuth = vidAuth,
                    )
                }
                // Declared after the player inside the Box, so it is drawn on top of the video.
                // fillMaxWidth with wrapContentSize(CenterStart) keeps the icon at the left edge,
                // and statusBarsPadding keeps it below the status bar.
                IconButton(
                    onClick = {
                        navHostController.popBackStack()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.CenterStart)
                        .statusBarsPadding()
                ) {
                    Icon(Icons.Default.ArrowBack, null, tint = Color.White)
                }
            }
            //标题
            Row(modifier = Modifier
                .clickable {
                    // Writes tabPos = 1 into the previous entry's saved state before popping, so
                    // that screen can read it on return. If there is no previous entry, nothing is
                    // written and the pop still happens.
                    navHostController
                        .previousBackStackEntry
                        ?.savedStateHandle
                        ?.set("tabPos", 1)
                    navHostController.popBackStack()
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Column {
                    // title!! throws if the LiveData has no value when this first composes,
                    // because observeAsState starts at null.
                    Text(
                        title!!,
                        color = Color.Black,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // If list is null, the string template prints the word null in place of a
                    // count.
                    Text("共${list?.size}个课时", color = Color(0xFF828A92), fontSize = 14.sp)
                }
                // fillMaxWidth followed by wrapContentWidth(End) takes the row's remaining width
                // and pushes the arrow to its right edge.
                Icon(Icons.Default.KeyboardArrowRight, null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(Alignment.End)
                        .align(Alignment.CenterVertically)
                )
            }
            //课程目录列表
            //横向滚动列表，当前学习的课程被包裹在选中框内
            Divider(color = Color(0xFFF2F2F2), thickness = 3.dp)
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp)) {
                // Adds one lazy item per lesson. A null list leaves the row empty.
                list?.forEachIndexed() { index, item ->
                    item {
                        // Only the card whose index equals currentPos is drawn as selected. Its
                        // click calls updateCurrentPos(index), which changes currentPos and so
                        // starts the LaunchedEffect above. The DirItem passed to the callback is
                        // not used.
                        val select = currentPos == index
                        PlayerItemView(dirItem = item, selected = select, onClickItem = {
                            playVm.updateCurrentPos(index)
                        })
                        // The spacer sits inside each item, so the last card also gets a 12dp gap
                        // after it.
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    } else {
        // Landscape shows only the full-screen player, with no title row or lesson list.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(start = true, end = true)
                .background(Color.White)
        ) {
            //播放器
            Box(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
                if (resp != null) {
                    val vidAuth = VidAuth()
                    val auth = resp!!.playParams?.playAuth
                    vidAuth.vid = resp!!.playParams?.videoMeta?.videoId
                    vidAuth.playAuth = auth
                    YjjAliPlayer(
                        vidAuth = vidAuth,
                    )
                }
                // In this branch the back icon does not pop. It asks the activity for portrait,
                // and if findActivity returns null the tap does nothing.
                IconButton(
                    onClick = {
                        Utils.findActivity(context)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.CenterStart)
                        .statusBarsPadding()
                ) {
                    Icon(Icons.Default.ArrowBack, null, tint = Color.White)
                }
            }
        }
    }
    // System back comes here.
    BackHandler(true) {
        // The handler is always enabled, so every system back press comes here. In landscape it
        // only rotates to portrait, and a second press then pops.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Utils.findActivity(context)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            navHostController.popBackStack()
        }
    }
}

/**
 * Draws one fixed 140×100dp lesson card and reports clicks with its DirItem. When selected, the
 * card gets a red border, a white background, a red tag and a red title. When not selected, the
 * border is transparent and the background is grey. The border is drawn before clip, so the clip
 * and background only shape what follows and the corners stay rounded.
 */
@Composable
fun PlayerItemView(dirItem: DirItem, selected: Boolean, onClickItem: (dirItem: DirItem) -> Unit) {
    Column(
        modifier = Modifier
            .width(140.dp)
            .height(100.dp)
            .clickable {
                onClickItem.invoke(dirItem)
            }
            .border(
                BorderStroke(1.dp, if (selected) Color(0xFFFF2129) else Color.Transparent),
                RoundedCornerShape(2.dp)
            )
            .clip(RoundedCornerShape(2.dp))
            .background(if (selected) Color.White else Color(0xFFF2F3F7))
    ) {
        // Pushes the tag 10dp below the card's top edge.
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            "视频",
            modifier = Modifier
                .background(if (selected) Color(0xFFFF2129) else Color(0xFFA8A8A8))
                .padding(6.dp),
            color = Color.White,
            fontSize = 10.sp
        )
        // Fills the space under the tag and centres the title there, cut to three lines with an
        // ellipsis.
        Text(
            dirItem.title,
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
                .padding(horizontal = 6.dp),
            color = if (selected) Color(0xFFFF2129) else Color.Black,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

/**
 * Subscribes a LifecycleEventObserver to the current LifecycleOwner's lifecycle and passes each
 * event to the most recent onEvent. The observer is removed when this leaves the composition or
 * when the owner changes.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // 1. We use update state to make sure the lambda inside our DisposableEffect block
    // will always have reference to the last version of onEvent. Remember will update
    // our reference only if onEvent changes
    val eventHandler = rememberUpdatedState(onEvent)

    // 2. When the effect leaves the Composition, remove the observer
    // 3. If [lifecycleOwner] changes, dispose and reset the effect
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle

        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }
        // An observer added to a lifecycle that is already past INITIALIZED first receives the
        // catch-up events up to the current state, so onEvent may see ON_CREATE and ON_START at
        // once.
        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
