/*
 * Opens the system details screen for this app, then hides both permission dialogs.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState

class OpenAppSettings(
    private val context: Context,
    private val showNoPermissionDialog: MutableState<Boolean>,
    private val showRequestPermission: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package-scheme URI carries this app's package name, so the details screen shows this
        // app.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
        // Dialogs are cleared only after startActivity returns.
        showNoPermissionDialog.value = false
        showRequestPermission.value = false
    }
}
