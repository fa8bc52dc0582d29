/*
 * Loads the sign-up form for one event, named by the "id" entry in the saved state, along with a
 * province-to-city table, and sends the filled form and verification-code requests. On
 * construction, one coroutine fetches the form items on the IO dispatcher and publishes them to
 * signPageDatas, then builds the city map and publishes it to cities, so the form always arrives
 * before the cities. submitSignForm and getCode are suspend functions that run their requests on
 * the IO dispatcher and return the server's Response to the caller. Each request starts from
 * ApiService.params() and adds the id.
 */
package com.quatevex.yjj.ui.page.actsign

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatevex.yjj.Utils
import com.quatevex.yjj.api.ApiService
import com.quatevex.yjj.api.Response
import com.quatevex.yjj.api.RetrofitBuilder
import com.quatevex.yjj.data.City
import com.quatevex.yjj.data.FormItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SavedStateHandle must hold a String under "id"; every request reads it with !!, which throws
 * if it is absent.
 */
class ActSignViewModel(private val stateHandle: SavedStateHandle) : ViewModel() {
    val signPageDatas = MutableStateFlow<List<FormItem>>(listOf())
    val cities = MutableStateFlow<Map<City, List<City>>>(mapOf())

    init {
        viewModelScope.launch {
            val formPageList = withContext(Dispatchers.IO) {
                val map = ApiService.params()
                // This read sits outside the try, so a missing id is not caught by the catch
                // below.
                map["id"] = stateHandle.get<String>("id")!!
                try {
                    val response = RetrofitBuilder.apiService.getActSignPageDatas(map)
                    response.data?.data
                } catch (e: Exception) {
                    Log.d("hb", "ActSignViewModel Exception: ${e.message}")
                    null
                }
            }
            // A missing or null response body, or a request that fails outright, leaves the form
            // empty instead of failing.
            signPageDatas.value = formPageList ?: listOf()

            // provinces mapped to their cities
            cities.value = withContext(Dispatchers.IO) {

                val map = mutableMapOf<City, List<City>>()
                // Each province becomes a key mapped to its own items; if getCityDatas returns
                // an empty list, the map stays empty.
                Utils.getCityDatas().forEach {
                    map[it] = it.items
                }

                map
            }
        }
    }

    /**
     * Only non-null, non-blank text fields are sent, each under a data[...] key: a name of "  " is
     * left out, while "abc" becomes data[user_name]=abc. Note that department goes to data[dept]
     * and birthday to data[birth].
     */
    suspend fun submitSignForm(
        name: String?,
        mobile: String?,
        code: String?,
        company: String?,
        job: String?,
        city: CityState,
        sex: String?,
        birthday: String?,
        department: String?,
        industry: String?,
        address: String?,
        email: String?,
        attr: String?
    ): Response<Void> {

        return withContext(Dispatchers.IO) {
            val map = ApiService.params()
            map["id"] = stateHandle.get<String>("id")!!
            name?.takeIf { it.isNotBlank() }?.also { map["data[user_name]"] = it }
            mobile?.takeIf { it.isNotBlank() }?.also { map["data[mobile]"] = it }
            code?.takeIf { it.isNotBlank() }?.also { map["data[code]"] = it }
            company?.takeIf { it.isNotBlank() }?.also { map["data[company]"] = it }
            job?.takeIf { it.isNotBlank() }?.also { map["data[job]"] = it }
            val province = city.province
            val cityItem = city.city
            // Province and city are sent as their ids whenever they are non-null, with no blank
            // check, and either can be sent without the other.
            province?.also {
                map["data[province]"] = it.id
            }
            cityItem?.also {
                map["data[city]"] = it.id
            }

            industry?.takeIf { it.isNotBlank() }?.also { map["data[industry]"] = it }
            address?.takeIf { it.isNotBlank() }?.also { map["data[address]"] = it }
            department?.takeIf { it.isNotBlank() }?.also { map["data[dept]"] = it }
            birthday?.takeIf { it.isNotBlank() }?.also { map["data[birth]"] = it }
            sex?.takeIf { it.isNotBlank() }?.also { map["data[sex]"] = it }
            email?.takeIf { it.isNotBlank() }?.also { map["data[email]"] = it }
            attr?.takeIf { it.isNotBlank() }?.also { map["data[attr]"] = it }
            RetrofitBuilder.apiService.submitActSignForm(map)
        }
    }

    /**
     * Sends the mobile number as given, with no blank check, together with the event id.
     */
    suspend fun getCode(mobile: String): Response<Void> {
        return withContext(Dispatchers.IO) {
            val map = ApiService.params()
            map["mobile"] = mobile
            map["id"] = stateHandle.get<String>("id")!!
            RetrofitBuilder.apiService.getActSignFormCode(map)
        }
    }
}
