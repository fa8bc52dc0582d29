/*
 * Holds the training directory as a list of DirGroup entries.
 */
package com.quatevex.yjj.data

data class TrainingDirResponse (
    val list: List<DirGroup>
)
