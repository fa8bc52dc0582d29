/*
 * Keeps the agreement dialog's scroll position in a ViewModel-held flow.
 */
package com.quatevex.yjj

import androidx.compose.foundation.ScrollState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class MainVm : ViewModel() {
    val scrollState = MutableStateFlow(ScrollState(0))
}
