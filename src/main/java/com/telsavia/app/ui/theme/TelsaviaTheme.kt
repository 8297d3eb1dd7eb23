/*
 * Holds fixed colour and size constants in top-level objects. Screens read them directly, such as
 * TelsaviaColors.primary, with no theme lookup or composition needed.
 */
package com.telsavia.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's palette, shared by every screen.
 */
object TelsaviaColors {
    /**
     * Fills every PrimaryAction pill and the user's own chat bubbles, and colours the chat action
     * labels.
     */
    val primary = Color(0xFFE0457B)
    val white = Color(0xFFFFFFFF)
    val softWhite = Color(0xFFF7F7FA)
    val softGray = Color(0xFFF2F2F6)
    val textDark = Color(0xFF1E1E2A)
    val textBody = Color(0xFF4B4B5C)
    val progressTrack = Color(0xFFE4E4EC)
    val cardBackground = Color(0xFFFAF7FB)
}

/**
 * Text sizes and control sizes shared by the screens.
 */
object TelsaviaDimens {
    val bodyText = 15.sp
    val headerText = 26.sp
    val loginButtonText = 17.sp
    val buttonHeight = 56.dp
    val buttonRadius = 28.dp
    val dobDateFieldHeight = 58.dp
    val dobDateFieldRadius = 16.dp
    val bottomCircleButtonSize = 64.dp
    val bottomCircleIconSize = 28.dp
}
