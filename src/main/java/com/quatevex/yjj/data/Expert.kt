/*
 * Profile of an expert, filled by Gson from JSON. Every field is nullable with a null default, so
 * absent keys stay null; icon accepts either portrait or logo.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class Expert(
        @SerializedName("mp_id") var id: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName(value = "portrait", alternate = ["logo"]) var icon: String? = null,
        @SerializedName("organization") var organization: String? = null,
        @SerializedName("position") var position: String? = null,
        @SerializedName("territory") var territory: String? = null,
        @SerializedName("user_tags") var tags: List<UserTag>? = null,
        @SerializedName("introduction") var introduction: String? = null
)
