package com.quatevex.yjj.ui.page.liveplaying

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.quatevex.yjj.R

/**
 * Icon lambdas are built once and reused so recomposition does not allocate them again; the cast
 * narrows the lambda to the Composer/Int call shape.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LivePlayPageKt` {
    /**
     * The integer is a fixed key identifying this lambda to the Compose runtime; it must stay
     * unique per lambda.
     */
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -985538179,
        false,
        @Composable {
            Icon(
                painter = painterResource(id = R.drawable.yjj_arrow_back),
                contentDescription = null,
                tint = Color.White
            )
        }
    ) as Function2<Composer, Int, Unit>
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -985535717,
        false,
        @Composable {
            Icon(
                painter = painterResource(id = R.drawable.yjj_arrow_back),
                contentDescription = null,
                tint = Color.White
            )
        }
    ) as Function2<Composer, Int, Unit>

}
