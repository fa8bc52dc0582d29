/*
 * Shared callback that does nothing when invoked.
 */
package com.quatevex.yjj.ui.page.my.userinfo

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
