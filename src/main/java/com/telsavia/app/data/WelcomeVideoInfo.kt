/*
 * Immutable pair of a flag saying whether to show a welcome video and its URL.
 */
package com.telsavia.app.data

data class WelcomeVideoInfo(
    val shouldShow: Boolean,
    val videoUrl: String
)
