/*
 * Builds an expert directory screen: a narrow scrollable column of first-level categories on the
 * left, and on the right a paged, swipe-refreshable expert list. The list header shows the
 * second-level categories of the selected first-level entry, plus a label naming the chosen
 * second-level category. Taps in either bar write the selection and a tag id into ExpertViewModel.
 * Its flows feed back into these composables as State, and a change of tag id makes the paged list
 * refresh. Tapping an expert row navigates to a detail route built from that expert's id.
 */
package com.quatevex.yjj.ui.page.expert

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.R
import com.quatevex.yjj.data.Expert
import com.quatevex.yjj.data.ExpertCategory
import com.quatevex.yjj.ui.view.SwipeRefreshContent
import kotlinx.coroutines.launch

@Composable
fun ExpertPage(navController: NavController) {
    // The view model is scoped to the current LocalViewModelStoreOwner; if none is provided,
    // checkNotNull throws IllegalStateException with the given message instead of passing null on.
    val expertViewModel: ExpertViewModel =
        viewModel(checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        })
    val oneLevelsState = expertViewModel.oneLevels.collectAsState()
    val tagIdState = expertViewModel.tagIdState.collectAsState()
    val expertsLazy = expertViewModel.experts.collectAsLazyPagingItems()
    val selectOneLevelState = expertViewModel.selectOneLevel.collectAsState()
    val selectTwoLevelNameState = expertViewModel.selectTwoLevelName.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The key is the tag id, so this effect runs on first composition and again each time the tag
    // id changes, refreshing the paged experts for the new tag. Tapping a category whose id equals
    // the current one leaves the key unchanged, so no refresh happens.
    LaunchedEffect(key1 = tagIdState.value) {
        expertsLazy.refresh()
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            Text(text = "权威专家")
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The scroll to the top is launched as a coroutine and runs after these three
            // synchronous updates are issued. Clearing the second-level name to an empty string
            // makes Label render nothing until a second-level category is picked again.
            LeftBar(selectOneLevelState, oneLevelsState) { index, category ->
                coroutineScope.launch {
                    expertViewModel.lazyListState.scrollToItem(0)
                }
                expertViewModel.updateSelectOneLevel(index)
                expertViewModel.updateSelectTwoLevelName("")
                expertViewModel.updateSelectTagId(category.id)
            }
            Column {
                SwipeRefreshContent(
                    viewModel = expertViewModel,
                    lazyPagingItems = expertsLazy,
                    listState = expertViewModel.lazyListState,
                    header = {
                        item {
                            // RightBar and Label sit together in one header item, so they scroll
                            // away with the list rather than staying pinned.
                            RightBar(selectOneLevelState, oneLevelsState) {
                                // Besides updating the expand state, a second-level tap keeps the
                                // first-level index as it is, sets the label text and switches the
                                // tag id, which triggers the refresh above.
                                expertViewModel.updateRightTagExpandState(HEIGHT)
                                expertViewModel.updateSelectTwoLevelName(it.name)
                                expertViewModel.updateSelectTagId(it.id)
                            }
                            Label(labelState = selectTwoLevelNameState)
                        }
                    },
                    itemContent = { _, value ->
                        ExpertRow(expert = value) {
                            // The route interpolates the expert's id directly into the path, so
                            // the destination must declare a matching "expertDetail/{...}"
                            // argument.
                            navController.navigate("expertDetail/${value.id}")
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun ExpertRow(expert: Expert, click: (Expert) -> Unit) {
    // The clickable modifier comes before background and padding, so the whole padded card, not
    // just its inner content, reacts to taps.
    Column(
        modifier = Modifier
            .clickable { click.invoke(expert) }
            .fillMaxWidth()
            .background(Color.White)
            .padding(12.dp, 16.dp)
    ) {
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Coil loads the icon through the shared LocalImageLoader with a crossfade. The 46dp
            // box with CircleShape clip and Crop scaling turns non-square images into a filled
            // round avatar.
            Image(
                painter = rememberImagePainter(
                    request = ImageRequest.Builder(LocalContext.current)
                        .data(expert.icon)
                        .crossfade(true)
                        .scale(Scale.FILL)
                        .build(),
                    imageLoader = LocalImageLoader.current
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(46.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                // A null name or organization simply drops that Text. The 12dp spacer between them
                // is still emitted, so a missing name leaves a gap above the organization.
                expert.name?.let {
                    Text(
                        text = it,
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                }
                Spacer(modifier = Modifier.size(12.dp))
                expert.organization?.let {
                    Text(
                        text = it,
                        color = Color.Black,
                        fontSize = 11.sp
                    )
                }
            }
        }
        FlowRow(
            modifier = Modifier.padding(horizontal = 12.dp),
            mainAxisSpacing = 6.dp,
            crossAxisSpacing = 10.dp
        ) {
            // When tags is null the FlowRow stays empty but keeps its horizontal padding. Tags
            // wrap onto new lines with 6dp between chips and 10dp between lines.
            expert.tags?.forEach { tag ->
                Text(
                    text = tag.name,
                    modifier = Modifier
                        .background(
                            color = Color(0xffeeeeee),
                            shape = RoundedCornerShape(7.dp)
                        )
                        .padding(horizontal = 9.dp, vertical = 3.dp),
                    color = Color(0xff878787),
                    fontSize = 9.sp
                )
            }
        }
    }
    // The divider is emitted after the Column, not inside it, so it sits as a sibling below the
    // card and outside its click area.
    Divider(color = Color(0xffe5e5e5), thickness = 0.5.dp)
}

@Composable
fun Label(labelState: State<String>) {
    // Only non-blank text shows the label row; for example, the empty string set after a left-bar
    // tap hides it entirely.
    if (labelState.value.isNotBlank()) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            Icon(
                painter = painterResource(id = R.drawable.yjj_category_label),
                contentDescription = null,
                tint = Color.Unspecified,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = labelState.value,
                color = Color(0xffe24b4b),
            )
        }
    }
}

@Composable
fun LeftBar(
    selectOneLevel: State<Int>, datas: State<List<ExpertCategory>>,
    click: (Int, ExpertCategory) -> Unit,
) {
    // fillMaxWidth(0.2f) takes a fifth of the row's width, and the verticalScroll lets a long
    // category list scroll independently of the paged list on the right.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.2f)
            .fillMaxHeight()
            .background(Color(0xfffbc7c7))
            .verticalScroll(rememberScrollState())
    ) {
        // Each entry's position is passed back as the selection index, and the same index is
        // compared with selectOneLevel to paint the selected entry white with red text. Names
        // longer than two lines are ellipsized.
        datas.value.forEachIndexed { index, category ->
            Text(
                text = category.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        click.invoke(index, category)
                    }
                    .background(if (selectOneLevel.value == index) Color.White else Color(0xfffbc7c7))
                    .padding(12.dp, 16.dp),
                color = if (selectOneLevel.value == index) Color(0xffe24b4b) else Color(
                    0xff111111
                ),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Composable
fun RightBar(
    selectOneLevel: State<Int>,
    oneLevelsState: State<List<ExpertCategory>>, click: (ExpertCategory) -> Unit,
) {
    // The empty-list check runs before indexing, so nothing is drawn while the first-level
    // categories have not arrived.
    if (!oneLevelsState.value.isNullOrEmpty()) {
        // The second-level categories are the datas of the first-level entry at the selected
        // index.
        val twoLevels = oneLevelsState.value[selectOneLevel.value].datas
        // A first-level category with null or empty datas shows no header bar at all, leaving only
        // the label and the list.
        if (!twoLevels.isNullOrEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(12.dp, 10.dp),
                mainAxisSpacing = 2.dp,
                crossAxisSpacing = 2.dp
            ) {
                // Each second-level category becomes a TextButton that hands the whole category to
                // the caller, which reads both its name and its id.
                twoLevels.forEach { category ->
                    TextButton(onClick = { click.invoke(category) }) {
                        Text(
                            text = category.name,
                            color = Color(0xff111111),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
