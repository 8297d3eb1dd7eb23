/*
 * Immutable profile record whose image fields default to empty and whose profileType defaults to
 * ai_profile.
 */
package com.telsavia.app.data

data class HomeProfile(
    val id: String,
    val name: String,
    val age: String,
    val distance: String,
    val status: String,
    val profileImageUrl: String = "",
    val profileImageUrls: List<String> = emptyList(),
    val profileType: String = "ai_profile"
)
