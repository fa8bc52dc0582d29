// Stand-in for the Aliyun player SDK (not served by any registry): a VOD play-auth source as the app
// fills it. It holds the values; nothing is played.
package com.aliyun.player.source

class VidAuth {
    var vid: String? = null
    var playAuth: String? = null
}
