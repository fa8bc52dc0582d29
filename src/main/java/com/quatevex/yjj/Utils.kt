/*
 * Gathers app-wide helpers: one private SharedPreferences file, Compose status-bar styling, asset
 * and stream reading, app-store launching, HTML image placeholder filling and video player setup.
 * Utils reads YJJApp.instance when it is first touched, so it must not be used before the
 * application's onCreate has stored that instance. Login state, token and profile strings go
 * through the generic put/get wrappers under fixed keys. getCityDatas uses
 * getContentFromInputStream to turn the asset into one string before Gson maps it. The
 * AliyunVodPlayerView.init extension calls initPlayerConfig, which then calls initCacheConfig,
 * copying values out of GlobalPlayerConfig.
 */
package com.quatevex.yjj

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.alivcplayerexpand.theme.Theme
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.svideo.common.utils.FileUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quatevex.yjj.data.City
import com.quatevex.yjj.data.ImageContent
import com.quatevex.yjj.ui.view.JSInvoke
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.util.regex.Matcher

object Utils {
    private const val sp_name = "yjj_sp"
    /**
     * Resolved once, on first access to Utils; private mode keeps the stored login and profile
     * values to this app.
     */
    private val sp = YJJApp.instance.getSharedPreferences(sp_name, Context.MODE_PRIVATE)



    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after already sees the new value.
     */
    fun putBoolean(key:String,value:Boolean) {
        sp.edit().putBoolean(key,value).apply()
    }

    /**
     * Missing keys read as false, so isLogin is false until putLogin(true) has run.
     */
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
     * Returns null for a key never written; the token and user getters pass that null on.
     */
    fun getString(key:String):String? {
       return sp.getString(key,null)
    }

    fun getToken():String? {
       return getString("token")
    }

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

    /**
     * A call with no arguments resolves to this overload rather than the defaulted one below, so
     * it gives a white bar with dark icons, not a transparent one.
     */
    @Composable
    fun StatusBar() {
       rememberSystemUiController().setStatusBarColor(Color.White,true)
    }

    @Composable
    fun StatusBar(color: Color = Color.Transparent,isDarkIcon:Boolean=true) {
        rememberSystemUiController().setStatusBarColor(color,isDarkIcon)
    }


