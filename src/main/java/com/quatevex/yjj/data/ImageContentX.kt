/*
 * Same four strings as ImageContent, but instances never equal ImageContent ones.
 */
package com.quatevex.yjj.data

data class ImageContentX(
    val alt: String,
    val pixel: String,
    val ref: String,
    val src: String
)
