/*
 * Hosts Android WebViews in Compose in three forms: a URL browser and two renderers that fill the
 * article_detail.html asset with article HTML. The URL form routes clicks, downloads, file
 * requests and back presses. Off-origin links and downloads go to external apps. A page's file
 * request is parked in the caller's valueCallback and answered from the image picker with a copy
 * in the app cache. The caller's backPressed flag is consumed in AndroidView's update.
 */
package com.quatevex.yjj.ui.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat.startActivity
import androidx.core.net.toUri
import com.quatevex.yjj.Utils
import com.quatevex.yjj.bindImgFinalClickListener
import com.quatevex.yjj.data.ArticleDetail
import com.quatevex.yjj.data.ImageContent
import com.quatevex.yjj.ui.page.webviewpage.WebViewTokenHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The caller owns both states: it sets backPressed, which is cleared here once handled, and
 * valueCallback holds the page's pending file callback between onShowFileChooser and the picker
 * result.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ComposeWebView(
    url: String,
    modifier: Modifier = Modifier,
    backPressed: MutableState<Boolean>,
    valueCallback: MutableState<ValueCallback<Array<Uri>>?>,
    onBack: () -> Unit = {},
    loadProgress: (Int) -> Unit = {},

    ) {
    val context = LocalContext.current
    // This callback runs when the GetContent picker returns, and each return path below answers
    // the stored page callback, either with an empty array or with one file URI.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri ->
            Log.d("hb", "WebViewPage:$uri ")
            // A cancelled pick gives null; an empty array tells the page nothing was chosen.
            if (uri == null) {
                valueCallback.value?.onReceiveValue(arrayOf())
                return@rememberLauncherForActivityResult
            }
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            // Only DISPLAY_NAME is requested, so getString(0) reads that column from the first
            // row.
            val cursor = context.contentResolver.query(uri, projection, null, null, null).apply {
                this?.moveToFirst()
            }
            val filename = cursor?.getString(0)
            cursor?.close()
            Log.d("hb", "WebViewPage filename:$filename ")
            val ins = context.contentResolver.openInputStream(uri)
            val bytes = ins?.readBytes()

            // Copies go to yjjCache under the external cache dir, which is created on first use.
            val fileDir = File(context.externalCacheDir, "yjjCache")
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val file = File(fileDir, File(filename).name)
            // File(filename).name drops any directory part, and this check rejects names that
            // still resolve elsewhere. For example, a display name of .. canonicalises to the
            // cache dir's own parent, whose parent is not fileDir, so the page gets an empty
            // result.
            if (file.canonicalFile.parentFile != fileDir.canonicalFile) {
                ins?.close()
                valueCallback.value?.onReceiveValue(arrayOf())
                return@rememberLauncherForActivityResult
            }
            val fos = FileOutputStream(file)
            fos.write(bytes)
            fos.flush()
            fos.close()
            ins?.close()
            // The page receives a file URI of the cached copy, not the picker's content URI.
            val fileUri = file.toUri()
            Log.d("hb", "WebViewPage file path:$fileUri ")
            valueCallback.value?.onReceiveValue(arrayOf(fileUri))
        }


    // Although this object is rebuilt on each recomposition, the WebView keeps the one set in
    // factory.
    val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            Log.d("hb", "shouldOverrideUrlLoading: ${request?.url}")
            // The "app" bridge hands out the login token, so the page stays on the origin it was
            // opened with; a link to another origin opens outside the app.
            val target = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
            // Both scheme and authority must match the url given here; the same host over http
            // instead of https counts as another origin.
            val start = Uri.parse(url)
            if (target.scheme != start.scheme || target.authority != start.authority) {
                startActivity(context, Intent(Intent.ACTION_VIEW, target), null)
                return true
            }
            // super returns false, so the WebView loads same-origin links itself.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            Log.d("hb", "onReceivedError: ${error?.description}")
        }

        override fun onReceivedHttpError(
            view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.d("hb", "onReceivedHttpError: ${errorResponse?.reasonPhrase}")
        }
    }

    val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            loadProgress(newProgress)

        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            Log.d("hb", "onShowFileChooser: ")
            // The callback is stored before launching so the result callback finds it; a second
            // request before the first returns replaces it.
            valueCallback.value = filePathCallback
            // The picker always asks for images, whatever fileChooserParams requests; returning
            // true means the app will answer filePathCallback.
            launcher.launch("image/*")
            return true
        }
    }
    // The lambda's url shadows the composable's url, so the download URL is what opens externally.
    val downloadListener =
        DownloadListener { url: String?, _: String?, _: String?, _: String?, _: Long ->
            Log.d("hb", "DownloadListener...")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            startActivity(context, intent, null)
        }
    AndroidView(modifier = modifier, factory = { context ->
        WebView(context).apply {
            // JavaScript must stay on for the app bridge registered below.
            settings.setJavaScriptEnabled(true)
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.setDomStorageEnabled(true)
            settings.setLoadsImagesAutomatically(true)
            settings.setMediaPlaybackRequiresUserGesture(false)
            isVerticalScrollBarEnabled = false
            // LOAD_NO_CACHE fetches every resource from the network instead of the HTTP cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            this.webViewClient = webViewClient
            this.webChromeClient = webChromeClient
            this.setDownloadListener(downloadListener)
            addJavascriptInterface(WebViewTokenHelper(), "app")
            // url is loaded only in factory, so a later url value does not reload the page.
            loadUrl(url)

        }
    }, update = {
        // A pending back press goes back in the page history, or leaves when there is none
        if (backPressed.value) {
            // The flag is cleared before acting, so the same press is not handled again on the
            // next update.
            backPressed.value = false
            if (it.canGoBack()) {
                it.goBack()
            } else {
                onBack()
            }
        }

    })

}

