/*
 * Shows one expert's profile. A top bar's back arrow pops the navigation stack, and below it a
 * centred column shows the avatar, name, organisation and position, field, tag chips, a section
 * header and the introduction. All values come from state collected from ExpertDetailViewModel, so
 * the page redraws whenever that state changes. Fields checked for null render only when present,
 * but the spacers around them stay, so the vertical gaps never shift.
 */
package com.quatevex.yjj.ui.page.expertdetail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.quatevex.yjj.ui.page.BaseScreen

private val emptyContent: @Composable () -> Unit = {  }

private val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.yjj_arrow_back),
        contentDescription = null
    )
}


/**
 * Apart from the view model, the only side effect is navigateUp from the back button.
 */
@Composable
fun ExpertDetailPage(navController: NavController, userId: String) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same view model and its loaded detail.
    val viewModel = viewModel<ExpertDetailViewModel>()
    // collectAsState subscribes to expertDetail and recomposes this function on each new value;
    // every field below is read through expertState.value.
    val expertState = viewModel.expertDetail.collectAsState()

    // The scroll modifier sits on the Column only, so the top bar is outside the scrolling area
    // while long introductions scroll.
    BaseScreen {
        // 顶部导航栏
        TopAppBar(
            title = { }, // 顶部导航标题
            navigationIcon = {
                IconButton(onClick = {
                    navController.navigateUp()
                }) {
                    // 返回键
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            backgroundColor = Color.White,
            elevation = 0.dp
        )

        // 页面正文内容
        Column(
            modifier = Modifier
                // 页面可垂直滚动
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp),
            // 内容上下布局
            verticalArrangement = Arrangement.Top,
            // 内容水平居中
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 顶部间距
            Spacer(modifier = Modifier.height(6.dp))
            // The icon goes straight to Coil as the request data, and the request is rebuilt
            // whenever the collected state changes.
            val icon = expertState.value.icon
            // Modifier order matters here: size, then clip, then background. This cuts the grey
            // fill to the 65dp circle, so it shows behind the avatar until the image is drawn.
            // ContentScale.Crop fills the circle without distortion.
            Image(
                painter = rememberImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(icon).build()
                ),
                contentDescription = null,
                modifier = Modifier
                    // 大小
                    .size(65.dp)
                    // 圆形裁剪
                    .clip(CircleShape)
                    .background(Color(0xFFF2F2F2)),
                contentScale = ContentScale.Crop
            )
            // 间距
            Spacer(modifier = Modifier.height(18.dp))
            // 姓名
            expertState.value.name?.let {
                // Skipped when name is null; the following 15dp spacer still renders.
                Text(
                    text = it,
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }
            // 间距
            Spacer(modifier = Modifier.height(15.dp))
            // 简单介绍
            // 职位/医院
            Text(
                text = expertState.value.organization + "  " + expertState.value.position,
                color = Color(0xFFC6C6C6),
                fontSize = 11.sp
            )
            // 间距
            Spacer(modifier = Modifier.height(18.dp))
            // 领域
            expertState.value.territory?.let {
                // Same rule as the name: territory shows only when it is non-null.
                Text(
                    text = it,
                    color = Color(0xFFC6C6C6),
                    fontSize = 11.sp
                )
            }
            // 间距
            Spacer(modifier = Modifier.height(15.dp))
            // 标签
            expertState.value.tags?.let { tags ->
                FlowRow(
                    mainAxisAlignment = MainAxisAlignment.Start,
                    mainAxisSpacing = 10.dp,
                    crossAxisSpacing = 10.dp
                ) {
                    // Each tag becomes one grey rounded chip. FlowRow wraps chips onto a new row
                    // when the width runs out, with 10dp gaps both ways, and an empty list gives
                    // an empty row.
                    repeat(tags.size) { index ->
                        Text(
                            text = tags[index].name,
                            modifier = Modifier
                                .background(Color(0xFFEEEEEE), shape = RoundedCornerShape(9.dp))
                                .padding(horizontal = 9.dp, vertical = 3.dp),
                            color = Color(0xFF878787),
                            fontSize = 11.sp
                        )
                    }
                }
            }
            // 间距
            Spacer(modifier = Modifier.height(30.dp))
            // 专家资料
            Text(
                text = "专家资料",
                modifier = Modifier,
                color = Color(0xFF3E3E3E),
                fontSize = 11.sp
            )
            // 间距
            Spacer(modifier = Modifier.height(15.dp))
            // A hairline divider under the section header separates the profile summary from the
            // introduction.
            Divider(thickness = 0.5.dp, color = Color(0xFF8D8498))
            // 间距
            Spacer(modifier = Modifier.height(18.dp))
            // 个人简介
            expertState.value.introduction?.let {
                // A 20sp line height against an 11sp font, plus 1sp letter spacing, spreads out
                // long introduction text.
                Text(
                    text = it,
                    modifier = Modifier.padding(vertical = 6.dp),
                    color = Color(0xFF878787),
                    fontSize = 11.sp,
                    lineHeight = 20.sp,
                    letterSpacing = 1.sp
                )
            }
        }
    }
}
