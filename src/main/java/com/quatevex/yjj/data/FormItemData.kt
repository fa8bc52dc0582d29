/*
 * A form field whose value and isRequired map from val and is_must.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class FormItemData(val key: String, var name: String,@SerializedName("val") val value: String, @SerializedName("is_must") var isRequired: String)
