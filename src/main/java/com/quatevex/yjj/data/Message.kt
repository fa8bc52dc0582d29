/*
 * Mutable message model pairing an id and title with a vector icon.
 */
package com.quatevex.yjj.data

import androidx.compose.ui.graphics.vector.ImageVector

data class Message (
    var id: String,
    var title: String,
    var user:ImageVector
)
