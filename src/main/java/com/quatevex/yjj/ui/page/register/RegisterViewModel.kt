/*
 * Handles the registration screen's two network calls, both sending the mobile number with
 * internat_code 86. getCode runs in the background and publishes its result through codeState.
 * registerUser is a suspend call that returns the response directly to its caller.
 */
package com.quatevex.yjj.ui.page.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.UserToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RegisterViewModel : ViewModel() {

    /**
     * Starts with an empty Response so collectors have a value before any request finishes.
     */
    private val _codeState = MutableStateFlow(Response<Void>())
    val codeState = _codeState

    private val _registerUserState = MutableStateFlow(Response<UserToken>())
    val registerUserState = _registerUserState

    fun getCode(mobile: String) {
        // Runs on the IO dispatcher; assigning a StateFlow value is allowed from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            val params = ApiService.params().apply {
                put("mobile", mobile)
                put("internat_code", "86")
            }
            // A request that fails outright is published as a failed response without a message.
            val response = try {
                RetrofitBuilder.apiService.getRegisterCode(params)
            } catch (e: Exception) {
                Response(errcode = "-1")
            }
            _codeState.value = response
        }
    }

    /**
     * Unlike getCode, this catches nothing, so a failed request throws in the caller's coroutine.
     */
    suspend fun registerUser(mobile: String, code: String, password: String): Response<UserToken> {
        val params = ApiService.params().apply {
            put("mobile", mobile)
            put("captcha", code)
            put("internat_code", "86")
            put("password", password)
        }
        return RetrofitBuilder.apiService.registerUser(params)
    }
}
