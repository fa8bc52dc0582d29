// Stand-in for the Aliyun player demo view (a video renderer no registry serves): it keeps the
// source, auth, cover and settings it is given and shows what it would play; it plays nothing.
package com.aliyun.player.alivcplayerexpand.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.aliyun.player.alivcplayerexpand.theme.Theme
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth

class AliyunVodPlayerView(context: Context) : FrameLayout(context) {
    class PlayerConfig {
        var mStartBufferDuration = 0
        var mHighBufferDuration = 0
        var mMaxBufferDuration = 0
        var mMaxDelayTime = 0
        var mNetworkTimeout = 0
        var mMaxProbeSize = 0
        var mReferrer: String? = null
        var mHttpProxy: String? = null
        var mNetworkRetryCount = 0
        var mEnableSEI = false
        var mClearFrameWhenStop = false
    }

    class ErrorInfo(val code: Int, val msg: String)

    fun interface OnOrientationChangeListener { fun orientationChange(isFullScreen: Boolean, mode: Int) }
    fun interface OnPreparedListener { fun onPrepared() }
    fun interface OnMobileNetStopPlayListener { fun onStop() }
    fun interface OnErrorListener { fun onError(info: ErrorInfo) }
    fun interface OnTimeExpiredErrorListener { fun onTimeExpiredError() }

    private val label = TextView(context).also { addView(it) }

    var mCurrentPosition: Long = 0
    var playerConfig = PlayerConfig()
    var theme: Theme? = null; private set
    var autoPlay = false; private set
    var cacheConfig: CacheConfig? = null; private set
    var authInfo: VidAuth? = null; private set
    var localSource: UrlSource? = null; private set
    var coverUri: String? = null; private set
    var destroyed = false; private set

    fun setTheme(theme: Theme) { this.theme = theme }
    fun setAutoPlay(autoPlay: Boolean) { this.autoPlay = autoPlay }
    /**
     * These settings are ignored here, unlike the Aliyun view, which passes them to its player.
     */
    fun needOnlyFullScreenPlay(only: Boolean) {}
    fun setEnableHardwareDecoder(enable: Boolean) {}
    fun setRenderMirrorMode(mode: Int) {}
    fun setRenderRotate(mode: Int) {}
    fun setDefaultBandWidth(bandWidth: Int) {}
    fun setCacheConfig(config: CacheConfig) { cacheConfig = config }
    /**
     * The listeners are dropped, so none of these callbacks ever fires in this stub, unlike the
     * Aliyun view, which keeps them and calls them on player events.
     */
    fun setOrientationChangeListener(listener: OnOrientationChangeListener) {}
    fun setOnPreparedListener(listener: OnPreparedListener) {}
    fun setOnMobileNetStopPlayListener(listener: OnMobileNetStopPlayListener) {}
    fun setOnErrorListener(listener: OnErrorListener) {}
    fun setOnTimeExpiredErrorListener(listener: OnTimeExpiredErrorListener) {}

    fun setAuthInfo(auth: VidAuth) { authInfo = auth; show() }
    fun setLocalSource(source: UrlSource) { localSource = source; show() }
    fun setCoverUri(uri: String) { coverUri = uri; show() }
    fun seekTo(position: Int) { mCurrentPosition = position.toLong() }
    fun onDestroy() { destroyed = true }

    private fun show() {
        label.text = localSource?.uri ?: authInfo?.vid ?: coverUri ?: ""
    }
}
