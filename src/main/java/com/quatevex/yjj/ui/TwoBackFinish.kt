/*
 * Implements press-back-twice-to-exit: the first press shows a toast, and a second press within
 * 1500 ms calls finish.
 */
package com.quatevex.yjj.ui

import android.content.Context
import android.widget.Toast

class TwoBackFinish {
    companion object {
        /**
         * Kept in the companion, so every instance shares the last-press time; the starting 0
         * makes the first press always show the toast.
         */
        var mExitTime: Long = 0
    }

    fun execute(context: Context, finish: () -> Unit) {
        // Example: presses at t and t+1000 differ by 1000, not over 1500, so finish runs; a press
        // at t+2000 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 1500) {
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }
}
