package com.quatevex.yjj.ui.page.my.accountpwd

import androidx.lifecycle.ViewModel
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder

class ModifyMobileViewModel : ViewModel() {

    /**
     * Requests a code for the currently bound number, the first step of a mobile change;
     * parameters go to getCodeForOldMobile.
     */
    suspend fun getCodeForMobile(mobile: String): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
        }
        return RetrofitBuilder.apiService.getCodeForOldMobile(params)
    }

    /**
     * Same request shape as getCodeForMobile but sent to getCodeForNewMobile, so it is meant
     * for the replacement number.
     */
    suspend fun getCodeForMobileNew(mobile: String): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
        }
        return RetrofitBuilder.apiService.getCodeForNewMobile(params)
    }

    /**
     * The code is sent under the key "captcha", not "code"; the server expects that key.
     */
    suspend fun checkMobile(mobile: String, code: String): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
            put("captcha", code)
        }
        return RetrofitBuilder.apiService.checkMobile(params)
    }

    /**
     * Sends the same mobile and captcha pair as checkMobile, this time to updateMobile.
     */
    suspend fun updateMobile(mobile: String, code: String): Response<Unit> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
            put("captcha", code)
        }
        return RetrofitBuilder.apiService.updateMobile(params)
    }

}
