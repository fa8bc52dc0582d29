/*
 * Shows a forgot-password screen that collects a mobile number, a verification code and a new
 * password, and sends them through ForgetPwdViewModel. ForgetPasswordPage sets a white status bar
 * with dark icons and wraps Screen in the app theme and an insets provider. Screen holds the field
 * values and two flags in remembered state that it shares with the input views. Both network calls
 * run on the IO dispatcher inside Response.of, then switch to Main to show a toast, and a
 * successful password update pops the back stack.
 */
package com.quatevex.yjj.ui.page.my.forgetpwd

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.ui.theme.YJJAppTheme
import com.quatevex.yjj.ui.view.CodeInputView
import com.quatevex.yjj.ui.view.MobileInputView
import com.quatevex.yjj.ui.view.PasswordInputView
import com.quatevex.yjj.ui.view.YJJTopAppBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ForgetPasswordPage(navHostController: NavHostController) {
    // This call sits in the composition body, so it runs again each time this page recomposes.
    rememberSystemUiController().setStatusBarColor(
        color = Color.White, darkIcons = true
    )
    YJJAppTheme {
        // Screen reads the keyboard inset from LocalWindowInsets, and this provider fills that
        // value in.
        ProvideWindowInsets {
            Screen(navHostController)
        }
    }
}


@Composable
fun Screen(navHostController: NavHostController) {
    // These use remember rather than rememberSaveable, so they keep their values across
    // recompositions but not across configuration changes.
    val mobile = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val pwd = remember { mutableStateOf("") }
    // Becomes true only when the mobile field is not blank and isCountTimeState is false; for
    // example, typing "1" with no countdown running sets it to true, and clearing the field sets
    // it back to false.
    var clickState = remember { mutableStateOf(false) }
    var isCountTimeState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // The inset is in pixels and is converted to dp below; for example, 600 px at density 2.0
    // gives 300.dp of bottom padding, so the fields can scroll above the keyboard.
    val imeHeight = LocalWindowInsets.current.ime.bottom
    val imePadding = with(LocalDensity.current) { imeHeight.toDp() }
    val model = viewModel<ForgetPwdViewModel>()
    Column() {
        Spacer(
            modifier = Modifier
                .statusBarsHeight()
        )
        YJJTopAppBar(
            "忘记密码",
            onBack = {
                navHostController.popBackStack()
            }
        )
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = imePadding)
        ) {
            Column(Modifier.padding(start = 12.dp, end = 12.dp)) {
                MobileInputView(mobile = mobile, onClickClear = {
                    clickState.value = false
                }, onValueChange = {
                    clickState.value = it.isNotBlank() && !isCountTimeState.value
                })
                Spacer(Modifier.height(10.dp))
                // Editing the code sets clickState from the mobile field alone and does not read
                // isCountTimeState.
                CodeInputView(code = code,
                    clickState = clickState,
                    isCountTimeState = isCountTimeState,
                    onValueChange = {
                        clickState.value = mobile.value.isNotBlank()
                    },
                    onClickRequestCode = {
                        coroutineScope.launch(Dispatchers.IO, block = {
                            // A request that fails outright shows its message like a server error.
                            val resultResponse = Response.of {
                                // mobile.value is read when the coroutine runs, not when the
                                // button was composed, so the number sent is the one shown at the
                                // time of the click.
                                model.getCode(mobile.value)
                            }
                            withContext(Dispatchers.Main) {
                                // When the call fails and errstr is null or blank, no toast
                                // appears at all.
                                if (resultResponse.isSuccess()) {
                                    Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
                                } else if (!resultResponse.errstr.isNullOrBlank()) {
                                    Toast.makeText(
                                        context, resultResponse.errstr + "", Toast.LENGTH_SHORT
                                    )
                                        .show();
                                }
                            }
                        })
                    })
                Spacer(Modifier.height(10.dp))
                PasswordInputView(pwd, "请输入新密码")
            }
            // Takes weight 1f inside the scrolling column, and this grey area holds the submit
            // button.
            Column(modifier = Modifier
                .weight(1f)
                .background(
                    color = Color(0xFFF2F2F2)
                )
            ) {
                Spacer(modifier = Modifier
                    .height(30.dp)
                )
                // In the modifier chain, padding comes before clip and background, so the red pill
                // is inset 20dp on each side; its 22dp corner radius is half of the 44dp height,
                // which fully rounds both ends.
                TextButton(
                    onClick = {
                        coroutineScope.launch(Dispatchers.IO, block = {
                            val resultResponse = Response.of {
                                // The mobile number, code and password are sent as entered, with
                                // no check on this screen that any of them is filled in.
                                model.updateUserPwd(
                                    mobile.value, code.value, pwd.value
                                )
                            }
                            withContext(Dispatchers.Main) {
                                if (resultResponse.isSuccess()) {
                                    Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show()
                                    // The page leaves only on success, so after a failure the
                                    // entered values stay on screen for another try.
                                    navHostController.popBackStack()
                                } else if (!resultResponse.errstr.isNullOrBlank()) {
                                    Toast.makeText(
                                        context, resultResponse.errstr + "", Toast.LENGTH_SHORT
                                    )
                                        .show();
                                }
                            }
                        })
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 20.dp)
                        .clip(shape = RoundedCornerShape(22.dp))
                        .background(color = Color(0xFFFE3434))
                        .align(Alignment.CenterHorizontally)
                ) {
                    Text(text = "提交")
                }
            }
        }
    }

}
