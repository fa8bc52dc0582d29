/*
 * Shared constants: animation durations and three page URLs.
 */
package com.quatevex.yjj.data

// animation duration
const val EXPAND_ANIMATION_DURATION: Int = 300
/**
 * Collapse reuses the expand duration, so changing one changes both.
 */
const val COLLAPSE_ANIMATION_DURATION: Int = EXPAND_ANIMATION_DURATION
const val FADE_OUT_ANIMATION_DURATION: Int = 300
/**
 * Fade-in runs longer than fade-out: 350 against 300.
 */
const val FADE_IN_ANIMATION_DURATION: Int = 350


const val URL_ABOUT_US = "http://app.appsite.example/h5/aboutus.html"
const val URL_SERVICE = "http://app.appsite.example/h5/yonghuxieyi.html"
const val URL_PRIVATE = "http://app.appsite.example/h5/yinsizhengce.html"
