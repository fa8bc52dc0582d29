/*
 * Builds the login screen in Jetpack Compose. LoginPage sets the status bar, wraps the content in
 * the app theme and an insets provider, and hands off to Screen. Screen keeps the typed phone
 * number and password in remembered state, which the input views write back into. When the login
 * button is tapped, Screen calls LoginViewModel.login off the main thread, then returns to the
 * main thread to show a toast, save the token and move to the home route. ClickableText builds the
 * agreement sentence, whose two bracketed titles carry URL annotations, and passes the URL of the
 * tapped title to its caller, which opens a web page route.
 */
package com.quatevex.yjj.ui.page.login

import android.util.Log
import android.widget.Toast
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.base.Nav
import com.quatevex.yjj.ui.theme.YJJAppTheme
import com.quatevex.yjj.ui.view.MobileInputView
import com.quatevex.yjj.ui.view.PasswordInputView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun LoginPage(navHostController: NavHostController) {

    // The second argument asks for dark status bar icons so they stay visible on the white bar.
    // This call runs again on every recomposition of LoginPage.
    rememberSystemUiController().setStatusBarColor(Color.White,true)


    YJJAppTheme {
        // Screen reads LocalWindowInsets for the keyboard height, so it must sit inside this
        // provider, or the keyboard inset it sees will not follow the real keyboard.
        ProvideWindowInsets {
            Screen(navHostController)
        }
    }
}

