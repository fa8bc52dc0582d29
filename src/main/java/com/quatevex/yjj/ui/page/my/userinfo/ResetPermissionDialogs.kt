/*
 * Hides both the no-permission dialog and the permission request prompt, clearing the same two
 * flags that OpenAppSettings clears.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import androidx.compose.runtime.MutableState

class ResetPermissionDialogs(
    private val showNoPermissionDialog: MutableState<Boolean>,
    private val showRequestPermission: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showNoPermissionDialog.value = false
        showRequestPermission.value = false
    }
}
