package com.quatevex.yjj.data

/**
 * The ad link shown under a live: its title and the page it opens.
 */
data class LiveLink(val name: String, val url: String)
