/*
 * Builds a screen with a status bar, a white top bar with a title, and a swipe-refreshable paged
 * article list. The list header holds a banner carousel and two filter dropdowns. All state lives
 * in KnowledgeViewModel as flows collected with collectAsState, and the composables only read
 * those State objects and call the model's update methods. Picking a dropdown item resets the
 * other dropdown to index 0 and sets the process and event ids, with the untouched side set to
 * "0". Whenever the model's filterCondition value changes, a LaunchedEffect refreshes the paged
 * articles, and tapping a banner or article navigates to "articleDetail/" plus an id.
 */
package com.quatevex.yjj.ui.page.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.data.KnowledgeFilterData
import com.quatevex.yjj.ui.view.ArticleRow
import com.quatevex.yjj.ui.view.BannerView
import com.quatevex.yjj.ui.view.LineDivider
import com.quatevex.yjj.ui.view.SwipeRefreshContent

/**
 * 智库页
 */
@Composable
fun KnowledgePage(navController: NavHostController) {
    Utils.StatusBar()
    Screen(
        navController
    )
}

@Composable
fun Screen(
    navController: NavHostController
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // model survives recomposition and is the one handed down to TabCondition.
    val model = viewModel<KnowledgeViewModel>()
    val banners = model.banners.collectAsState()
    // These are passed on as State objects rather than plain values, so each child reads .value
    // itself and recomposes when the model emits.
    var expandedLeft = model.expandedLeft.collectAsState()
    var expandedRight = model.expandedRight.collectAsState()
    var selectedTextLeft = model.selectedTextLeft.collectAsState()
    var selectedTextRight = model.selectedTextRight.collectAsState()
    var selectedIndexLeft = model.selectedIndexLeft.collectAsState()
    var selectedIndexRight = model.selectedIndexRight.collectAsState()
    val processTags = model.processTags.collectAsState()
    val eventTags = model.eventTags.collectAsState()
    val filterCondition = model.filterCondition.collectAsState()
    // Turns the model's paging flow into LazyPagingItems, which SwipeRefreshContent renders and
    // which the effect below can refresh.
    val articleData = model.loadArticles.collectAsLazyPagingItems()

    // The effect runs on first composition and again each time filterCondition.value changes. Each
    // run calls refresh(), so paging restarts from its first page under the current filter.
    LaunchedEffect(filterCondition.value){
        articleData.refresh()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reserves a gap the height of the status bar inset so the top bar is not drawn beneath
        // it.
        Spacer(modifier = Modifier.statusBarsHeight())
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp,
        ) {
            KnowledgePageTitle()
        }
        // The scroll state comes from the model rather than from remember in this function.
        SwipeRefreshContent<Article>(
            viewModel = model,
            lazyPagingItems = articleData,
            listState = model.lazyListState,
            header = {
                item {
                    // The banner and filters form one header item, so they scroll away with the
                    // articles instead of staying pinned.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                    ) {
                        // The banner's value is used directly as the route id; a value of "42"
                        // navigates to "articleDetail/42".
                        BannerView(
                            images = banners,
                            click = { banner ->
                                navController.navigate("articleDetail/" + banner.value)
                            }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        TabCondition(
                            expandedLeft = expandedLeft,
                            expandedRight = expandedRight,
                            selectedTextLeft = selectedTextLeft,
                            selectedIndexLeft = selectedIndexLeft,
                            selectedTextRight = selectedTextRight,
                            selectedIndexRight = selectedIndexRight,
                            itemsLeft = processTags,
                            itemsRight = eventTags,
                            refreshData = { knowledgeFilterData: KnowledgeFilterData, isLeft: Boolean ->
                                if(isLeft) {
                                    // Only one filter id is non-"0" at a time. Choosing process id
                                    // "5" sets the process id to "5" and the event id to "0", and
                                    // the else branch does the mirror image.
                                    model.updateProcessState(knowledgeFilterData.id)
                                    model.updateEventState("0")
                                }else {
                                    model.updateEventState(knowledgeFilterData.id)
                                    model.updateProcessState("0")
                                }
                            },
                            viewModel = model
                        )
                    }
                }
            },
            itemContent = { _, articleData ->
                ArticleRow(
                    articleData,
                    click = {
                        navController.navigate("articleDetail/" + articleData.id)
                    }
                )
                LineDivider()
            }
        )
    }

}

/**
 * Places the two dropdowns at the start and end of one full-width row. Each selection callback
 * first resets the other dropdown to index 0 and to its first item's name, then records its own
 * index and name, then calls refreshData with isLeft. Both tag lists must hold at least one item
 * whenever a choice is made, because item 0 of the opposite list is read.
 */
