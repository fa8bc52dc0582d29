package com.quatevex.yjj.ui.view.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.quatevex.yjj.init

@Composable
fun YjjAliPlayer(
    vidAuth: VidAuth? = null,
    uriRtmp: String? = null,
    coverImage: String? = null,
    onBack: (() -> Unit)? = null
) {


    // Saved across configuration changes so that the view recreated after rotation can seek back
    // to where playback stood; it starts at 0 on first composition.
    val positionCurrentPlay =  rememberSaveable { mutableStateOf(0) }

    var aliyunVodPlayerView: AliyunVodPlayerView? = null

    // The source that the view was last handed (the factory's, at first); update hands it over
    // again only when the caller passes another one.
    val handedSource = remember { arrayOf(vidAuth?.vid, vidAuth?.playAuth, uriRtmp) }

    AndroidView(modifier = Modifier.fillMaxWidth(), factory = {
        aliyunVodPlayerView = AliyunVodPlayerView(it)
        aliyunVodPlayerView?.init()
        //屏幕方向切换监听，记录当前播放位置
        aliyunVodPlayerView?.setOrientationChangeListener { isFullScreen, mode ->

            positionCurrentPlay.value = aliyunVodPlayerView?.mCurrentPosition?.toInt() ?: 0

        }
        //准备完成监听
        aliyunVodPlayerView?.setOnPreparedListener{
        }

        //移动网络播放停止回调
        aliyunVodPlayerView?.setOnMobileNetStopPlayListener{
            // Leaving on a mobile-network stop relies on the caller's onBack; with a null onBack
            // nothing happens.
            onBack?.invoke()
        }

        //播放错误监听
        aliyunVodPlayerView?.setOnErrorListener {
            println("播放出错：code=${it.code},msg=${it.msg}")
        }
        //超时播放监听
        aliyunVodPlayerView?.setOnTimeExpiredErrorListener {
            println("连接超时！")
        }

        if (vidAuth != null) {
            aliyunVodPlayerView?.setAuthInfo(vidAuth)
        }

        if (uriRtmp != null) {
            // The source is set whenever uriRtmp is non-null; if vidAuth is also given, both
            // setters are called, auth first.
            val source = UrlSource()
            source.uri = uriRtmp
            aliyunVodPlayerView?.setLocalSource(source)
        }

        if (coverImage != null) {
            aliyunVodPlayerView?.setCoverUri(coverImage)
        }

        aliyunVodPlayerView!!
    }, update = {
        // update runs after factory and again on recomposition and whenever the saved position
        // changes; the source is set again only when it differs from the one handed over, while
        // the position seek below repeats each time.
        val wanted = arrayOf(vidAuth?.vid, vidAuth?.playAuth, uriRtmp)
        if (!wanted.contentEquals(handedSource)) {
            wanted.copyInto(handedSource)
            if (vidAuth != null) {
                it.setAuthInfo(vidAuth)
            }

            if (uriRtmp != null) {
                val source = UrlSource()
                source.uri = uriRtmp
                it.setLocalSource(source)
            }
        }

        it.seekTo(positionCurrentPlay.value)

    })

    // aliyunVodPlayerView is a plain local, so this key is captured during composition while the
    // factory has not yet run; the dispose block reads the variable later and reaches the view
    // that the factory set.
    DisposableEffect(aliyunVodPlayerView) {
        onDispose {
            aliyunVodPlayerView?.onDestroy()
        }
    }
}

@Composable
fun YjjAliPlayer() {


    val pos = rememberSaveable { mutableStateOf(0) }

    var aliyunVodPlayerView: AliyunVodPlayerView? = null


    AndroidView(modifier = Modifier.fillMaxWidth(), factory = {
        aliyunVodPlayerView = AliyunVodPlayerView(it)
        aliyunVodPlayerView?.init()
        //屏幕方向切换监听，记录当前播放位置
        aliyunVodPlayerView?.setOrientationChangeListener { isFullScreen, mode ->
            aliyunVodPlayerView?.run {
                // mCurrentPosition is narrowed to Int for the saved state; a position past Int
                // range would wrap.
                println("pos=${mCurrentPosition.toInt()}")
                pos.value = mCurrentPosition.toInt()
            }
        }
        //准备完成监听
        aliyunVodPlayerView?.setOnPreparedListener{
        }

        //播放错误监听
        aliyunVodPlayerView?.setOnErrorListener {
            println("播放出错：code=${it.code},msg=${it.msg}")
        }
        //超时播放监听
        aliyunVodPlayerView?.setOnTimeExpiredErrorListener {
            println("连接超时！")
        }
        // 待播放的链接
        val source = UrlSource()

        source.uri =
            "http://vfx.mtime.cn/Video/2019/03/12/mp4/190312143927981075.mp4"
        aliyunVodPlayerView?.setLocalSource(source)


        aliyunVodPlayerView!!
    }, update = {

        println("update..")

        it.seekTo(pos.value)

    })

    // Same ordering as above: the key is null at composition, and disposal destroys whatever view
    // the factory assigned.
    DisposableEffect(aliyunVodPlayerView) {
        onDispose {
            aliyunVodPlayerView?.onDestroy()
        }
    }
}
