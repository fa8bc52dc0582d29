/*
 * Hosts the app's Compose UI: the activity draws edge to edge, applies the theme and window
 * insets, and shows MainScreen with a callback that finishes the activity. MainScreen reads the
 * current route from the navigation back stack. For the four bottom-navigation routes it wraps
 * NavigationHost in a Scaffold with the bottom bar. For any other route it shows NavigationHost
 * alone and, on "login", adds a user agreement dialog. The dialog's visibility is remembered state
 * seeded from a stored boolean; agreeing writes false to storage and to that state, refusing
 * finishes the activity, and tapping a link navigates to a web page route carrying the link's URL.
 */
package com.quatevex.yjj

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import com.google.accompanist.insets.ProvideWindowInsets
import com.quatevex.yjj.ui.theme.YJJAppTheme
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.insets.navigationBarsHeight
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.quatevex.yjj.base.Nav
import com.quatevex.yjj.ui.BottomNavigationBar
import com.quatevex.yjj.ui.NavigationHost

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the window decor is
        // built.
        setTheme(R.style.Theme_YJJApp)
        super.onCreate(savedInstanceState)

        // Content is laid out behind the system bars, which is why MainScreen adds its own spacer
        // for the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            YJJAppTheme {
                // The navigationBarsHeight modifier in MainScreen reads the insets supplied here.
                ProvideWindowInsets {
                    // The trailing lambda becomes onFinish, which NavigationHost receives and can
                    // call to close this activity.
                    MainScreen(){
                        finish()
                    }
                }

            }
        }
    }
}


/**
 * The same controller feeds the bottom bar and the host, so both act on one back stack, and
 * because currentRoute observes that stack, every navigation recomposes this function and may
 * switch layouts.
 */
@Composable
fun MainScreen(
    controller: NavHostController = rememberAnimatedNavController(),
    onFinish: () -> Unit = {}
) {
    // For example, the home route takes the Scaffold branch, while "login" takes the full-screen
    // branch below.
    if (isMainScreen(currentRoute(navController = controller))) {
        Scaffold(
            //装饰的底部主题导航栏
            bottomBar = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Add bottom padding for Navigation Bar
                    BottomNavigationBar(controller)
                    // This spacer is as tall as the system navigation bar, so the bottom bar sits
                    // above it.
                    Spacer(
                        modifier = Modifier
                            .navigationBarsHeight()
                            .fillMaxWidth()
                    )
                }
            },
        ) { innerPadding ->
            // Apply the padding globally to the whole BottomNavScreensController
            //主题导航栏所有的界面都装在这里面
            NavigationHost(
                controller,
                innerPadding,
                onFinish
            )
        }
    } else {
        // No padding is passed here, so full-screen routes get NavigationHost's default for it.
        NavigationHost(
            navController = controller,
            onFinish = onFinish
        )
        if (currentRoute(navController = controller) == "login") {
            // The stored flag is read only when this state is first created. Leaving the login
            // route drops it from the composition, so returning to login reads storage again.
            val showUserAgreement = remember {
                mutableStateOf(Utils.getBoolean("showUserAgrrement", true))
            }
            // The agree button passes false to onClickConfirm, which hides the dialog by writing
            // that value into this state.
            UserAgreementDialog(
                showUserAgreement = showUserAgreement,
                onClickUrl = { controller.navigate("webPage?url=$it") },
                onClickConfirm = { showUserAgreement.value = it }
            )
        }
    }
}

/**
 * Composes nothing while the flag is false. Back presses, outside taps and onDismissRequest all do
 * nothing, so only the two buttons can end the dialog.
 */
