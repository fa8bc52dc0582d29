/*
 * Sends a login request: login adds mobile, password and a fixed internat_code value to the base
 * ApiService.params map and returns the Retrofit response as is, letting any exception reach the
 * caller.
 */
package com.quatevex.yjj.ui.page.login

import androidx.lifecycle.ViewModel
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.LoginResponse

class LoginViewModel : ViewModel() {

    suspend fun login(
        mobile: String,
        pwd: String
    ): Response<LoginResponse> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
            put("password", pwd)
            put("internat_code", "86")
        }
        return RetrofitBuilder.apiService.login(params)
    }
}
