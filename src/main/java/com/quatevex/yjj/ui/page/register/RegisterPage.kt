/*
 * Builds the phone-number registration screen in Jetpack Compose. RegisterPage sets up the theme
 * and window insets. It gets a RegisterViewModel and collects its codeState so that
 * CodeResultToast can report the result of a code request, then hands the view model to Screen.
 * Screen keeps the form fields as remembered state shared with the input views and asks the view
 * model for a code. On submit it runs registerUser on an IO coroutine, then switches to the main
 * thread to hide the spinner and either store the login and navigate home or show the error text.
 */
package com.quatevex.yjj.ui.page.register

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.base.Nav
import com.quatevex.yjj.ui.theme.YJJAppTheme
import com.quatevex.yjj.ui.view.CodeInputView
import com.quatevex.yjj.ui.view.MobileInputView
import com.quatevex.yjj.ui.view.PasswordInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户注册界面
 */
@Composable
fun RegisterPage(navHostController: NavHostController) {
    // Runs on every composition of the page, keeping the status bar white with dark icons so they
    // stay readable against the white top bar.
    rememberSystemUiController().setStatusBarColor(
        color = Color.White,
        darkIcons = true
    )

    YJJAppTheme() {
        ProvideWindowInsets {
            // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so
            // recompositions reuse the same RegisterViewModel and its codeState.
            val codeViewModel: RegisterViewModel = viewModel()
            // collectAsState without an initial value needs a StateFlow; each new value recomposes
            // this block, which reruns CodeResultToast.
            val codeRequestState = codeViewModel.codeState.collectAsState()
            val context = LocalContext.current
            CodeResultToast(context, codeRequestState)

            Screen(codeViewModel, navHostController)
        }
    }
}


@Composable
fun CodeResultToast(context: Context, codeRequestState: State<Response<Void>>) {
    // A toast appears only when errcode is non-null; since the check runs during composition, it
    // shows again whenever this function is recomposed with that same value.
    if (codeRequestState.value.errcode != null) {
        android.widget.Toast.makeText(
            context,
            if (codeRequestState.value.isSuccess()) {
                "验证码已发送"
            } else {
                // Failure text prefers the server's errstr and falls back to the fixed message
                // when errstr is null.
                codeRequestState.value.errstr ?: "获取验证码出错了"
            },
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}

@Composable
fun Screen(viewModel: RegisterViewModel, navHostController: NavHostController) {
    // The MutableState holders themselves are passed to the input views, which read and write
    // them, so typing and the reads in the submit handler see the same text.
    var mobile = remember {
        mutableStateOf("")
    }
    var code = remember {
        mutableStateOf("")
    }
    var pwd = remember {
        mutableStateOf("")
    }
    // clickState and isCountTimeState are shared with CodeInputView; clickState is recomputed from
    // the mobile field below, and a set isCountTimeState keeps the mobile field's handler from
    // turning it true.
    val clickState = remember {
        mutableStateOf(false)
    }
    val isCountTimeState = remember {
        mutableStateOf(false)
    }

    var showProgress by remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val systemBarsPadding = LocalWindowInsets.current
    val density = LocalDensity.current
    // The keyboard inset arrives in pixels; converting with the current density gives dp for the
    // form's bottom padding, e.g. 840 px at density 3 becomes 280 dp.
    val imeBottom = with(density) {
        systemBarsPadding.ime.bottom.toDp()
    }
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = Modifier
            .clickable {
                // Tapping any empty area of the page hides the software keyboard; the controller
                // may be null, hence the safe call.
                keyboardController?.hide()
            }
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Spacer(
                Modifier.statusBarsHeight()
            )
            TopAppBar(
                title = {

                },
                modifier = Modifier,
                navigationIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.yjj_arrow_back),
                        contentDescription = null/* 描述 */,
                        modifier = Modifier
                            .clickable(onClick = {
                                navHostController.popBackStack()
                            })
                            .padding(12.dp), // 扩大点击区域
                        tint = Color.Black
                    )
                },
                backgroundColor = Color.White, // 背景色
                elevation = 0.dp
            )
            // Bottom padding equal to the keyboard height, together with vertical scrolling, lets
            // the lower fields and the button be scrolled above the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    )
                    .padding(start = 42.dp, end = 42.dp, bottom = imeBottom),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    Modifier.height(30.dp)
                )
                Text(
                    text = "快捷注册",
                    color = Color.Black,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(
                    Modifier.height(16.dp)
                )
                Text(
                    text = "未注册过的手机号码将自动创建账号",
                    color = Color(0xFFABB0B5),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(
                    Modifier.size(30.dp)
                )

                MobileInputView(
                    mobile = mobile,
                    onClickClear = {
                        clickState.value = false
                    },
                    onValueChange = {
                        clickState.value = it.isNotBlank() && !isCountTimeState.value
                    }
                )
                Spacer(
                    Modifier.size(10.dp)
                )
                CodeInputView(
                    code = code,
                    clickState = clickState,
                    isCountTimeState = isCountTimeState,
                    onValueChange = {
                        clickState.value = mobile.value.isNotBlank()
                    },
                    onClickRequestCode = {
                        viewModel.getCode(mobile.value)
                    }
                )
                Spacer(Modifier.size(10.dp))
                PasswordInputView(pwd = pwd, hint = "设置密码（6-12位字母数字组合）")
                Spacer(Modifier.height(40.dp))
                TextButton(
                    onClick = {
                        if (pwd.value.isNotBlank() && pwd.value.length < 6) {
                            Toast.makeText(context, "请输入长度至少为6位的密码", Toast.LENGTH_SHORT)
                                .show()
                            return@TextButton
                        }
                        showProgress = true
                        coroutineScope.launch(Dispatchers.IO) {
                            // A request that fails outright shows its message like a server error.
                            val res = Response.of {
                                viewModel.registerUser(mobile.value, code.value, pwd.value)
                            }
                            // State writes, navigation and toasts happen on the main dispatcher
                            // after the request returns.
                            withContext(Dispatchers.Main) {
                                showProgress = false
                                // On success the back stack is popped inclusively to the "login"
                                // destination, removing it and everything above it, before the
                                // home route is pushed.
                                if (res.isSuccess()) {
                                    Utils.putLogin(true)// 设置登录状态
                                    // The token is saved only when both data and its token object
                                    // are non-null.
                                    res.data?.token?.let { Utils.putToken(it.token) }// 保存token
                                    // 关闭当前界面
                                    navHostController.popBackStack("login", true)
                                    // 显示主界面
                                    navHostController.navigate(Nav.BottomNavScreen.HomeBottomNavScreen.route)
                                } else {
                                    // On failure the spinner is already hidden and the user stays
                                    // on the form with the entered values intact.
                                    Toast.makeText(
                                        context,
                                        res.errstr,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(shape = RoundedCornerShape(22.dp))
                        .background(Color(0xFFD60000).copy(alpha = if (mobile.value.isNotBlank() && code.value.isNotBlank() && pwd.value.isNotBlank()) 1f else 0.4f)),
                    enabled = mobile.value.isNotBlank() && code.value.isNotBlank() && pwd.value.isNotBlank(),
                    shape = RoundedCornerShape(22.dp),
                    content = {
                        Text(
                            text = "注册",
                            color = Color.White,
                            fontSize = 12.sp,
                        )
                    }
                )
            }
        }

        // Drawn after the form inside the same Box, so the spinner sits centered on top of it
        // while the request runs.
        if (showProgress) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color.Red
                )
            }
        }
    }
}


@Composable
fun RegisterPagePreview() {

}
