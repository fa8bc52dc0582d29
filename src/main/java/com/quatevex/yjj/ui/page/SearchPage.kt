/*
 * Draws a search screen inside the app theme: a status-bar spacer, a top app bar and five
 * placeholder tag labels, stacked from the top on a red full-screen column. SearchPage passes the
 * host's NavHostController down to SearchContent, and the preview passes a remembered controller
 * instead. ProvideWindowInsets supplies the window insets that the spacer's modifiers read.
 */
package com.quatevex.yjj.ui.page

import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.statusBarsHeight
import com.quatevex.yjj.ui.theme.YJJAppTheme

@Composable
fun SearchPage(navHostController: NavHostController) {
    YJJAppTheme() {
        SearchContent(navController = navHostController)
    }
}

@Composable
fun SearchContent(navController: NavHostController) {
    // Read here, during composition, because the back-button click lambda runs later, outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // SearchContent applies YJJAppTheme itself, so the preview gets the theme. SearchPage wraps it
    // again, and the inner theme wins.
    YJJAppTheme {
        // The spacer's statusBarsHeight and LocalWindowInsets read their inset values from this
        // provider, so the spacer must stay inside it.
        ProvideWindowInsets {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Red),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The spacer is as tall as the status bar, so the app bar starts below it.
                // Display-cutout padding is then added on all four sides.
                Spacer(
                    modifier = Modifier
                        .statusBarsHeight()
                        .composed {
                            // rememberInsetsPaddingValues is composable, so it is called inside
                            // composed, which runs the block in composition for each element that
                            // uses this modifier.
                            padding(
                                rememberInsetsPaddingValues(
                                    insets = LocalWindowInsets.current.displayCutout,
                                    applyStart = true,
                                    applyTop = true,
                                    applyEnd = true,
                                    applyBottom = true,
                                )
                            )
                        }
                )
                TopAppBar(
                    title = { Text(text = "search") },
                    navigationIcon = {
                        IconButton({
                            // The result of navigateUp is ignored, so the toast below still shows
                            // when there is no earlier destination to return to.
                            navController.navigateUp()
                            Toast.makeText(context, "go back!", LENGTH_SHORT).show()
                        }) {
                            Icon(imageVector = Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        Icon(imageVector = Filled.Search, contentDescription = null)
                    },
                    elevation = 6.dp,
                )
                //显示5个TAG
                repeat(5) { index ->
                    Text(
                        text = "TAG $index",
                        modifier = Modifier.offset(10.dp)
                    )
                }
            }
        }
    }
}

/**
 * rememberNavController gives a controller with no graph or back stack, so the back button has
 * nowhere to go in the preview.
 */
@Preview
@Composable
fun SearchPagePreview() {
    SearchContent(navController = rememberNavController())
}
