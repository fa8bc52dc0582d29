package com.quatevex.yjj.ui.page.actsign

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.quatevex.yjj.api.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 获取验证码按钮点击事件
 */
class SendCodeAction(
    private val mobile: MutableState<String>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val viewModel: ActSignViewModel
) : () -> Boolean {
    /**
     * Returns whether a request was started: false only for an empty number, true as soon as the
     * coroutine is launched, before the send result is known.
     */
    override fun invoke(): Boolean {
        // An empty number stops here with a prompt and no network call.
        if (mobile.value.isNullOrEmpty()) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
            return false
        }

        // The request runs in scope, so it ends if that scope is cancelled.
        scope.launch {
            // mobile.value is read inside the coroutine, so it uses the value current when the
            // coroutine runs.
            // A request that fails outright is shown like a refused one.
            val response = Response.of {
                viewModel.getCode(mobile.value)
            }
            if (response.isSuccess()) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "验证码发送失败：${response.errstr} ", Toast.LENGTH_SHORT).show()
            }
        }
        return true
    }
}
