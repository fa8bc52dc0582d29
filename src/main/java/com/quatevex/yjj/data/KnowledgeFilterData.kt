/*
 * Mutable tree node; datas holds child nodes and defaults to empty for leaves.
 */
package com.quatevex.yjj.data

data class KnowledgeFilterData(
    var id: String,
    var name: String,
    var datas: List<KnowledgeFilterData> = listOf(),
)
