/*
 * Runs a callback once after a delay of 1500 ms by default, either from a composable or from a
 * ViewModel. Both versions wait and call block on the IO dispatcher, so block runs off the main
 * thread.
 */
package com.quatevex.yjj.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun sleepTime(millis: Long = 1500L, block: () -> Unit) {
    // Keyed on Unit, the effect starts only on first composition and is cancelled, delay included,
    // if the composable leaves first.
    LaunchedEffect(Unit) {
        launch(Dispatchers.IO) {
            delay(millis)
            block()
        }
    }
}

fun ViewModel.sleepTime(millis: Long = 1500L, block: () -> Unit) {
    // Tied to viewModelScope, so clearing the ViewModel before the delay ends cancels the job and
    // block never runs.
    viewModelScope.launch(Dispatchers.IO) {
        delay(millis)
        block()
    }
}
