/*
 * Renders a numeric code field with an outlined button overlaid on its right edge, which starts a
 * 60-second countdown. A tap clears the button label, sets clickState false and isCountTimeState
 * true, calls onClickRequestCode, then a coroutine lowers countState once per second and writes
 * the remaining time into codeTimeState. At zero the count returns to 60, countDownComplete runs,
 * and the label and isCountTimeState are restored. The button stays disabled afterwards until the
 * caller sets clickState back to true.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CodeInputView(
    code: MutableState<String>,
    clickState: MutableState<Boolean>,
    isCountTimeState: MutableState<Boolean>,
    countDownComplete: () -> Unit = {},
    onClickRequestCode: () -> Unit,
    onValueChange: (String) -> Unit = {},
    showUnderLine: Boolean = true,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    titleContent: @Composable (() -> Unit)? = null,
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the remaining seconds survive recomposition; it holds the next countdown's
    // start value between runs.
    val countState = remember {
        mutableStateOf(60)
    }
    // Time text shown on the button; it is empty whenever no countdown is running.
    val codeTimeState = remember {
        mutableStateOf("")
    }
    // Idle label; it is cleared while counting so that only the time text is visible.
    val codeTextState = remember {
        mutableStateOf("获取验证码")
    }
    // TopStart lets the field fill the width, while the button aligns itself CenterEnd on top of
    // it.
    Box(contentAlignment = Alignment.TopStart) {
        TextField(
            value = code.value,
            onValueChange = {
                code.value = it
                onValueChange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            textStyle = TextStyle(
                color = Color.Black, fontSize = 15.sp
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.White,
                cursorColor = Color.Red,
                focusedIndicatorColor = if (showUnderLine) Color.Red else Color.Transparent,
                unfocusedIndicatorColor = if (showUnderLine) Color(0xFFE5E5E5) else Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
            placeholder = { Text(text = "请输入验证码") },
            leadingIcon = titleContent
        )
        // Trace: the first frame shows "60" with no unit, one second later "59 s", and so on down
        // to "1 s". The next step shows "0 s" and is immediately replaced by the idle label.
        OutlinedButton(onClick = {
            clickState.value = false
            codeTextState.value = ""
            codeTimeState.value = countState.value.toString()
            isCountTimeState.value = true
            onClickRequestCode.invoke()
            coroutineScope.launch(Dispatchers.IO) {
                // Skips the loop if the count is already zero.
                if (countState.value > 0) {
                    delay(1_000L)
                    do {
                        countState.value--
                        codeTimeState.value = "${countState.value} s"
                        // No delay after the final decrement, so completion runs as soon as zero
                        // is reached.
                        if (countState.value > 0) delay(1_000)
                    } while (countState.value > 0)
                }

                // Reset happens only when the loop finished at exactly zero.
                if (countState.value == 0) {
                    countState.value = 60
                    countDownComplete()  //倒计时完成
                    codeTextState.value = "获取验证码"
                    codeTimeState.value = ""
                    isCountTimeState.value = false
                }
            }
        },
            modifier = Modifier.align(Alignment.CenterEnd),
            enabled = clickState.value && !isCountTimeState.value,
            border = BorderStroke(1.dp, Color.Red.copy(alpha = if (clickState.value) 1f else 0.2f)),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Color(0xFFD60000),
                disabledContentColor = Color.Gray
            )
        ) {
            // Label and time are concatenated; at any moment one of them is empty.
            Text(text = "${codeTextState.value}${codeTimeState.value}")
        }
    }

}
