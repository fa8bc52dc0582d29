/*
 * Holds the PlaybackData needed to play one training video.
 */
package com.quatevex.yjj.data

class TrainingPlayResponse(
        val playParams: PlaybackData
)
