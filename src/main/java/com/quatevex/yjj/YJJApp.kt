/*
 * Exposes the running Application through instance; reading it before onCreate throws
 * UninitializedPropertyAccessException.
 */
package com.quatevex.yjj

import android.app.Application

class YJJApp:Application() {
    companion object{
        private lateinit var app:YJJApp
        val instance:YJJApp
            get() = app
    }
    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
