/*
 * Groups a list of form fields under one key.
 */
package com.quatevex.yjj.data

data class FormItem (val key: String, val data: List<FormItemData>)
