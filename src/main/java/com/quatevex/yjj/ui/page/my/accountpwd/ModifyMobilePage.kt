/*
 * Runs a two-step Compose screen for changing the account's phone number, with isInSave as the
 * switch between the steps. In the first step the stored number is shown read-only: a code is sent
 * to it and checked through checkMobile, and success flips isInSave. After the flip, the input,
 * the code field, the labels and the button act on the new number. The second step sends a code
 * there and calls updateMobile, then stores the number locally and leaves the page. Network calls
 * run on Dispatchers.IO through Response.of, while toasts and state changes happen back on the
 * main thread.
 */
package com.quatevex.yjj.ui.page.my.accountpwd

import android.widget.Toast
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.ui.page.my.AccountPwdPageSlots
import com.quatevex.yjj.ui.view.CodeInputView
import com.quatevex.yjj.ui.view.MobileInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ModifyMobilePage(navHostController: NavHostController) {
    // Starts from the locally stored phone, or an empty string if none is stored, and is bound to
    // the input only during the first step.
    val mobile = remember {
        mutableStateOf(Utils.getUserPhone() ?: "")
    }
    val mobileNew = remember {
        mutableStateOf("")
    }
    // False means the current number is being verified and true means the new one is being
    // entered. Nothing on this page sets it back to false; leaving the page is the only way out of
    // the second step.
    val isInSave = remember {
        mutableStateOf(false)
    }
    val code = remember {
        mutableStateOf("")
    }
    // The second step binds the code field to its own state, so the field starts empty rather than
    // showing the code already used for the old number.
    val newMobileCode = remember {
        mutableStateOf("")
    }

    // These two states go to CodeInputView in both steps. This page itself only resets clickState
    // to true when a countdown completes.
    val clickState = remember {
        mutableStateOf(true)
    }
    val codeTimerRunning = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    val model = viewModel<ModifyMobileViewModel>()
    val context = LocalContext.current
    val requester = remember {
        FocusRequester()
    }

    // Keyed on isInSave, so the effect runs on first composition and again when the step flips.
    // That moves focus to whichever number field is now bound. The empty onDispose is there only
    // because DisposableEffect requires one.
    DisposableEffect(key1 = isInSave.value) {
        requester.requestFocus()

        onDispose {
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(start = true, end = true, bottom = true)
            .background(Color(0xFFF2F2F2)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(backgroundColor = Color.White, elevation = 0.dp) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Popping here saves nothing. In the second step the stored phone stays the old
                // one, because putUserPhone runs only after updateMobile succeeds.
                IconButton(
                    onClick = {
                        navHostController.popBackStack()
                    }
                ) {
                    AccountPwdPageSlots.backIcon()
                }
                Text(
                    text = "修改手机号",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF111111),
                    fontSize = 17.sp,
                )
            }
        }
        Divider(color = Color(0xFFE5E5E5), thickness = 0.5.dp)
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp)) {
            // In the first step the field shows the stored number and is read-only and disabled.
            // In the second step it is bound to mobileNew and can be edited.
            MobileInputView(
                if (!isInSave.value) mobile else mobileNew,
                readOnly = !isInSave.value,
                enabled = isInSave.value,
                focusRequester = requester, titleContent = {
                    Row(){
                        Text(text = if(!isInSave.value) "原手机号" else "新手机号", color = Color(0xFF111111), fontSize = 15.sp)
                        Spacer(Modifier.width(20.dp))
                    }
                })
            Divider(
                modifier = Modifier.align(Alignment.BottomEnd),
                color = Color(0xFFE5E5E5),
                thickness = 0.5.dp
            )
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp)) {
            CodeInputView(
                if (isInSave.value) newMobileCode else code,
                clickState,
                codeTimerRunning,
                countDownComplete = {
                    this@Column.apply {
                        // Makes the request-code action available again once the countdown reports
                        // completion.
                        clickState.value = true
                    }
                },
                onClickRequestCode = {
                    coroutineScope.launch(Dispatchers.IO) {
                        // isInSave is read when the request starts, so the code goes to whichever
                        // number belongs to the current step.
                        // A request that fails outright shows its message like a server error.
                        val response = Response.of {
                            if (!isInSave.value) {
                                model.getCodeForMobile(mobile.value)
                            } else {
                                model.getCodeForMobileNew(mobileNew.value)
                            }
                        }
                        // Toast.makeText is called on the main thread, so the result is handed
                        // back from IO before any message is shown.
                        withContext(Dispatchers.Main) {
                            if (response.isSuccess()) {
                                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
                            } else {
                                // A failure with a null or blank errstr shows nothing, so the user
                                // sees no feedback for it.
                                if (response.errstr.isNullOrBlank().not()) {
                                    // Appending an empty string gives makeText a non-null String
                                    // built from the nullable errstr.
                                    Toast.makeText(context, response.errstr + "", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }

                    }
                },
                titleContent = {
                    Text(text = "请输入验证码", color = Color(0xFF999999), fontSize = 15.sp)
                }
            )

        }
        Spacer(modifier = Modifier.height(30.dp))
        TextButton(
            onClick = {
                // First step verifies the current number, second step saves the new one
                coroutineScope.launch {
                    // The launch uses the composition's scope, so only the network call is moved
                    // to IO. The isInSave change, the toasts and the navigation below run after
                    // withContext returns to that scope.
                    if (!isInSave.value) {
                        val response = withContext(Dispatchers.IO) {
                            Response.of {
                                model.checkMobile(mobile.value, code.value)
                            }
                        }
                        if (response.isSuccess()) {
                            // Recomposition then swaps the bound number and code states, the
                            // labels and the button text, and the focus effect moves the cursor to
                            // the new-number field.
                            isInSave.value = true
                        } else {
                            if (response.errstr.isNullOrBlank().not()) {
                                Toast.makeText(context, response.errstr, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        val response = withContext(Dispatchers.IO) {
                            Response.of {
                                // Sends the new number together with the code entered in the
                                // second step, not the one used to verify the old number.
                                model.updateMobile(mobileNew.value, newMobileCode.value)
                            }
                        }
                        if (response.isSuccess()) {
                            Toast.makeText(context, "修改手机号成功", Toast.LENGTH_SHORT).show()
                            // The local copy is updated only after the server accepts the change,
                            // so the next visit to this page starts from the new number.
                            Utils.putUserPhone(mobileNew.value)
                            navHostController.popBackStack()
                        } else {
                            if (response.errstr.isNullOrBlank().not()) {
                                Toast.makeText(context, response.errstr, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFFFE3434)),
        ) {
            // Reads "下一步" during verification and "保存" once the new number is being entered,
            // mirroring the branch taken in onClick.
            Text(
                text = if (!isInSave.value) "下一步" else "保存",
                color = Color(0xFFFBFCFF),
                fontSize = 17.sp
            )
        }
    }
}
