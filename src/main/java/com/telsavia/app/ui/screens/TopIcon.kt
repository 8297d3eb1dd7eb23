package com.telsavia.app.ui.screens

/**
 * The set of top-bar icons: Search and Filter.
 */
enum class TopIcon {
    Search,
    Filter
}
