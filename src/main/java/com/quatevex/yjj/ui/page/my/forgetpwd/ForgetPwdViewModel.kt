/*
 * Builds parameter maps for a password reset: getCode requests a code for a mobile, and
 * updateUserPwd sends that mobile, code and new password together.
 */
package com.quatevex.yjj.ui.page.my.forgetpwd

import androidx.lifecycle.ViewModel
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder

class ForgetPwdViewModel : ViewModel() {

    suspend fun getCode(mobile: String): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
        }
        return RetrofitBuilder.apiService.getCodeForUpdatePwd(params)
    }

    suspend fun updateUserPwd(
        mobile: String,
        code: String,
        newPwd: String
    ): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
            // The verification code is sent under the key captcha, the same key the mobile-change
            // calls use.
            put("captcha", code)
            put("password", newPwd)
        }
        return RetrofitBuilder.apiService.updateUserPwd(params)
    }

}
