package com.quatevex.yjj

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import com.google.accompanist.insets.ProvideWindowInsets
import com.quatevex.yjj.ui.theme.YJJAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window is built with it.
        setTheme(R.style.Theme_YJJApp)
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars, so insets come from ProvideWindowInsets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            YJJAppTheme {
                ProvideWindowInsets {
                    // The trailing lambda closes this activity when MainScreen calls it.
                    MainScreen(){
                        finish()
                    }
                }

            }
        }
    }
}
