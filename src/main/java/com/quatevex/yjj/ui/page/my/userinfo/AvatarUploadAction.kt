/*
 * Handles a picked avatar image: it shows the image's URI as the avatar at once, looks up the
 * image's display name through MediaStore, reads the whole image into bytes, and passes name and
 * bytes to the view model's upload after switching loading on. The URI state is reached through a
 * Ref wrapper, so the state object current at each call is read.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class AvatarUploadAction(
    private val imageUri: Ref.ObjectRef<MutableState<Uri?>>,
    private val viewModel: UserInfoViewModel,
    private val userAvatar: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // With no URI picked, nothing happens at all.
        if (imageUri.element.value != null) {
            // The avatar preview is set before the query; loading is switched on only when an
            // upload starts.
            userAvatar.value = imageUri.element.value.toString()
            imageUri.element.value?.let { uri ->
                val inputStream = context.contentResolver.openInputStream(uri)
                val cursor = MediaStore.Images.Media.query(
                    context.contentResolver, imageUri.element.value, arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                )
                // With no matching row the stream is never read, and nothing is uploaded.
                if (cursor.count > 0) {
                    // Moves from before-first onto the first row; only that row's name is used.
                    cursor.moveToNext()
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val fileName = cursor.getString(columnIndex)
                    Log.d("hb", "file name=$fileName")
                    // Reads the entire image into memory; bytes is null when the stream could not
                    // be opened.
                    val bytes = inputStream?.readBytes()
                    viewModel.updateLoading(true)
                    viewModel.uploadIcon(fileName, bytes)
                }
                // Both the stream and cursor are closed whether or not an upload started.
                inputStream?.close()
                cursor.close()
            }
        }
    }
}
