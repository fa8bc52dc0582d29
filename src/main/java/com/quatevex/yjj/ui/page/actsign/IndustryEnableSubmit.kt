/*
 * Copies each boolean it receives into enableSubmit; IndustryChanged passes it to checkRequired.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.runtime.MutableState

internal class IndustryEnableSubmit(private val enableSubmit: MutableState<Boolean>) : Function1<Boolean, Unit>{

    override fun invoke(it: Boolean) {
        enableSubmit.value  = it
    }

}