@Composable
fun TabCondition(
    expandedLeft: State<Boolean>,
    expandedRight: State<Boolean>,
    selectedTextLeft: State<String>,
    selectedIndexLeft: State<Int>,
    selectedTextRight: State<String>,
    selectedIndexRight: State<Int>,
    itemsLeft: State<List<KnowledgeFilterData>>,
    itemsRight: State<List<KnowledgeFilterData>>,
    refreshData: (KnowledgeFilterData,Boolean)->Unit,
    viewModel: KnowledgeViewModel
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Left dropdown, driven by the process tags; a choice here calls refreshData with isLeft =
        // true.
        DropdownMenu(
            showOrHide = {
                viewModel.updateLeftExpand(it)
            },
            modifier = Modifier.align(Alignment.CenterStart),
            expanded = expandedLeft,
            selectedText = selectedTextLeft,
            selectedIndexLevel = selectedIndexLeft,
            itemsLevel = itemsLeft,
            refreshData = {index,knowledgeFilterData ->
                viewModel.updateSelectIndexRight(0)
                viewModel.updateRightSelectedText(itemsRight.value[0].name)
                viewModel.updateSelectIndexLeft(index)
                viewModel.updateLeftSelectedText(itemsLeft.value[index].name)
                refreshData(knowledgeFilterData,true)
            }
        )
        // Right dropdown, driven by the event tags. It mirrors the left one: it resets the left
        // side to index 0 and calls refreshData with isLeft = false.
        DropdownMenu(
            showOrHide = {
                viewModel.updateRightExpand(it)
            },
            modifier = Modifier.align(Alignment.CenterEnd),
            expanded = expandedRight,
            selectedText = selectedTextRight,
            selectedIndexLevel = selectedIndexRight,
            itemsLevel = itemsRight,
            refreshData = {index,knowledgeFilterData ->
                viewModel.updateSelectIndexLeft(0)
                viewModel.updateLeftSelectedText(itemsLeft.value[0].name)
                viewModel.updateSelectIndexRight(index)
                viewModel.updateRightSelectedText(itemsRight.value[index].name)
                refreshData(knowledgeFilterData,false)
            },
        )
    }
}

/**
 * This overload shares its name with the material DropdownMenu. Calls resolve by their parameters:
 * this one needs State arguments, while the material one takes a Boolean expanded and
 * onDismissRequest. It shows a button with the current text and an arrow, plus a menu listing
 * itemsLevel.
 */
@Composable
fun DropdownMenu(
    showOrHide: (Boolean) -> Unit = {},
    modifier: Modifier,
    expanded: State<Boolean>,
    selectedText: State<String>,
    selectedIndexLevel: State<Int>,
    itemsLevel: State<List<KnowledgeFilterData>>,
    refreshData:(Int,KnowledgeFilterData)->Unit
) {

    Box(
        modifier = modifier
    ) {

        // The button never changes expanded itself. It asks showOrHide for the opposite value, so
        // the menu opens or closes only once the model's expand flow emits the new value.
        Button(
            onClick = { showOrHide(!expanded.value) },
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp
            )
        ) {
            Text(
                text = selectedText.value,
                color = Color(0xFF2C2C2C),
                fontSize = 12.sp
            )
            Spacer(Modifier.size(ButtonDefaults.IconSpacing))
            // The arrow points up while the menu is open and down while it is closed.
            Icon(
                imageVector = if (expanded.value) {
                    Icons.Filled.KeyboardArrowUp
                } else {
                    Icons.Filled.KeyboardArrowDown
                },
                contentDescription = null
            )
        }

        // This call resolves to the material DropdownMenu. A dismissal, such as a tap outside the
        // menu, reports false through showOrHide so the model's state closes it.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { showOrHide(false) },
            modifier = Modifier.background(
                Color.White
            )
        ) {
            // Each row closes the menu before reporting its index and item. Its text gets the
            // highlight colour only when its index equals selectedIndexLevel: with a selected
            // index of 2, only the third row is highlighted.
            itemsLevel.value.forEachIndexed { index, s ->
                DropdownMenuItem(
                    modifier = Modifier,
                    onClick = {
                        showOrHide(false)
                        refreshData(index,s)
                    }
                ) {
                    Text(
                        text = s.name,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(if (index == selectedIndexLevel.value) 0xFFEA3223 else 0xFF2C2C2C),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // A divider is drawn after every row, including the last one.
                Divider(
                    modifier = Modifier.height(0.5.dp),
                    color = Color(0xFFE5E5E5)
                )
            }
        }
    }
}