    /**
     * Unwraps ContextWrapper layers through baseContext until it meets an Activity; any other
     * context ends in null.
     */
    fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }


    /**
     * Reads the bundled province_city.json asset, takes its "area" array and maps it to City
     * objects; failing to open the asset is logged and yields an empty list.
     */
    fun getCityDatas():List<City> {
        var ins: InputStream?=null
        try {
            ins = YJJApp.instance.assets.open("province_city.json")
            val contentFromInputStream = getContentFromInputStream(ins)
        val asJsonArray = JsonParser.parseString(contentFromInputStream).asJsonObject.getAsJsonArray("area")
            if(asJsonArray.isJsonArray){
                // The anonymous TypeToken subclass keeps the generic List<City> type at runtime,
                // so Gson builds City elements rather than plain maps.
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
        // A missing "market" value becomes an empty string, which matches no key in markets.
        val channel = getChannel(app) ?: ""
        Log.d("hb",channel)
        val pkgs = markets[channel]
        val packageManager = app.packageManager
        // Installed package names are collected once so each candidate store can be checked with
        // contains.
        val packageInfos = packageManager.getInstalledPackages(0)
        val list = packageInfos.map {
            it.packageName
        }
        val pkg = pkgs?.find {
            list.contains(it)
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=${app.applicationContext.packageName}")
                setPackage(pkg)
                // Needed because the activity is started from the application context, not from an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            app.applicationContext.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the "market" string from the meta-data entries of this app's manifest application
     * element.
     */
    private fun getChannel(context: YJJApp): String? {
        return context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA).metaData.getString("market")
    }


    /**
     * html中将图片占位符<!--IMG#n-->替换为自定义格式
     */
    fun replaceAllImgHtml(content: String, imageHtml: String, pixels: String, alt: String, picSrc: String): String {
        // Only the first <!--IMG#n--> placeholder is replaced per call; unless pixels holds
        // exactly one "*", content comes back unchanged.
        var temp = content
        if (!TextUtils.isEmpty(pixels)) {
            if (pixels.contains("*")) {
                val split = pixels.split("*")
                if (split.size == 2) {
                    val width = split.get(0)
                    val height = split.get(1)
                    // Example: pixels "640*480" gives "640px" and "480px" as the first two format
                    // arguments, then alt and picSrc twice, so imageHtml needs five placeholders
                    // in that order.
                    val insertContent = String.format(imageHtml, width + "px", height + "px", alt, picSrc, picSrc)
                    // Escapes "$" and backslashes so replaceFirst inserts the built HTML literally
                    // instead of reading group references.
                    val replaceAll = Matcher.quoteReplacement(insertContent)
                    temp = Regex("<!--IMG#\\d+-->").replaceFirst(content,replaceAll)
                }

            }
        }
        return temp
    }

}

/**
 * 给html的所有图片绑定最终的点击监听
 */
fun bindImgFinalClickListener(webView: WebView, pImgBeanList: List<ImageContent>, clickListener:(List<String>, Int) -> Unit) {

    // Copies only each image's src, keeping the list order.
    val ls = ArrayList<String>()
    for (imageContent in pImgBeanList) {
        ls.add(imageContent.src)
    }

    // Registers the bridge under the name browserImage, so page scripts reach it as
    // window.browserImage once a page loads after this call.
    webView.addJavascriptInterface(JSInvoke(ls, clickListener), "browserImage")
}

/**
 * 从inputStream中获取字符串
 */
fun getContentFromInputStream(ins: InputStream): String {
    // No charset is given, so the platform default charset decodes the bytes.
    val inputStreamReader = InputStreamReader(ins)
    val br = BufferedReader(inputStreamReader)

    val stringBuilder = StringBuilder()
    try {
        // Lines are appended without separators, so line breaks are dropped; an empty stream
        // yields an empty string.
        br.readLine()?.let {
            var temp = it
            stringBuilder.append(temp)
            while (true) {
                temp = br.readLine() ?: break
                stringBuilder.append(temp)
            }
        }
        return stringBuilder.toString()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // Closes both the reader and the passed stream, so the caller's stream cannot be read
        // again.
        closeReader(br)
        closeInputStream(ins)
    }
    // Reached only when reading threw an IOException.
    return ""

}

/**
 * 关闭inputStream
 */
fun closeInputStream(pInputStream: InputStream?) {
    // Null is ignored and close failures are only logged, so this can be called from cleanup code
    // without throwing.
    if (null != pInputStream) {
        try {
            pInputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * 关闭reader
 */
fun closeReader(pReader: Reader?) {
    // Same rule as closeInputStream: null is skipped and failures are logged.
    if (null != pReader) {
        try {
            pReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}

/**
 * 初始化
 */
fun AliyunVodPlayerView.init() {
    // Keeps the display awake while this view is shown.
    keepScreenOn = true

    setTheme(Theme.Blue)
    //设置是否自动播放
    setAutoPlay(true)
    //设置仅全屏播放
    needOnlyFullScreenPlay(false)
    //初始化一些配置信息
    initPlayerConfig(this)
}

/**
 * 设置播放器的一些配置值
 */
private fun initPlayerConfig(mAliyunVodPlayerView:AliyunVodPlayerView) {
    //硬解码
    mAliyunVodPlayerView.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType)
    //设置镜像
    mAliyunVodPlayerView.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode)
    //设置旋转
    mAliyunVodPlayerView.setRenderRotate(GlobalPlayerConfig.mRotateMode)
    //设置默认带宽
    mAliyunVodPlayerView.setDefaultBandWidth(GlobalPlayerConfig.mCurrentMutiRate.value)

    // Each buffer and network field is copied from the shared GlobalPlayerConfig.PlayConfig, so
    // later changes there reach a view only when init runs again.
    mAliyunVodPlayerView.playerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration
    mAliyunVodPlayerView.playerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration
    mAliyunVodPlayerView.playerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration
    mAliyunVodPlayerView.playerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime
    mAliyunVodPlayerView.playerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout
    mAliyunVodPlayerView.playerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize
    mAliyunVodPlayerView.playerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer
    mAliyunVodPlayerView.playerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy
    mAliyunVodPlayerView.playerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount
    mAliyunVodPlayerView.playerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei

    // 播放器停止时清理当前画面
    mAliyunVodPlayerView.playerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop

    // Hands the edited config back through the property setter once every field has been filled.
    mAliyunVodPlayerView.playerConfig = mAliyunVodPlayerView.playerConfig


    //设置缓存配置
    initCacheConfig(mAliyunVodPlayerView)


}
/**
 * 设置播放器的缓存配置
 */
private fun initCacheConfig(mAliyunVodPlayerView:AliyunVodPlayerView) {
    val cacheConfig = CacheConfig()
    // The cache path is written into the shared GlobalPlayerConfig first and then copied into
    // cacheConfig, so other readers of that global see the same directory.
    GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(mAliyunVodPlayerView.context) + GlobalPlayerConfig.CACHE_DIR_PATH
    //开启缓存功能
    cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache
    //缓存目录
    cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir
    //设置缓存的最大时长，单位秒
    cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS
    //设置缓存文件的可用最大值，单位MB
    cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB
    // Applied only after all four cache fields are set.
    mAliyunVodPlayerView.setCacheConfig(cacheConfig)
}
