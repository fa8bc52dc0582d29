package com.quatevex.yjj.ui.page.webviewpage

import android.webkit.JavascriptInterface
import com.quatevex.yjj.Utils

/**
 * Bridge "app" of the web pages: hands the page the stored login token ("" when there is none).
 */
class WebViewTokenHelper {
    @JavascriptInterface
    fun getToken(): String = Utils.getToken() ?: ""
}