@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@Composable
fun Screen(navHostController: NavHostController) {

    // Both fields use remember rather than rememberSaveable, so the typed text lasts across
    // recompositions but is lost when the screen is recreated. The MutableState objects themselves
    // are handed to the input views so those views can write the text back.
    val mobile = remember { mutableStateOf("") }
    val pwd = remember { mutableStateOf("") }
    // The view model comes from the nearest ViewModelStoreOwner, so under navigation it belongs to
    // this back stack entry.
    val model = viewModel<LoginViewModel>()


    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // The inset is in pixels and is converted to dp below. For example, 600 px at density 2.0
    // gives 300.dp.
    val imeHeight = LocalWindowInsets.current.ime.bottom
    val imeDp = LocalDensity.current.run {
        imeHeight.toDp()
    }

    val keyBoard = LocalSoftwareKeyboardController.current

    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()){

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .statusBarsHeight()
            .background(Color.White))

        // Tapping any empty part of the form hides the keyboard. weight(1f) fills the height left
        // under the status bar spacer. Because the bottom padding comes after verticalScroll, it
        // pads the scrolled content by the keyboard height, so the lower fields can still be
        // scrolled above the keyboard.
        Column(
            modifier = Modifier
                .clickable { keyBoard?.hide() }
                .weight(1f)
                .verticalScroll(state = rememberScrollState())
                .padding(bottom = imeDp),
            verticalArrangement = Arrangement.Center
        ) {

            Image(
                painter = painterResource(id = R.drawable.yjj_logo),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp, 90.dp)
                    .align(alignment = Alignment.CenterHorizontally)

            )

            Spacer(modifier = Modifier.size(30.dp))
            Column(
                modifier = Modifier.padding(horizontal = 42.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    modifier = Modifier,
                    text = "账号登录",
                    color = Color.Black,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.size(16.dp))

                MobileInputView(mobile)
                Spacer(Modifier.size(10.dp))


                PasswordInputView(pwd, "请输入密码")
                Spacer(modifier = Modifier.height(15.dp))

                // This resolves to the three-argument ClickableText defined in this file, not the
                // foundation one. The trailing lambda receives the URL of whichever title was
                // tapped.
                ClickableText(
                    urlPrivate = "http://app.host.example/h5/yinsizhengce.html",
                    urlService = "http://app.host.example/h5/yonghuxieyi.html"
                ) {
                    // The URL is appended to the route as it is, as the url argument of the
                    // webPage destination.
                    navHostController.navigate("webPage?url=$it")
                }

                Spacer(modifier = Modifier.height(15.dp))
                TextButton(
                    onClick = {
                        coroutineScope.launch(Dispatchers.IO) {
                            // The login call runs on the IO dispatcher so the network work stays
                            // off the main thread.
                            // A request that fails outright shows its message like a server error.
                            val response = Response.of {
                                model.login(
                                    mobile.value,
                                    pwd.value
                                )
                            }
                            // The toast and the navigation controller must be used on the main
                            // thread, so the result is handled after switching back to Main.
                            withContext(Dispatchers.Main) {
                                // On success the toast and the navigation both happen even when
                                // data or its token is null. In that case nothing is stored.
                                if (response.isSuccess()) {
                                    val data = response.data
                                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                                    if (data != null) {
                                        val token = data.token
                                        if (token != null) {
                                            Utils.putToken(token.token)
                                            Utils.putLogin(true)
                                        }
                                    }
                                    // The login entry is removed first, including itself, so Back
                                    // from home does not return here. Only then is home pushed.
                                    navHostController.popBackStack("login", inclusive = true)
                                    navHostController.navigate(Nav.BottomNavScreen.HomeBottomNavScreen.route)

                                } else {
                                    // Any failure, whether from the server or from the request
                                    // itself, shows errstr.
                                    Toast.makeText(
                                        context,
                                        response.errstr,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Color(0xFFD60000)),
                    shape = RoundedCornerShape(22.dp)
                ) {
                    Text("登录")
                }
                Spacer(modifier = Modifier.size(6.dp))

                // The Box lets the two text buttons be pinned to opposite ends of the same row.
                Box(modifier = Modifier.fillMaxWidth()){
                    TextButton(onClick = { navHostController.navigate("forgetPwd") },
                        modifier = Modifier
                            .align(alignment = Alignment.CenterStart)
                            .padding(10.dp)
                    ) {
                        Text("忘记密码")
                    }
                    TextButton(
                        onClick = { navHostController.navigate("register") },
                        modifier = Modifier
                            .align(alignment = Alignment.CenterEnd)
                            .padding(10.dp)
                    ) {
                        Text("注册")

                    }
                }
            }
        }
    }






}


@Composable
fun ClickableText(
    urlPrivate: String,
    urlService: String,
    onClick: (url: String) -> Unit
) {

    // The string is rebuilt on each composition. Only the two bracketed titles fall inside a URL
    // annotation; the plain segments have none.
    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF555555),
                fontSize = 12.sp
            )
        ) {
            append("点击登录，即表示同意")
        }
        pushStringAnnotation(
            tag = "URL", annotation = urlPrivate
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFFD00000),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append("《隐私政策》")
        }
        // pop closes the privacy annotation. Without it, the text that follows, including the
        // service title, would also map to urlPrivate.
        pop()


        withStyle(
            style = SpanStyle(
                color = Color(0xFF555555),
                fontSize = 12.sp
            )
        ) {
            append("和")
        }
        pushStringAnnotation(
            tag = "URL", annotation = urlService
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFFD00000),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append("《服务条款》")
        }
        pop()
    }



    // The foundation ClickableText reports the character offset that was tapped. Querying with
    // start and end both set to that offset returns the annotations that cover it. A tap on the
    // plain lead-in, such as offset 0, finds none, so firstOrNull is null and the tap is ignored.
    // A tap inside the first bracketed title returns urlPrivate.
    ClickableText(
        text = annotatedText,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 15.dp),
        onClick = {
            annotatedText.getStringAnnotations(
                tag = "URL", start = it, end = it
            ).firstOrNull()?.let { result ->
                Log.d("hb", result.item)
                // Only the annotation's URL string is forwarded; the caller decides what to do
                // with it.
                onClick.invoke(result.item)
            }
        }
    )


}








/**
 * The preview body is empty, so it shows only the background and the system UI frame, not the
 * login screen.
 */
@Preview(showBackground = true, showSystemUi =  true)
@Composable
fun LoginPagePreview() {
}
