package com.telsavia.app.ui.screens

/**
 * File-private set of top-bar icons: Search and Filter.
 */
private enum class TopIcon {
    Search,
    Filter
}
