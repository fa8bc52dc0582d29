/*
 * Holds the signed-in user's profile for the my page. On creation it fetches the login user info
 * on the IO dispatcher; on success it stores the User in a StateFlow and saves avatar, name and
 * phone through Utils on the main thread, with null fields saved as empty strings. getAuthStatus
 * is a separate on-demand request, also run on IO.
 */
package com.quatevex.yjj.ui.page.my

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyViewModel : ViewModel() {
    private val _user = MutableStateFlow(User())
    /**
     * This is the same MutableStateFlow, not a read-only view, so collectors can also write to it.
     */
    val user = _user
    suspend fun getAuthStatus(): Response<JsonObject> = withContext(Dispatchers.IO) {
            val params = ApiService.params()
            RetrofitBuilder.apiService.getAuthStatus(params)
        }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // A request that fails outright leaves the empty User as well.
            try {
                val params = ApiService.params()
                val result = RetrofitBuilder.apiService.getLoginUserInfo(params)
                if (result.isSuccess()) {
                    // If a successful result has null data, this throws, and the catch below logs
                    // it.
                    _user.value = result.data!!
                    withContext(Dispatchers.Main) {
                        Utils.putUserAvatar(_user.value.icon ?: "")
                        Utils.putUserName(_user.value.userName ?: "")
                        Utils.putUserPhone(_user.value.mobile ?: "")
                    }
                }
            } catch (e: Exception) {
                Log.d("hb", "MyViewModel Exception: ${e.message}")
            }
        }
    }
}
