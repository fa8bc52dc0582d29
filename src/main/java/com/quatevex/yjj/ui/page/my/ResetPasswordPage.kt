/*
 * Builds the reset-password screen for a user who forgot their password: a top bar with a back
 * button, then inputs for phone number, verification code and new password, then a submit button.
 * The inputs share remembered state holders with the child input views, which write into them
 * directly. The send-code and submit actions both read that state and call the page's
 * ForgetPwdViewModel inside coroutines from the composition's scope. The result is reported with a
 * Toast. After a successful submit, the page pops itself off the navigation back stack.
 */
package com.quatevex.yjj.ui.page.my

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.ui.page.my.forgetpwd.ForgetPwdViewModel
import com.quatevex.yjj.ui.view.CodeInputView
import com.quatevex.yjj.ui.view.MobileInputView
import com.quatevex.yjj.ui.view.PasswordInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 忘记密码重置密码
 */
@Composable
fun ResetPasswordPage(navHostController: NavHostController){
    // The phone field starts with the stored user phone. If Utils.getUserPhone() returns null, it
    // starts as an empty string, so the field is never null.
    val mobile = remember { mutableStateOf(Utils.getUserPhone()?:"")}
    val code = remember { mutableStateOf("")}
    val password  = remember { mutableStateOf("")}
    //是否可以点击发送验证码
    val clickState = remember { mutableStateOf(true)}
    //当前是否有倒计时任务正在执行
    val isCountTimeState = remember { mutableStateOf(false)}

    // Coroutines launched here are cancelled when the page leaves the composition. A request still
    // pending at that point never reaches its Toast or navigation step.
    val coroutineScope = rememberCoroutineScope()

    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same
    // ViewModel survives recomposition of this page.
    val viewModel: ForgetPwdViewModel =  viewModel()
    val context = LocalContext.current

    // background is applied after the inset paddings, so the grey fill covers only the area inside
    // the status and navigation bar insets.
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color(0xfff2f2f2))) {

        //TopBar
        TopAppBar(backgroundColor = Color.White,elevation = 0.dp, content = {
            Box(modifier =Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
                // Going back only pops the navigation stack. Anything typed into the fields is
                // discarded with the page.
                IconButton(onClick = {
                    navHostController.popBackStack()
                },  content = { AsyncImage(model = R.drawable.ic_back, contentDescription = "back") })

                // The title is centred inside the full-width Box, while the back button stays at
                // the top-start corner, so the two do not push each other.
                Text("重置密码", color = Color(0xff111111), fontSize = 17.sp, modifier = Modifier.align(Alignment.Center))
            }
        })

        Divider(color = Color(0xffe5e5e5), thickness = 0.5.dp)

        //手机号 验证码 输入

        // 手机号
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart){
            // MobileInputView is given the MutableState itself rather than a value and a callback,
            // so edits inside it land directly in mobile.
            MobileInputView(mobile = mobile )
            Divider(modifier = Modifier.align(Alignment.BottomEnd), color = Color(0xffe5e5e5), thickness = 0.5.dp)
        }
        // 验证码输入
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart){
            // When the countdown inside CodeInputView finishes, countDownComplete sets clickState
            // back to true so the send-code button can be pressed again. isCountTimeState lets
            // CodeInputView track whether a countdown is already running.
            CodeInputView(code = code, clickState = clickState, isCountTimeState = isCountTimeState, countDownComplete = { clickState.value  = true }, onClickRequestCode = {
                coroutineScope.launch(Dispatchers.IO) {
                    // Runs on Dispatchers.IO, so the Toast below must switch to Main, because
                    // Toast.makeText needs a thread with a Looper.
                    // A request that fails outright shows its message like a server error.
                    val response = Response.of {
                        // The number is read when the coroutine runs, not when the button was
                        // composed. Whatever is in the field at tap time is sent, with no format
                        // check on this page.
                        viewModel.getCode(mobile.value)
                    }
                    withContext(Dispatchers.Main){
                        // If the request fails and errstr is null or blank, no message is shown at
                        // all.
                        if(response.isSuccess()){
                            Toast.makeText(context,"验证码已发送",Toast.LENGTH_SHORT).show()
                        }else {
                            if(response.errstr?.isNotBlank() == true){Toast.makeText(context,"${response.errstr}",Toast.LENGTH_SHORT).show()}
                        }
                    }
                }
            })
            Divider(modifier = Modifier.align(Alignment.BottomEnd), color = Color(0xffe5e5e5), thickness = 0.5.dp)
        }
        // 密码
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart){
            PasswordInputView(pwd = password, hint = "请输入新密码")
        }
        Spacer(modifier = Modifier.height(30.dp))
        //提交按钮
        TextButton(onClick = {
                coroutineScope.launch {
                    // This launch runs on the scope's main-thread dispatcher and moves to IO only
                    // for the request. The Toast and popBackStack below therefore run on the main
                    // thread without an extra withContext.
                    val response = withContext(Dispatchers.IO){
                        Response.of {
                            // The phone, code and new password are sent exactly as typed. This
                            // page does not check that any of them is non-empty.
                            viewModel.updateUserPwd(mobile.value, code.value, password.value)
                        }
                    }
                    if(response.isSuccess()){
                        Toast.makeText(context,"修改密码成功",Toast.LENGTH_SHORT).show()
                        // A success closes the reset page and returns the user to the previous
                        // destination on the stack.
                        navHostController.popBackStack()
                    }else {
                        // As with the send-code path, a failure with a null or blank errstr leaves
                        // the user on the page with no feedback.
                        if(response.errstr?.isNotBlank() == true){ Toast.makeText(context,"${response.errstr}",Toast.LENGTH_SHORT).show()}
                    }
                }
            },  modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xfffe3434)),  content = {  Text(text = "提交", color = Color.White, modifier = Modifier.align(Alignment.CenterVertically), fontSize = 13.sp) })
    }

}
