/*
 * Builds the app's navigation graph, where each route string maps to a page composable. The four
 * tab routes (home, knowledge, expert, my) are wrapped so they take the scaffold padding and a
 * two-press back exit. The start route is chosen once from the login state. Some pages get their
 * route arguments from the entry's bundle, while others get only the controller. The training
 * player gets its list through the previous entry's saved state.
 */
package com.quatevex.yjj.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.test.TestPage
import com.quatevex.yjj.ui.page.SearchPage
import com.quatevex.yjj.ui.page.act.ActsPage
import com.quatevex.yjj.ui.page.actdetail.ActDetailPage
import com.quatevex.yjj.ui.page.actsign.ActSignPage
import com.quatevex.yjj.ui.page.articledetail.ArticleDetailPage
import com.quatevex.yjj.ui.page.expert.ExpertPage
import com.quatevex.yjj.ui.page.expertdetail.ExpertDetailPage
import com.quatevex.yjj.ui.page.home.HomePage
import com.quatevex.yjj.ui.page.knowledge.KnowledgePage
import com.quatevex.yjj.ui.page.live.LivesPage
import com.quatevex.yjj.ui.page.livedetail.LiveDetailPage
import com.quatevex.yjj.ui.page.liveplaying.LivePlayPage
import com.quatevex.yjj.ui.page.login.LoginPage
import com.quatevex.yjj.ui.page.my.AccountPwdPage
import com.quatevex.yjj.ui.page.my.ModifyNickNamePage
import com.quatevex.yjj.ui.page.my.MyPage
import com.quatevex.yjj.ui.page.my.ResetPasswordPage
import com.quatevex.yjj.ui.page.my.accountpwd.ModifyMobilePage
import com.quatevex.yjj.ui.page.my.forgetpwd.ForgetPasswordPage
import com.quatevex.yjj.ui.page.my.userinfo.UserInfoPage
import com.quatevex.yjj.ui.page.register.RegisterPage
import com.quatevex.yjj.ui.page.training.TrainingsPage
import com.quatevex.yjj.ui.page.trainingdetail.TrainingDetailPage
import com.quatevex.yjj.ui.page.trainingplaying.TrainingPlayPage
import com.quatevex.yjj.ui.page.webviewpage.WebViewPage

/**
 * paddingValues is applied only to the tab routes; every other page draws without it.
 */
@Composable
fun NavigationHost(
    navController: NavHostController,
    paddingValues: PaddingValues = PaddingValues(),
    onFinish: () -> Unit
) {
    val context = LocalContext.current
    // Remembered, so the start route is fixed at first composition and does not switch when login
    // state later changes: logged in starts at home, otherwise at login.
    val startDestination = remember { if (Utils.isLogin()) "home" else "login" }

    // A tab screen: inside the scaffold's padding, and back pressed twice leaves the app.
    @Composable
    fun Tab(content: @Composable () -> Unit) {
        // Only tab screens install this handler, so on other routes a back press pops the back
        // stack as usual.
        BackHandler { TwoBackFinish().execute(context, onFinish) }
        // Padding goes on a wrapping Box, so the tab page itself does not have to handle the
        // scaffold padding.
        Box(Modifier.padding(paddingValues)) { content() }
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable("home") { Tab { HomePage(navController) } }
        composable("knowledge") { Tab { KnowledgePage(navController) } }
        composable("expert") { Tab { ExpertPage(navController) } }
        composable("my") { Tab { MyPage(navController) } }
        composable("login") { LoginPage(navController) }
        composable("register") { RegisterPage(navController) }
        composable("forgetPwd") { ForgetPasswordPage(navController) }
        // url is an optional query argument; when it is missing the page gets an empty string
        // rather than null.
        composable("webPage?url={url}") { WebViewPage(navController, it.arguments?.getString("url") ?: "") }
        composable("articleDetail/{articleId}") {
            ArticleDetailPage(navController, it.arguments?.getString("articleId") ?: "")
        }
        composable("acts") { ActsPage(navController) }
        // The {id} path argument is not passed in here; these pages receive only the controller.
        composable("act/{id}") { ActDetailPage(navController) }
        composable("goActSign/{id}") { ActSignPage(navController) }
        composable("lives") { LivesPage(navController) }
        composable("live/{id}") { LiveDetailPage(navController) }
        composable("livePlaying/{type}/{id}") { LivePlayPage(navController) }
        composable("trainings") { TrainingsPage(navController) }
        composable("training/{id}") { TrainingDetailPage(navController) }
        // The player list is read from the previous entry's savedStateHandle under "playerList",
        // so it must be stored there before navigating; otherwise the page gets null.
        composable("trainingPlaying/{id}/{pos}?title={title}") {
            TrainingPlayPage(
                navController,
                navController.previousBackStackEntry?.savedStateHandle?.get<ArrayList<DirItem>>("playerList")
            )
        }
        composable("expertDetail/{userId}") {
            ExpertDetailPage(navController, it.arguments?.getString("userId") ?: "")
        }
        composable("userInfo") { UserInfoPage(navController) }
        composable("nickName") { ModifyNickNamePage(navController) }
        composable("accountPwd") { AccountPwdPage(navController) }
        composable("resetPassword") { ResetPasswordPage(navController) }
        composable("modifyMobile") { ModifyMobilePage(navController) }
        composable("search") { SearchPage(navController) }
        // Apart from the tab back handler, only this route passes onFinish on.
        composable("test") { TestPage(navController, onFinish) }
    }
}
