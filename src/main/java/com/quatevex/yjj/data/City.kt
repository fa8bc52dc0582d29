/*
 * Models a city tree: child cities arrive under JSON key "son", defaulting to empty.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class City(
    var id: String,
    var name: String,
    @SerializedName("parentid")
    var parentId: String? = null,
    @SerializedName("son")
    var items: List<City> = emptyList()
)
