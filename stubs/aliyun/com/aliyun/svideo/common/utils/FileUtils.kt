// Stand-in for the Aliyun demo common module (not served by any registry): the app's files folder.
package com.aliyun.svideo.common.utils

import android.content.Context

object FileUtils {
    fun getDir(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
}
