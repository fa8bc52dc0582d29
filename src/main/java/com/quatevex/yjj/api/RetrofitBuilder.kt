/*
 * Builds the one ApiService instance the app uses, configured once when the object is first
 * accessed. The base URL comes from a string resource, the OkHttp client logs each request and
 * response line, and Gson decodes bodies into Response wrappers.
 */
package com.quatevex.yjj.api

import com.quatevex.yjj.R
import com.quatevex.yjj.YJJApp

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
    /**
     * YJJApp.instance must be set before first access, and Retrofit requires this URL to end in a
     * slash.
     */
    private val BASE_URL = YJJApp.instance.resources.getString(R.string.baseUrl)

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
                .client(
                        OkHttpClient.Builder()
                                .addInterceptor(
                                        HttpLoggingInterceptor()
                                                .setLevel(HttpLoggingInterceptor.Level.BASIC)
                                )
                                .build()
                )
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    val apiService: ApiService = getRetrofit().create(ApiService::class.java)
}
