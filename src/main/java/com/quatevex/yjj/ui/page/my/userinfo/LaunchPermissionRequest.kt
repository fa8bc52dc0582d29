/*
 * Callback that asks the system for the permission held by the given permission state.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import com.google.accompanist.permissions.PermissionState

class LaunchPermissionRequest(
    private val permissionState: PermissionState,
) : () -> Unit {
    override fun invoke() {
        permissionState.launchPermissionRequest()
    }
}
