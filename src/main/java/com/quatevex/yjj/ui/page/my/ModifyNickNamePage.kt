/*
 * Lets the user edit a nickname. The field starts from the stored user name. The save button hands
 * the current text to the user info view model. The page then reacts to the model's update result:
 * on success it shows a toast and goes back, otherwise it shows the error message. Loading and
 * result both come from the model's flows, collected as Compose state so the page recomposes when
 * they change.
 */
package com.quatevex.yjj.ui.page.my

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.Utils
import com.quatevex.yjj.ui.LoadingView
import com.quatevex.yjj.ui.page.my.userinfo.UserInfoViewModel

/**
 * Pops the navigation back stack both from the toolbar arrow and after a successful save.
 */
@Composable
fun ModifyNickNamePage(navHostController: NavHostController) {
    Screen(onBack = { navHostController.popBackStack() })
}

/**
 * The default model comes from viewModel(), so it is scoped to the current ViewModelStoreOwner and
 * shared with other screens using the same owner.
 */
@Composable
fun Screen(model: UserInfoViewModel = viewModel(), onBack: () -> Unit = {}) {
    val context = LocalContext.current
    val showLoading by model.showLoading.collectAsState()
    val updateResult by model.updateResult.collectAsState()
    // remember reads the stored name only on first composition and keeps typed text across
    // recompositions; a null name starts the field empty.
    var nickName by remember { mutableStateOf(Utils.getUserName() ?: "") }

    // Keyed on the result, so this runs at first composition and again only when a different
    // result value arrives; an equal result emitted twice does not show a second toast.
    LaunchedEffect(updateResult) {
        if (updateResult.isSuccess()) {
            Toast.makeText(context, "昵称修成成功", Toast.LENGTH_SHORT).show()
            onBack()
        } else {
            // A failed result with a null errstr shows no toast at all.
            updateResult.errstr?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        }
    }

    // Padding comes before background, so the grey fills only the area inside the status and
    // navigation bar insets.
    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color(0xfff2f2f2))
    ) {
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                IconButton(onClick = { onBack() }, modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
                Text(
                    text = "昵称",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xff111111),
                    fontSize = 17.sp
                )
                // The text is sent exactly as typed, with no trimming or blank check here; the
                // outcome returns through updateResult and the effect above.
                TextButton(
                    onClick = { model.updateNickName(nickName) },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                ) {
                    Text("保存")
                }
            }
        }
        Divider(color = Color(0xffe5e5e5), thickness = 0.5f.dp)
        // Copies the ambient text style so only colour, size and end alignment change, pushing the
        // entered name to the right, opposite the leading label.
        val textStyle = LocalTextStyle.current.copy(
            color = Color(0xff777777),
            fontSize = 14.sp,
            textAlign = TextAlign.End
        )
        // The clear icon shows only while the text has a non-whitespace character, so "  " hides
        // it; tapping it empties the field.
        TextField(
            value = nickName,
            onValueChange = { nickName = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle,
            leadingIcon = {
                Text("昵称")
            },
            trailingIcon = {
                AnimatedVisibility(
                    visible = !nickName.isBlank(),
                    enter = fadeIn(initialAlpha = .4f),
                    exit = fadeOut(targetAlpha = 0f, animationSpec = tween(250))
                ) {
                    IconButton(
                        onClick = {
                            nickName = ""
                        }
                    ) {
                        Icon(imageVector = Icons.Default.Cancel, contentDescription = null)
                    }
                }
            },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.White)
        )
    }

    // Composed after the column and driven by the model's loading flag.
    LoadingView(showLoading)
}
