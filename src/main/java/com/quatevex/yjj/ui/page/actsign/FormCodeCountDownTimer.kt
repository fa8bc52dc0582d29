/*
 * Counts down a code button: each tick writes the remaining whole seconds into its text, and
 * finishing restores the initial text and re-enables it.
 */
package com.quatevex.yjj.ui.page.actsign

import android.os.CountDownTimer

import androidx.compose.runtime.MutableState

/**
 *@description: 验证码倒计时
 */
internal class FormCodeCountDownTimer(
    private val btnTextValue: MutableState<String>,
    private val btnInitValue: String,
    private val btnEnabled: MutableState<Boolean>,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division means 1500 ms shows 1s, and below 1000 ms the label is left unchanged.
        if (millisUntilFinished / 1000 > 0) {
            btnTextValue.value = "${millisUntilFinished / 1000}s后重新获取"
        }
    }

    override fun onFinish() {
        btnTextValue.value = btnInitValue
        btnEnabled.value = true
    }
}
