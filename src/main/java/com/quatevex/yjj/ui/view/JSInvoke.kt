package com.quatevex.yjj.ui.view

import android.text.TextUtils
import android.webkit.JavascriptInterface

class JSInvoke(val imageUrls: List<String>, val onImageClick: (List<String>, Int) -> Unit) {
    // Called from the page's JavaScript with the URL of the tapped image
    @JavascriptInterface
    fun scanPictures(currentUrl: String) {
        if (imageUrls.isEmpty() || TextUtils.isEmpty(currentUrl))
            return
        // indexOf returns the first match, so duplicate URLs always open at their first position;
        // an unlisted URL gives -1 and is ignored.
        val index = imageUrls.indexOf(currentUrl)
        if (index > -1)
            onImageClick.invoke(imageUrls, index)
    }
}
