// Stand-in for the Aliyun player SDK (not served by any registry): a source given by URL.
package com.aliyun.player.source

class UrlSource {
    var uri: String? = null
}
