/*
 * Shows one training's detail: a header image, two tabs (description and directory) and a bottom
 * button that opens the player. TrainingDetailPage, TrainingDir and TrainingDesc each obtain
 * TrainingDetailViewModel through viewModel(), and all three read the same detail, id and list
 * state. The page owns the selected tab index; TabNav draws it and reports clicks back, and the
 * derived flag picks which tab body is visible. The bottom button and the directory items both go
 * through goTrainingPlay, which stores the player list in saved state before navigating.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberImagePainter
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.ui.page.BaseScreen
import com.quatevex.yjj.ui.view.ComposeWebViewStringContent
import com.quatevex.yjj.ui.view.YJJTopAppBar
import com.quatevex.yjj.ui.view.expand.ExpandableItem
import com.quatevex.yjj.ui.view.expand.Item

/**
 * Nothing in the body, tabs or bottom bar is drawn until detail is non-null, so the page shows
 * only the top bar while loading.
 */
@ExperimentalAnimationApi
@Composable
fun TrainingDetailPage(navHostController: NavHostController) {
    val viewModel = viewModel<TrainingDetailViewModel>()
    // id comes from LiveData and is null until its first value arrives; the other fields are
    // collected from flows and start with those flows' current values.
    val id by viewModel.id.observeAsState()
    val detail by viewModel.detail.collectAsState()
    val playerList by viewModel.playerList.collectAsState()
    // Index 0 is the description tab and index 1 is the directory tab, matching the order of tabs
    // below.
    val selectTabIndex = remember { mutableStateOf(0) }
    LaunchedEffect(Unit) {
        // Runs once per composition entry. A missing "tabPos" in the entry's saved state falls back to
        // tab 0.
        selectTabIndex.value =
            navHostController.currentBackStackEntry?.savedStateHandle?.get<Int>("tabPos") ?: 0
    }
    // This is true only for index 0, so any other index shows the directory.
    val showDescTab by derivedStateOf { selectTabIndex.value == 0 }
    // Label order must match the indexes that TabNav and showDescTab test.
    val tabs by remember { mutableStateOf(arrayOf("课程", "目录")) }

    BaseScreen {
        YJJTopAppBar(title = "", onBack = { navHostController.popBackStack() })
        Column {
            // weight(1f) gives the scrolling area all height left over, so the divider and button
            // below stay pinned under it instead of scrolling away.
            Column(modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1.0f)) {
                detail?.let {
                    Image(
                        painter = rememberImagePainter(data = it.thumb, builder = {
                            this.crossfade(true)
                        }),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.78f),
                        contentScale = ContentScale.Crop
                    )
                    // The State object itself is passed, not its value, so TabNav reads the index
                    // and recomposes on its own when it changes.
                    TabNav(tabs, selectTabIndex) { selectTabIndex.value = it }
                    // The two visibility conditions are opposites, so exactly one tab body is
                    // shown at a time; switching tabs animates one out and the other in.
                    AnimatedVisibility(visible = showDescTab, content = {
                        TrainingDesc()
                    })
                    AnimatedVisibility(visible = !showDescTab, content = {
                        TrainingDir(navHostController)
                    })
                }
            }
            detail?.let {
                Divider(
                    color = Color(0xFFDBDBDB),
                    thickness = 0.5.dp
                )
                Spacer(modifier = Modifier.height(10.dp))
                // No dirItem is passed, so the main button always starts playback at index 0.
                TrainingBottomButton(it.btn.btn_str,
                    { goTrainingPlay(navHostController, id!!, detail?.title!!, playerList) })
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Both the bottom button and the directory items call this. The id and title become part of the
 * route, and the list travels through saved state.
 */
fun goTrainingPlay(
    navHostController: NavHostController,
    id: String,
    title: String,
    playerList: List<DirItem>,
    dirItem: DirItem? = null,
) {
    // The list is stored in the current entry's saved state before navigating, so the playing screen
    // must read it from its previous back stack entry. The cast only succeeds when the flow value
    // is an ArrayList; any other List throws ClassCastException.
    navHostController.currentBackStackEntry?.savedStateHandle?.set("playerList",
        playerList as ArrayList<DirItem>)
    // indexOf matches by equals; an item absent from playerList gives -1, which is placed in the
    // route unchanged.
    val index = if (dirItem == null) 0 else playerList.indexOf(dirItem)
    // The title is encoded into the query string, so '&', '?' or '/' in it reach the player as
    // they are.
    navHostController.navigate("trainingPlaying/$id/${index}?title=${Uri.encode(title)}")
}

/**
 * Lists directory groups from the shared view model; tapping a playable item plays the whole
 * playerList starting at that item.
 */
@Composable
fun TrainingDir(navHostController: NavHostController) {
    val viewModel = viewModel<TrainingDetailViewModel>()
    val id by viewModel.id.observeAsState()
    val detail by viewModel.detail.collectAsState()
    val cards by viewModel.cards.collectAsState()
    val playerList by viewModel.playerList.collectAsState()
    val expandedCardIdsList by viewModel.expandedCardIdsList.collectAsState()

    Column {
        // A group with several items gets an expandable card, a group with one item is shown as a
        // plain row, and an empty group draws nothing.
        cards.forEach { dirGroup ->
            if (dirGroup.itemList.size > 1) {
                // The expanded flag comes from the view model's set of expanded group ids, so
                // expansion survives recomposition; the arrow only reports the groupId back.
                ExpandableItem(dirGroup,
                    { viewModel.onCardArrowClicked(dirGroup.groupId) },
                    expandedCardIdsList.contains(dirGroup.groupId),
                    {
                        // it is the DirItem tapped inside the expanded group, and it becomes the
                        // starting index.
                        goTrainingPlay(navHostController, id!!, detail?.title!!, playerList, it)
                    })
            } else if (dirGroup.itemList.size == 1) {
                Item(dirGroup.itemList[0]) {
                    goTrainingPlay(navHostController,
                        id!!,
                        detail?.title!!,
                        playerList,
                        dirGroup.itemList[0])
                }
            }
        }
    }

}


/**
 * Shows the title, an optional presenter row and the HTML body from the shared detail.
 */
@Composable
fun TrainingDesc() {
    val viewModel = viewModel<TrainingDetailViewModel>()
    val detail by viewModel.detail.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        detail?.let { detail ->
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = detail.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                color = Color(0xFF040404),
                fontSize = 18.sp)
            Spacer(modifier = Modifier.height(14.dp))
            // The whole row and its trailing spacer are skipped for a null or blank teacher;
            // orEmpty below is only there to satisfy the non-null String parameter.
            if (!detail.teacher.isNullOrBlank()) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "主讲人：",
                        color = Color(0xFF626166),
                        fontSize = 14.sp)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = detail.teacher.orEmpty(),
                        color = Color(0xFF626166),
                        fontSize = 15.sp)
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
            Divider(
                color = Color(0xFFF1F1F1),
                thickness = 5.dp
            )
            // The HTML and its image list go to a web view that fills the space left below the
            // divider.
            ComposeWebViewStringContent(modifier = Modifier.fillMaxSize(),
                htmlContent = detail.content,
                images = detail.images)
        }
    }

}

