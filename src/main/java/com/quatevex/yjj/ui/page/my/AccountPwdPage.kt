/*
 * Builds the account-and-password settings screen: a white top bar whose back button pops the
 * navigation stack, then two tappable rows drawn by LineContent. The password row navigates to
 * "resetPassword", and the phone row navigates to "modifyMobile". The phone row shows the stored
 * number with the characters at indices 3 through 6 masked by replaceWith. The only value kept
 * across recompositions is the remembered phone number.
 */
package com.quatevex.yjj.ui.page.my

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.quatevex.yjj.R
import com.quatevex.yjj.Utils

@Composable
fun AccountPwdPage(navHostController: NavHostController) {
    val userPhone = Utils.getUserPhone()
    // The remembered value is recomputed only when userPhone changes between recompositions, so
    // Utils.getUserPhone is called twice in that case and once otherwise.
    val mobile = remember(userPhone) {
        Utils.getUserPhone()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color(0xffF2F2F2)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            // The back button sits at the start of the Box, while the title overrides the Box
            // alignment with Alignment.Center, so it is centred across the full bar width rather
            // than the space left after the button.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { navHostController.popBackStack() }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_nav_icon_back),
                        contentDescription = null
                    )
                }
                Text(
                    text = "账号与密码",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF111111),
                    fontSize = 17.sp
                )
            }
        }
        Divider(color = Color(0xffE5E5E5), thickness = 0.5.dp, startIndent = 0.dp)
        LineContent(
            title = "密码",
            content = "修改",
            onClick = {
                navHostController.navigate("resetPassword")
            }
        )
        // This divider is inset by 12dp on each side to match the row padding, unlike the
        // full-width divider under the top bar.
        Divider(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
            color = Color(0xffE5E5E5), thickness = 0.5.dp, startIndent = 0.dp
        )
        LineContent(
            title = "手机号",
            content = mobile?.replaceWith(3, 6) ?: "",
            onClick = {
                navHostController.navigate("modifyMobile")
            }
        )
    }

}

/**
 * Each index from startIndex to endIndex inclusive is replaced in turn, building a new string each
 * pass. For example, "13812345678".replaceWith(3, 6) gives "138****5678". If the string is shorter
 * than endIndex + 1 characters, replaceRange throws IndexOutOfBoundsException.
 */
fun String.replaceWith(startIndex: Int, endIndex: Int, placeString: String = "*"): String {
    var tempString = this
    for (i in startIndex..endIndex) {
        tempString = tempString.replaceRange(i, i + 1, placeString)
    }
    return tempString
}

@Composable
fun LineContent(title: String, content: String, onClick: () -> Unit) {
    // Because clickable comes before height, background and padding, the tap area and ripple cover
    // the whole 60dp row, padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .height(60.dp)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Color.Black,
            fontSize = 15.sp
        )
        // The content text, spacer and arrow are grouped in one inner Row so that SpaceBetween
        // keeps them together at the end, opposite the title.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = content,
                color = Color(0xff777777),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.width(20.dp))
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        }
    }
}
