package com.quatevex.yjj

import android.webkit.WebView
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.alivcplayerexpand.theme.Theme
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.svideo.common.utils.FileUtils
import com.quatevex.yjj.data.ImageContent
import com.quatevex.yjj.ui.view.JSInvoke
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader

/**
 * 给html的所有图片绑定最终的点击监听
 */
fun bindImgFinalClickListener(webView: WebView, pImgBeanList: List<ImageContent>, clickListener:(List<String>, Int) -> Unit) {

    // Image order here defines the index passed back to clickListener.
    val ls = ArrayList<String>()
    for (imageContent in pImgBeanList) {
        ls.add(imageContent.src)
    }

    // Page scripts reach JSInvoke through the global name "browserImage"; changing it breaks the
    // JavaScript side.
    webView.addJavascriptInterface(JSInvoke(ls, clickListener), "browserImage")
}

/**
 * 从inputStream中获取字符串
 */
fun getContentFromInputStream(ins: InputStream): String {
    // Uses the platform default charset, which is UTF-8 on Android.
    val inputStreamReader = InputStreamReader(ins)
    val br = BufferedReader(inputStreamReader)

    val stringBuilder = StringBuilder()
    try {
        // readLine strips line terminators and none are re-added, so the result is one joined
        // line; an empty stream yields "".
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
        // Closes the caller's stream too, so the stream must not be reused after this call;
        // closing it again later is harmless.
        closeReader(br)
        closeInputStream(ins)
    }
    // Reached only after an IOException, making read failure look like empty content.
    return ""

}

/**
 * 关闭inputStream
 */
fun closeInputStream(pInputStream: InputStream?) {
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

    // Assigning the config back is what applies the field changes above to the player.
    mAliyunVodPlayerView.playerConfig = mAliyunVodPlayerView.playerConfig


    //设置缓存配置
    initCacheConfig(mAliyunVodPlayerView)


}
/**
 * 设置播放器的缓存配置
 */
private fun initCacheConfig(mAliyunVodPlayerView:AliyunVodPlayerView) {
    val cacheConfig = CacheConfig()
    // The cache directory is written back into the shared global config before being copied, so
    // every view shares this path.
    GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(mAliyunVodPlayerView.context) + GlobalPlayerConfig.CACHE_DIR_PATH
    //开启缓存功能
    cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache
    //缓存目录
    cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir
    //设置缓存的最大时长，单位秒
    cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS
    //设置缓存文件的可用最大值，单位MB
    cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB
    mAliyunVodPlayerView.setCacheConfig(cacheConfig)
}
