package com.quatevex.yjj.ui.page.my.userinfo

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Uploads the picked image as the avatar, named by its MediaStore display name.
 */
class AvatarUploadAction(
    private val imageUri: Ref.ObjectRef<MutableState<Uri?>>,
    private val viewModel: UserInfoViewModel,
    private val userAvatar: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (imageUri.element.value != null) {
            // The loading flag and avatar preview are set before the query, so they change even
            // when no row is found and no upload happens.
            viewModel.updateLoading(true)
            userAvatar.value = imageUri.element.value.toString()
            imageUri.element.value?.let { uri ->
                val inputStream = context.contentResolver.openInputStream(uri)
                val cursor = MediaStore.Images.Media.query(
                    context.contentResolver, imageUri.element.value, arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                )
                // With no matching row the stream is never read or closed here, and nothing is
                // uploaded.
                if (cursor.count > 0) {
                    cursor.moveToNext()
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val fileName = cursor.getString(columnIndex)
                    Log.d("hb", "file name=$fileName")
                    // A null stream gives null bytes, which are still passed on to the upload.
                    val bytes = inputStream?.readBytes()
                    inputStream?.close()
                    viewModel.uploadIcon(fileName, bytes)
                }
            }
        }
    }
}
