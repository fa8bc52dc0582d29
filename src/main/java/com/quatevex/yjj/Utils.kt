package com.quatevex.yjj

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quatevex.yjj.data.City
import java.io.IOException
import java.io.InputStream
import java.util.regex.Matcher

object Utils {
    private const val sp_name = "yjj_sp"
    /**
     * Initialised on first use of Utils, so it reads YJJApp.instance then; touching Utils before
     * YJJApp.onCreate has run throws instead of returning defaults.
     */
    private val sp = YJJApp.instance.getSharedPreferences(sp_name, Context.MODE_PRIVATE)



    fun putBoolean(key:String,value:Boolean) {
        sp.edit().putBoolean(key,value).apply()
    }

    fun getBoolean(key:String):Boolean {
        return sp.getBoolean(key,false)
    }

    fun getBoolean(key:String,defValue:Boolean):Boolean {
        return sp.getBoolean(key,defValue)
    }

    fun putString(key:String,value:String){
        sp.edit().putString(key,value).apply()
    }

    /**
     * Returns null for a key never written, so callers must handle a fresh install.
     */
    fun getString(key:String):String? {
       return sp.getString(key,null)
    }

    fun getToken():String? {
       return getString("token")
    }

    /**
     * Defaults to false, so a missing flag reads as logged out.
     */
    fun isLogin():Boolean {
        return getBoolean("isLogin")
    }

    fun putLogin(isLogin: Boolean) {
        putBoolean("isLogin",isLogin)
    }

    fun putToken(token:String) {
        putString("token",token)
    }

    fun putUserAvatar(userAvatar: String) {
        putString("userAvatar",userAvatar)
    }


    fun putUserName(userName: String) {
        putString("userName",userName)
    }

    fun putUserPhone(userPhone: String) {
        putString("userPhone",userPhone)
    }

    fun getUserAvatar():String? {
        return getString("userAvatar")
    }


    fun getUserName():String? {
        return getString("userName")
    }

    fun getUserPhone():String? {
        return getString("userPhone")
    }

    @Composable
    fun StatusBar() {
       rememberSystemUiController().setStatusBarColor(Color.White,true)
    }

    @Composable
    fun StatusBar(color: Color = Color.Transparent,isDarkIcon:Boolean=true) {
        rememberSystemUiController().setStatusBarColor(color,isDarkIcon)
    }


    /**
     * Walks the ContextWrapper chain down to the first Activity; returns null when the chain ends
     * in a non-Activity context such as the Application.
     */
    fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }


    fun getCityDatas():List<City> {
        var ins: InputStream?=null
        try {
            ins = YJJApp.instance.assets.open("province_city.json")
            val contentFromInputStream = getContentFromInputStream(ins)
        // A missing "area" key or a non-object root throws an unchecked exception that the
        // IOException catch does not handle.
        val asJsonArray = JsonParser.parseString(contentFromInputStream).asJsonObject.getAsJsonArray("area")
            if(asJsonArray.isJsonArray){
                return Gson().fromJson<List<City>>(asJsonArray, object : TypeToken<List<City>>() {}.type)
            }
        }catch (e:IOException){
            e.printStackTrace()
        }finally {
            try {
                ins?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
        }
        // Reached when the asset cannot be read, so callers get an empty list rather than null.
        return emptyList()
    }

    fun startMarket() {
        val app = YJJApp.instance
        val markets = mapOf(
            "yyb" to listOf("com.tencent.android.qqdownloader"),
            "huawei" to listOf("com.huawei.appmarket"),
            "oppo" to listOf("com.oppo.market","com.heytap.market"),
            "vivo" to listOf("com.bbk.appstore"),
            "mi" to listOf("com.xiaomi.market")
        )
        // A missing "market" entry becomes "", which matches no key, so pkgs is null.
        val channel = getChannel(app) ?: ""
        Log.d("hb",channel)
        val pkgs = markets[channel]
        val packageManager = app.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)
        val list = packageInfos.map {
            it.packageName
        }
        // Picks the first store for the channel that is actually installed; null leaves the intent
        // unbound to any package.
        val pkg = pkgs?.find {
            list.contains(it)
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=${app.applicationContext.packageName}")
                setPackage(pkg)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Launching from the application context needs FLAG_ACTIVITY_NEW_TASK; any failure to
            // resolve a store is silently dropped.
            app.applicationContext.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun getChannel(context: YJJApp): String? {
        return context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA).metaData.getString("market")
    }


    /**
     * html中将图片占位符<!--IMG#n-->替换为自定义格式
     */
    fun replaceAllImgHtml(content: String, imageHtml: String, pixels: String, alt: String, picSrc: String): String {
        var temp = content
        // Only "W*H" with exactly two parts produces a replacement; otherwise content is returned
        // unchanged.
        if (!TextUtils.isEmpty(pixels)) {
            if (pixels.contains("*")) {
                val split = pixels.split("*")
                if (split.size == 2) {
                    val width = split.get(0)
                    val height = split.get(1)
                    // imageHtml must take five %s arguments in this order: width, height, alt,
                    // src, src. For "640*480" width becomes "640px".
                    val insertContent = String.format(imageHtml, width + "px", height + "px", alt, picSrc, picSrc)
                    // Escapes $ and \ in the built HTML so replaceFirst inserts it literally.
                    val replaceAll = Matcher.quoteReplacement(insertContent)
                    // Replaces only the first placeholder, so the caller repeats this once per
                    // image, in order.
                    temp = Regex("<!--IMG#\\d+-->").replaceFirst(content,replaceAll)
                }

            }
        }
        return temp
    }

}
