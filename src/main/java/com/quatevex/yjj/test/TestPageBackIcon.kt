/*
 * Implements @Composable () -> Unit, so an instance can fill a composable slot parameter and draws
 * the yjj_arrow_back drawable tinted white.
 */
package com.quatevex.yjj.test

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.quatevex.yjj.R

class TestPageBackIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.yjj_arrow_back),
            contentDescription = null,
            tint = Color.White
        )
    }
}
