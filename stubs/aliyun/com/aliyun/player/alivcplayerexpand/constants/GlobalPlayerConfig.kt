// Stand-in for the Aliyun player demo module (not served by any registry): the shared defaults that
// the app copies onto each player view.
package com.aliyun.player.alivcplayerexpand.constants

object GlobalPlayerConfig {
    const val CACHE_DIR_PATH = "/aliyunPlayerCache"
    var mEnableHardDecodeType = true
    var mMirrorMode = 0
    var mRotateMode = 0
    var mCurrentMutiRate = MutiRate.RATE_3000

    enum class MutiRate(val value: Int) { RATE_400(400), RATE_900(900), RATE_1500(1500), RATE_3000(3000) }

    object PlayConfig {
        var mStartBufferDuration = 500
        var mHighBufferDuration = 3000
        var mMaxBufferDuration = 50000
        var mMaxDelayTime = 5000
        var mNetworkTimeout = 15000
        var mMaxProbeSize = -1
        var mReferrer = ""
        var mHttpProxy = ""
        var mNetworkRetryCount = 2
        var mEnableSei = false
        var mEnableClearWhenStop = false
    }

    object PlayCacheConfig {
        var mDir = ""
        var mEnableCache = false
        var mMaxDurationS = 100L
        var mMaxSizeMB = 200
    }
}
