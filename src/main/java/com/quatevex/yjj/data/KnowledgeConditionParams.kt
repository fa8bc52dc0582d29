package com.quatevex.yjj.data

/**
 * Neither field has a default, so callers must pass both ids explicitly.
 */
data class KnowledgeConditionParams(
    val processId: String,//大纲id 必填
    val tagId: String,//标签id 必填
)
