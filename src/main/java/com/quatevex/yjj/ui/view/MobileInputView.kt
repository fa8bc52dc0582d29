/*
 * Renders a single-line phone input with a number keyboard. Its text lives in a MutableState that
 * the caller owns. A clear button fades in once the text is non-blank. Typing and clearing both
 * write the shared state first, then update a local visibility flag, then call the caller's
 * callback, so callbacks read the new value.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.quatevex.yjj.R

@Composable
fun MobileInputView(
    mobile: MutableState<String>,
    onClickClear: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
    showUnderLine: Boolean = true,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    titleContent: (@Composable () -> Unit)? = null
) {
    // Starts false and changes only through the two handlers below.
    val mobileShowIconState = remember {
        mutableStateOf(false)
    }
    TextField(
        value = mobile.value,
        onValueChange = remember(mobile, mobileShowIconState, onValueChange) {
            {
                // The caller's state is written before onValueChange runs, so the callback sees
                // mobile.value already equal to the new text.
                mobile.value = it
                // Blank text hides the clear button: typing "138" shows it, while "" or "   "
                // hides it.
                mobileShowIconState.value = it.isNotBlank()
                onValueChange(it)
            }
        },
        modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        placeholder = {
            Text(text = "+86", color = Color.Black, fontSize = 15.sp)
        },
        leadingIcon = titleContent,
        trailingIcon = {
            AnimatedVisibility(
                visible = mobileShowIconState.value,
                enter = fadeIn(initialAlpha = 0.4f),
                exit = fadeOut(animationSpec = tween(250))
            ) {
                // Keyed like the change handler, so the click lambda is rebuilt only when the
                // state holders or onClickClear change.
                IconButton(onClick = remember(mobile, mobileShowIconState, onClickClear) {
                    {
                        // Clearing empties the caller's text and hides the button before
                        // onClickClear runs, so the "+86" placeholder shows again.
                        mobile.value = ""
                        mobileShowIconState.value = false
                        onClickClear()
                    }
                }) {
                    Image(
                        painter = painterResource(id = R.drawable.editinfo_clear),
                        contentDescription = ""
                    )
                }
            }
        },
        textStyle = TextStyle(color = Color.Black, fontSize = 15.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
            cursorColor = Color.Red,//光标颜色
            focusedIndicatorColor = if (showUnderLine) Color.Red else Color.Transparent,//获取焦点后底部颜色
            unfocusedIndicatorColor = if (showUnderLine) Color(0xffe5e5e5) else Color.Transparent,//失去焦点后底部颜色
            disabledIndicatorColor = Color.Transparent//禁用状态下底部颜色
        )
    )
}
