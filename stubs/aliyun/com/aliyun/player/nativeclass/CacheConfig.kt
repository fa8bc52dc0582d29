// Stand-in for the Aliyun player SDK (not served by any registry): the player's cache settings.
package com.aliyun.player.nativeclass

class CacheConfig {
    var mEnable: Boolean = false
    var mDir: String? = null
    var mMaxDurationS: Long = 0
    var mMaxSizeMB: Int = 0
}
