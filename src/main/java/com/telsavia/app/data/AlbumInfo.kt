/*
 * Album state: unlocked flag, count, and URLs that default to an empty list.
 */
package com.telsavia.app.data

data class AlbumInfo(val unlocked: Boolean, val count: Int, val urls: List<String> = emptyList())