@Composable
fun UserAgreementDialog(
    vm: MainVm = viewModel(),
    showUserAgreement: State<Boolean>,
    onClickUrl: (String) -> Unit,
    onClickConfirm: (Boolean) -> Unit
) {
    if (showUserAgreement.value) {
        // The context is captured during composition because the button's onClick lambda cannot
        // read LocalContext itself.
        val context = LocalContext.current
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            )
        ) {
            // Limits the dialog to 90% of the available height, so the scroll area below has a
            // fixed space to fill.
            Column(
                modifier = Modifier
                    .fillMaxHeight(0.9f)
                    .background(Color.White, RoundedCornerShape(6.dp)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "同意条款指引",
                    modifier = Modifier.padding(vertical = 15.dp),
                    color = Color.Black,
                    fontSize = 20.sp
                )
                // weight(1f) gives the scrolling text only the height left after the title and the
                // button row, so the buttons stay visible however long the text is. The scroll
                // state comes from the view model and keeps its position across recompositions.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(state = vm.scrollState.value)
                        .padding(
                            start = 10.dp,
                            top = 0.dp,
                            end = 10.dp,
                            bottom = 10.dp
                        )
                        .wrapContentSize()
                ) {
                    // Builds the agreement text. Each of the two links sits inside a "URL"
                    // annotation holding its address, which the click handler below looks up.
                    val annoString = buildAnnotatedString {
                        append(stringResource(R.string.yjjxy_1))
                        // We attach this *URL* annotation to the following content
                        // until `pop()` is called
                        pushStringAnnotation(
                            tag = "URL",
                            annotation = "http://portal.example/h5/yinsizhengce.html"
                        )
                        withStyle(
                            style = SpanStyle(
                                color = Color.Blue,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("《隐私保护指引》")
                        }

                        // This pop closes the first URL annotation (withStyle already closed its
                        // own style), so "及" carries no link. Without it, the next annotation
                        // would be nested inside this one.
                        pop()
                        append("及")
                        pushStringAnnotation(
                            tag = "URL",
                            annotation = "http://portal.example/h5/yonghuxieyi.html"
                        )
                        withStyle(
                            style = SpanStyle(
                                color = Color.Blue,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("《用户服务协议》")
                        }
                        pop()
                        // Appended after the last pop, so the closing sentence is plain,
                        // unclickable text.
                        append("，${stringResource(R.string.yjjxy_2)}")
                    }

                    val tStyle = TextStyle(
                        color = Color.Black,
                        letterSpacing = 1.sp,
                        lineHeight = 24.sp
                    )
                    // ClickableText reports the character offset of a tap. A range from offset to
                    // offset returns only the annotations covering that character, so taps on
                    // plain text find nothing and do nothing.
                    ClickableText(
                        text = annoString,
                        style = tStyle,
                    ) { offset ->
                        annoString.getStringAnnotations("URL", offset, offset)
                            .firstOrNull()
                            ?.let {
                                // Forward the URL annotated at the clicked offset
                                Log.d("Clicked URL", it.item)
                                // In MainScreen this callback turns the URL into a navigation to
                                // the web page route.
                                onClickUrl(it.item)
                            }
                    }
                }
                // Min intrinsic height makes the divider's fillMaxHeight match the buttons' height
                // instead of stretching the row.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Refusing closes the activity found from the captured context. If
                    // findActivity yields null, the tap has no effect.
                    TextButton(
                        onClick = {
                            Utils.findActivity(context)?.finish()
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(text = "拒绝并退出", color = Color.Red)
                    }
                    // A 1dp vertical line between the two buttons, inset 6dp at top and bottom.
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(vertical = 6.dp)
                            .width(1.dp),
                        color = Color(0xFFEEEEEE)
                    )

                    // The choice is stored first, then the state is updated, so the dialog closes
                    // only after the saved flag says not to show it.
                    TextButton(
                        onClick = {
                            Utils.putBoolean("showUserAgrrement", false)
                            onClickConfirm(false)
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(text = "同意并进入", color = Color.Blue)
                    }
                }
            }
        }
    }
}

// Whether the route belongs to one of the bottom navigation screens
fun isMainScreen(route: String): Boolean =
    when (route) {
        // Any other route, such as "login", returns false and gets the full-screen layout without
        // the bottom bar.
        Nav.BottomNavScreen.HomeBottomNavScreen.route -> true
        Nav.BottomNavScreen.KnowledgeBottomNavScreen.route -> true
        Nav.BottomNavScreen.ExpertBottomNavScreen.route -> true
        Nav.BottomNavScreen.MyBottomNavScreen.route -> true
        else -> false
    }

/**
 * Reading the back stack entry as state subscribes the calling composable, so it recomposes on
 * each navigation. The value is the destination's route pattern, not the filled-in arguments.
 */
@Composable
fun currentRoute(navController: NavHostController): String {
    return navController.currentBackStackEntryAsState().value?.destination?.route
        ?: Nav.BottomNavScreen.HomeBottomNavScreen.route // falls back to the home route when there is no destination
}