/**
 * Full-width pill button; with a height of 36dp, the 18dp corner radius makes both ends fully
 * round.
 */
@Composable
fun TrainingBottomButton(
    buttonText: String,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 80.dp)
            .clip(RoundedCornerShape(18.dp)),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFFFF0000),
            contentColor = Color.White,
            disabledBackgroundColor = Color(0xFFFF0000).copy(alpha = 0.4f),
            disabledContentColor = Color.White
        )
    ) {
        Text(
            text = buttonText,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * Two-tab strip with animated label colours and an underline under the selected tab.
 */
@Composable
fun TabNav(
    tabs: Array<String>,
    selectTabIndex: State<Int>,
    onTabClick: (Int) -> Unit,
) {
    // Colours are computed only for indexes 0 and 1; every tab other than index 0 uses color1.
    val color0 by animateColorAsState(targetValue = if (selectTabIndex.value == 0) Color(
        0xFFFF0000) else Color.Black)
    val color1 by animateColorAsState(targetValue = if (selectTabIndex.value == 1) Color(
        0xFFFF0000) else Color.Black)
    Box {
        //底部线
        Divider(Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
            color = Color(0xFFCACACA),
            thickness = 0.5.dp)
        // fillMaxWidth followed by wrapContentSize(Center) centres the fixed-width tabs; two 80dp
        // tabs make a 160dp group in the middle.
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            tabs.forEachIndexed { index, s ->
                Box(modifier = Modifier
                    .clickable { onTabClick.invoke(index) }
                    .width(80.dp)
                    .height(46.dp)) {
                    Text(text = s, Modifier.align(Alignment.Center),
                        color = if (index == 0) color0 else color1)
                    // The 16dp red underline sits at the bottom centre of the tab box and animates
                    // in and out as the selection moves.
                    androidx.compose.animation.AnimatedVisibility(visible = selectTabIndex.value == index,
                        content = {
                            Divider(color = Color(0xFFFF0000),
                                thickness = 2.dp,
                                modifier = Modifier
                                    .width(16.dp))
                        },
                        modifier = Modifier.align(Alignment.BottomCenter))
                }
            }
        }
    }
}
