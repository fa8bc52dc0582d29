// Stand-in for the Aliyun player demo module (not served by any registry): the player skin colours.
package com.aliyun.player.alivcplayerexpand.theme

enum class Theme { Blue, Green, Orange, Red }
