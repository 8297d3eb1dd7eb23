// A stand-in for the app's backend (not the real service): the in-memory records of the stub
// server and its seeded catalogue. Written from what TelsaviaApi sends and reads.
package com.telsavia.stub

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class StubUser(val id: String, val name: String, val phone: String, val password: String) {
    var dateOfBirth = ""
    var gender = ""
    var latitude: Double? = null
    var longitude: Double? = null
    val basicInfo = linkedMapOf<String, String>()
    val settings = linkedMapOf<String, Any>()
    val media = mutableListOf<Pair<String, String>>()
    val follows = linkedSetOf<String>()
    val visits = mutableListOf<String>()
    var purchasedBalance = 0
    var bonusBalance = 0
    var welcomeGiftClaimed = false
    var previewSeen = false
    val callAccess = linkedSetOf<String>()
    val unlockedAlbums = linkedSetOf<String>()
    val total get() = purchasedBalance + bonusBalance
}

class StubAiProfile(
    val id: String,
    val name: String,
    val age: Int,
    val bio: String,
    val latitude: Double,
    val longitude: Double,
    val albumUrls: List<String>
)

class StubMessage(val senderId: String, val body: String, val contentType: String = "text", val mediaUrl: String = "")

class StubConversation(val id: String, val ownerId: String, val aiProfileId: String?, val peerUserId: String?) {
    val messages = mutableListOf<StubMessage>()
    var lastMessageAt = java.time.Instant.now().toString()
}

class StubGift(val id: String, val name: String, val emoji: String, val coinPrice: Int, val pricePkr: Int)

class StubCoinPackage(val id: String, val coins: Int, val bonusCoins: Int, val priceAmount: Int)

class StubPurchase(val id: String, val userId: String, val packageId: String, var status: String = "pending")

class StubCall(val id: String, val userId: String, val profileId: String?, var active: Boolean = true)

object StubCatalogue {
    const val WELCOME_BONUS = 160
    const val CALL_GIFT_MIN_PKR = 10_000

    val aiProfiles = listOf(
        StubAiProfile("ai-ayesha", "Ayesha", 24, "Loves poetry and chai", 31.5204, 74.3587, listOf("/media/album/ayesha-1.jpg", "/media/album/ayesha-2.jpg")),
        StubAiProfile("ai-sara", "Sara", 27, "Travel and photography", 24.8607, 67.0011, listOf("/media/album/sara-1.jpg", "/media/album/sara-2.jpg", "/media/album/sara-3.jpg")),
        StubAiProfile("ai-hina", "Hina", 22, "Music, movies and late-night talks", 33.6844, 73.0479, listOf("/media/album/hina-1.jpg"))
    )

    val gifts = listOf(
        StubGift("rose", "Rose", "🌹", 10, 250),
        StubGift("heart", "Heart", "❤️", 50, 1_250),
        StubGift("teddy", "Teddy", "🧸", 100, 2_500),
        StubGift("crown", "Crown", "👑", 400, 10_000),
        StubGift("ring", "Ring", "💍", 800, 20_000)
    )

    val coinPackages = listOf(
        StubCoinPackage("coins-100", 100, 0, 250),
        StubCoinPackage("coins-500", 500, 50, 1_200),
        StubCoinPackage("coins-1000", 1_000, 150, 2_300)
    )

    /** Great-circle distance in kilometres. */
    fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    /** A stand-in for the AI companion: a reply made from the user's own words. */
    fun aiReply(profile: StubAiProfile, body: String): String {
        val words = body.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
        return "${profile.name} here. You said ${words.size} word(s), starting with \"${words.firstOrNull().orEmpty()}\". Tell me more!"
    }
}
