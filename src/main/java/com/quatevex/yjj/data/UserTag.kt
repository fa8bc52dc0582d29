/*
 * Maps tag_id and tag_name like Tag, but declares both non-null.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class UserTag(
    @SerializedName("tag_id") val id: String,
    @SerializedName("tag_name") val name: String,
)
