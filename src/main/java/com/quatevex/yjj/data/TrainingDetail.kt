package com.quatevex.yjj.data

data class TrainingDetail(
        val course_id: String,  // 课程ID
        val title: String,      // 标题
        val thumb: String,      // 封面缩略图
        val mp_id: String,      // 点播 ID
        val teacher: String,    // 老师
        val content: String,    // 正文
        val images: List<ImageContent>,  // 图片地址
        val btn: Button         // 正文下面的按钮
)
