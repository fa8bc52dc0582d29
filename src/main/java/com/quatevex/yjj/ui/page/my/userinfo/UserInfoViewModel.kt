/*
 * Holds the user-info page's state as state flows: a loading flag and the latest nickname-update
 * result. uploadIcon sends the image as a multipart part, then sets the returned src as the
 * profile portrait and stores it locally. updateNickName calls the API off the main thread, stores
 * the name on success and publishes the result either way.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoViewModel : ViewModel() {

    private val _showLoading = MutableStateFlow(false)
    val showLoading = _showLoading

    /**
     * Starts as a default Response before any nickname update has run.
     */
    private val _updateResult = MutableStateFlow(Response<Unit>())
    val updateResult = _updateResult

    fun uploadIcon(fileName: String, userAvatar: ByteArray?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val requestFile: RequestBody =
                    RequestBody.create("image/*".toMediaType(), userAvatar ?: ByteArray(0))
                val multipartFile = MultipartBody.Part.createFormData(
                    "files",
                    fileName,
                    requestFile
                )
                // Without a token the coroutine ends with no request, and the finally block still
                // clears loading.
                val token = Utils.getToken() ?: return@launch
                val response =
                    RetrofitBuilder.apiService.uploadUserIcon(
                        token, multipartFile
                    )
                Log.d("hb", "uploadIcon: $response")
                // A refused upload leaves the profile and the stored avatar unchanged.
                if (!response.isSuccess()) return@launch
                val portrait = ApiService.params().apply {
                    // A missing src is sent as an empty portrait value.
                    put("portrait", response.data?.src ?: "")
                }
                val updateResponse = RetrofitBuilder.apiService.updateUserIcon(
                    portrait
                )
                if (updateResponse.isSuccess()) {
                    // The stored avatar changes only after both calls succeed.
                    withContext(Dispatchers.Main) {
                        response.data?.let {
                            Utils.putUserAvatar(it.src)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("hb", "uploadIcon: ${e.message}")
            } finally {
                // Whatever the outcome, the upload is over and the loading indicator goes away.
                updateLoading(false)
            }
        }
    }

    fun updateNickName(newName:String){
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so the flag flips there and only the request
            // moves to IO.
            showLoading.value = true
            val updateResult = withContext(Dispatchers.IO){
                val params = ApiService.params().apply {
                    put("nickname", newName)
                }
                // A request that fails outright is published like a refused one, with its message.
                Response.of {
                    RetrofitBuilder.apiService.updateUserNickName(params)
                }
            }
            if(updateResult.isSuccess()){
                Utils.putUserName(newName)
            }
            // Published on success and failure alike, after the name is stored, so observers see
            // the stored name when a success arrives.
            _updateResult.value = updateResult
            showLoading.value = false
        }
    }

    fun updateLoading(show: Boolean) {
        _showLoading.value = show
    }

}
