/*
 * Builds the profile screen: a header with the user's avatar and name, a column of menu rows that
 * navigate or make a request, and a logout button. MyPage reads the user from MyViewModel's state
 * flow and overwrites it with icon and name values found in the current back stack entry's saved
 * state handle. The dialog flags and the tips title are remembered MutableStates owned by MyPage
 * and passed down to LogoutDialog and CommonTipsDialog, which show while their flag is true and
 * clear it on dismiss. MenuLine and UserInfo are stateless rows that only report clicks.
 */
package com.quatevex.yjj.ui.page.my

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.rememberImagePainter
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.base.Nav
import com.quatevex.yjj.data.User
import kotlinx.coroutines.launch

@Composable
fun MyPage(navController: NavController) {
    val model = viewModel<MyViewModel>()
    val user = model.user.collectAsState()

    // Listens on this entry's saved state handle under the "userIcon" key; the whole chain is null
    // when there is no current entry, and its value stays null until something is stored under
    // that key.
    val userIconResult = navController.currentBackStackEntry?.savedStateHandle
        ?.getLiveData<String>("userIcon")?.observeAsState()
    val userIcon = userIconResult?.value
    // Keyed on the observed value, so the effect runs again only when a new icon arrives; the null
    // check skips the first run when nothing has been stored.
    LaunchedEffect(userIcon) {
        userIconResult?.let {
            if (it.value != null) {
                // Replaces the User held by the state with a copy, so UserInfo recomposes with the
                // new icon.
                model.user.value = user.value.copy(icon = it.value)
            }
        }
    }
    // Same pattern as the icon, under the "userName" key.
    val userNameResult = navController.currentBackStackEntry?.savedStateHandle
        ?.getLiveData<String>("userName")?.observeAsState()
    val userName = userNameResult?.value
    // Runs again only when the stored name changes, and copies it into the user so the header
    // shows it.
    LaunchedEffect(userName) {
        userNameResult?.let {
            if (it.value != null) {
                model.user.value = user.value.copy(userName = it.value)
            }
        }
    }

    // Flags and title are remembered so they survive recomposition; dialogTitle is filled by the
    // auth request and read by CommonTipsDialog.
    val showLogout = remember {
        mutableStateOf(false)
    }
    val showAuthStatus = remember {
        mutableStateOf(false)
    }
    val dialogTitle = remember {
        mutableStateOf("")
    }
    Utils.StatusBar()
    Column(
        Modifier.fillMaxSize()
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        TopAppBar(backgroundColor = Color.White, elevation = 0.dp) {
            MyPageSlots.title(this)
        }
        Column(
            Modifier
                .weight(1f)
                .background(Color(0xfff2f2f2))
        ) {
            UserInfo(user) {
                navController.navigate("userInfo")
            }
            Divider(color = Color(0xffe5e5e5), thickness = 0.5.dp)
            MenuLine(R.drawable.yjj_user_authticate, "创作者认证",MyPageSlots.menuArrow,{
                // Runs in the view model's scope, so the request is not cancelled if this
                // composable leaves composition before it returns.
                model.viewModelScope.launch {
                    // A request that fails outright shows its message in the tips dialog.
                    val response = Response.of {
                        model.getAuthStatus()
                    }
                    if (response.isSuccess()) {
                        // Reads "auth_url" from the response data; if data or the key is missing
                        // the tap does nothing and no dialog is shown.
                        val url = response.data?.get("auth_url")?.asString
                        url?.let {
                            // The url is encoded into the route, so its own query reaches the
                            // web page whole.
                            navController.navigate("webPage?url=${Uri.encode(url)}")
                        }
                    }else {
                        // A failure with no errstr still opens the dialog, with an empty title.
                        dialogTitle.value = response.errstr ?: ""
                        showAuthStatus.value = true
                    }
                }

            })
            MenuLine(R.drawable.yjj_account_pwd, "账号与密码", MyPageSlots.menuArrow, {
                navController.navigate("accountPwd")
            })
            MenuLine(R.drawable.yjj_about_me, "关于我们", MyPageSlots.menuArrow, {
                navController.navigate("webPage?url=http://app.example/h5/aboutus.html")
            })
            Spacer(modifier = Modifier.height(10.dp))
            // Only opens the confirmation; the actual logout runs from LogoutDialog's confirm
            // button.
            TextButton(onClick = {
                showLogout.value = true
            }, Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(Color.White)) {
                MyPageSlots.logoutLabel(this)
            }
        }
    }
    // Confirming clears the stored login flag, token, avatar, name and phone, then opens login
    // while popping the back stack up to and including the home bottom-nav route, so Back cannot
    // return to this screen.
    LogoutDialog(showLogout) {
        Utils.putLogin(false)
        Utils.putToken("")
        Utils.putUserAvatar("")
        Utils.putUserName("")
        Utils.putUserPhone("")
        navController.navigate("login") {
            popUpTo(Nav.BottomNavScreen.HomeBottomNavScreen.route) {
                inclusive = true
            }
        }
    }
    CommonTipsDialog(dialogTitle, showAuthStatus)
}

/**
 * One 60dp menu row: icon, title, then rightView pushed to the far end; click defaults to doing
 * nothing.
 */
@Composable
fun MenuLine(id: Int, title: String, rightView: @Composable () -> Unit, click: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(60.dp)
            .clickable {
                click()
            }
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterResource(id = id), contentDescription = null)
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) lets the title take all width left after icon and spacer, which keeps
        // rightView right-aligned.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xff111111),
            fontSize = 15.sp
        )
        rightView()
    }
    // The divider is inset 12dp on both sides and drawn under every row.
    Divider(modifier = Modifier.padding(horizontal = 12.dp), color = Color(0xffe5e5e5), thickness = 0.5.dp)
}

@Composable
fun UserInfo(user: State<User>, click: () -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .clickable {
            click()
        }
        .padding(start = 24.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // The painter reloads when the icon value changes and fades the new image in.
        val painter = rememberImagePainter(data = user.value.icon) {
            crossfade(true)
        }
        Image(painter = painter, contentDescription = null, modifier = Modifier
            .size(54.dp)
            .clip(CircleShape), contentScale = ContentScale.Crop)
        Spacer(modifier = Modifier.width(19.dp))
        // With no name, no weighted Text fills the row, so the arrow sits right after the avatar
        // instead of at the right edge.
        user.value.userName?.let {
            Text(text = it, modifier = Modifier.weight(1f), color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null)
    }
}

@Composable
fun LogoutDialog(showLogout: MutableState<Boolean>, logout: () -> Unit) {
    // The dialog exists only while the flag is true; tapping outside or Cancel sets it false, and
    // Confirm only calls logout.
    if (showLogout.value) {
        AlertDialog(onDismissRequest = { showLogout.value = false}, confirmButton = {
            TextButton(onClick = { logout() }) {
                MyPageSlots.confirmLabel(this)
            }
        }, dismissButton = {
            TextButton(onClick = {
                showLogout.value = false
            }) {
                MyPageSlots.cancelLabel(this)
            }
        }, title = {
            MyPageSlots.logoutMessage()
        })
    }
}

@Composable
fun CommonTipsDialog(title: State<String>, show: MutableState<Boolean>) {
    if (show.value) {
        AlertDialog(onDismissRequest = { show.value = false }, confirmButton = {
            TextButton(onClick = {
                show.value = false
            }) {
                MyPageSlots.confirmLabel(this)
            }
        }, title = {
            Text(text = title.value, modifier = Modifier.padding(vertical = 10.dp), color = Color.Black, fontSize = 16.sp)
        })
    }
}
