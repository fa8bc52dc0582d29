/*
 * Immutable holder of an image's alt, pixel, ref and src strings.
 */
package com.quatevex.yjj.data

data class ImageContent(
    val alt: String,
    val pixel: String,
    val ref: String,
    val src: String
)
