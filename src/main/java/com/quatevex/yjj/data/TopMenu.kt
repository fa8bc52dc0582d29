/*
 * Menu entry pairing two Int values, resName and resDrawable.
 */
package com.quatevex.yjj.data

data class TopMenu(val resName : Int,val resDrawable:Int)
