/*
 * Renders a single-line masked password field bound to a caller-owned MutableState, which every
 * keystroke overwrites.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.sp

/**
 * Password field in the style of MobileInputView: the typed text is masked.
 */
@Composable
fun PasswordInputView(pwd: MutableState<String>, hint: String) {
    // PasswordVisualTransformation only changes what is drawn: pwd.value keeps the plain text. The
    // white field has a red cursor, and its indicator line is red when focused and light grey
    // otherwise. Until the user types, the hint shows in grey at the same 15sp size as the text.
    TextField(
        value = pwd.value,
        onValueChange = { pwd.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(text = hint, color = Color.Gray, fontSize = 15.sp) },
        textStyle = TextStyle(color = Color.Black, fontSize = 15.sp),
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
            cursorColor = Color.Red,
            focusedIndicatorColor = Color.Red,
            unfocusedIndicatorColor = Color(0xffe5e5e5),
            disabledIndicatorColor = Color.Transparent
        )
    )
}