/**
 * Renders an ArticleDetail through the images-aware overload; content must be non-null, since !!
 * throws otherwise.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ComposeWebView(
    modifier: Modifier = Modifier,
    articleDetail: State<ArticleDetail>,
    onClickImage: ((url: List<String>, position: Int) -> Unit)? = null,
    loadProgress: (Int) -> Unit = {},

    ) {
    val htmlContent = articleDetail.value.content!!
    val images = articleDetail.value.images

    ComposeWebViewStringContent(
        modifier,
        htmlContent,
        images,
        onClickImage,
        loadProgress
    )

}

/**
 * The asset is a format string: its first two %s take the font-size rule and the HTML, and any
 * literal percent sign in it must be written %%.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ComposeWebViewStringContent(
    modifier: Modifier = Modifier,
    stringHtmlContent: State<String>,
    loadProgress: (Int) -> Unit = {},

    ) {

    // factory only configures the WebView; loading happens in update.
    AndroidView(modifier = modifier, factory = { context ->
        WebView(context).apply {
            settings.setJavaScriptEnabled(true)
            settings.setDomStorageEnabled(true)
            settings.setLoadsImagesAutomatically(true)
            settings.setMediaPlaybackRequiresUserGesture(false)
            isVerticalScrollBarEnabled = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            this.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    loadProgress(newProgress)

                }

            }
        }
    }, update = {
        // Reads the state here, so the page loads again whenever the HTML changes.
        var content =
            it.context.resources.assets.open("article_detail.html").content().format(
                "body .container .content *{font-size:18px !important;}", stringHtmlContent.value


            )
        it.loadDataWithBaseURL(null, content, "text/html", null, null);
        Log.d("hb", "html: " + stringHtmlContent.value)
    })

}

/**
 * Everything happens once in factory, so htmlContent or images changed after the first composition
 * never reach the page.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ComposeWebViewStringContent(
    modifier: Modifier = Modifier,
    htmlContent: String,
    images: List<ImageContent>? = emptyList(),
    onClickImage: ((url: List<String>, position: Int) -> Unit)? = null,
    loadProgress: (Int) -> Unit = {},

    ) {
    AndroidView(modifier = modifier, factory = { context ->
        WebView(context).apply {
            settings.setJavaScriptEnabled(true)
            settings.setDomStorageEnabled(true)
            settings.setLoadsImagesAutomatically(true)
            settings.setMediaPlaybackRequiresUserGesture(false)
            isVerticalScrollBarEnabled = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            this.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    loadProgress(newProgress)

                }

            }

            var content =
                context.resources.assets.open("article_detail.html").content()
            var finalHtml = htmlContent
            // When images is null, an empty list is passed.
            bindImgFinalClickListener(this, images ?: emptyList()) {
                url: List<String>, position: Int ->
                if (onClickImage != null) {
                    onClickImage(url, position)
                }

            }
            if (images != null) {


                // Each call takes the previous call's output, so replacements accumulate in list
                // order.
                for (img in images) {

                    finalHtml = Utils.replaceAllImgHtml(
                        finalHtml,
                        "<img width=\"%s\" height=\"%s\" alt=\"%s\" src=\"%s\" onclick=\"browserImage.scanPictures(\'%s\');\"   />",
                        img.pixel,
                        img.alt,
                        img.src
                    )

                }


            }
            System.out.println("html 内容>>>>>" + finalHtml)
            content =
                content.format(
                    "body .container .content *{font-size:18px !important;}", finalHtml


                )

            // With a null base URL the page loads as about:blank, so relative paths in the HTML
            // resolve against no server.
            loadDataWithBaseURL(null, content, "text/html", null, null);
            // This logs the HTML as passed in, before image tags were replaced.
            Log.d("hb", "html: " + htmlContent)
        }
    })

}

/**
 * Lines are appended with no separator, so lines a and b come back as ab. A read failure is
 * printed and the text read so far is returned. close in finally can still throw the declared
 * IOException.
 */
@Throws(IOException::class)
fun InputStream.content(): String {
    val `in` = BufferedReader(InputStreamReader(this))
    val sb = StringBuilder()
    try {
        var str: String?
        while (`in`.readLine().also { str = it } != null) {
            sb.append(str)
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // The reader and the stream are closed on every path, so callers cannot reuse the stream.
        `in`.close()
        this.close()
    }
    return sb.toString()
}
