// A stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
// serves the paths TelsaviaApi calls, with in-memory state. JazzCash, a billing service, is not
// rebuilt: payments stay unpaid unless a test calls markPaid or enables mock payments.
// Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.telsavia.stub.TelsaviaStubServerKt
package com.telsavia.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.Period
import java.util.UUID

class StubError(val code: Int, message: String) : RuntimeException(message)

class TelsaviaStubServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val users = linkedMapOf<String, StubUser>()
    private val tokens = mutableMapOf<String, String>()
    private val conversations = linkedMapOf<String, StubConversation>()
    private val photos = mutableMapOf<String, Pair<String, ByteArray>>()
    private val purchases = mutableMapOf<String, StubPurchase>()
    val calls = mutableListOf<StubCall>()
    private var mockPayments = false

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> respond(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The registered user with this phone, for checks; null once deleted. */
    @Synchronized
    fun user(phone: String): StubUser? = users.values.firstOrNull { it.phone == phone }

    /** Test-only: the provider confirmed the purchase, so its coins are credited. */
    @Synchronized
    fun markPaid(purchaseId: String) = complete(purchases.getValue(purchaseId))

    /** Test-only: answer payments as mock purchases that the app completes itself. */
    @Synchronized
    fun enableMockPayments(enabled: Boolean) {
        mockPayments = enabled
    }

    /** The pending purchases of a user, newest last. */
    @Synchronized
    fun purchasesOf(phone: String): List<StubPurchase> = purchases.values.filter { it.userId == user(phone)?.id }

    private fun respond(exchange: HttpExchange) {
        val (code, body) = try {
            synchronized(this) { 200 to route(exchange) }
        } catch (error: StubError) {
            error.code to JSONObject().put("message", error.message).toString()
        } catch (error: Exception) {
            400 to JSONObject().put("message", error.message ?: "Bad request.").toString()
        }
        // A stored photo comes back as (content type, bytes); everything else is JSON.
        val (contentType, bytes) = if (body is Pair<*, *>) body.first as String to body.second as ByteArray
            else "application/json" to body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val raw = exchange.requestBody.readBytes()
        val json by lazy { if (raw.isEmpty()) JSONObject() else JSONObject(String(raw)) }
        val me by lazy { authorize(exchange) }
        val parts = path.trim('/').split("/")
        fun at(pattern: String) = Regex(pattern).matches(path)

        return when {
            method == "POST" && path == "/api/auth/register" -> register(json)
            method == "POST" && path == "/api/auth/login" -> login(json)
            method == "POST" && path == "/api/auth/logout" -> {
                me
                tokens.remove(bearer(exchange))
                JSONObject()
            }
            method == "GET" && path == "/api/me" -> userJson(me)
            method == "POST" && path == "/api/me/onboarding/dob" -> {
                me.dateOfBirth = LocalDate.parse(json.getString("dateOfBirth")).toString()
                JSONObject().put("dateOfBirth", me.dateOfBirth)
            }
            method == "POST" && path == "/api/me/onboarding/gender" -> {
                me.gender = json.getString("gender")
                JSONObject().put("gender", me.gender)
            }
            method == "PATCH" && path == "/api/me/location" -> {
                me.latitude = json.getDouble("latitude")
                me.longitude = json.getDouble("longitude")
                JSONObject().put("latitude", me.latitude).put("longitude", me.longitude)
            }
            method == "PATCH" && path == "/api/me/basic-info" -> {
                json.keys().forEach { me.basicInfo[it] = json.getString(it) }
                JSONObject(me.basicInfo)
            }
            method == "GET" && path == "/api/me/settings" -> settingsJson(me)
            method == "PATCH" && path == "/api/me/settings" -> {
                json.keys().forEach { me.settings[it] = json.get(it) }
                settingsJson(me)
            }
            method == "POST" && path == "/api/me/welcome-gift/claim" -> {
                if (me.welcomeGiftClaimed) throw StubError(409, "The welcome gift was already claimed.")
                me.welcomeGiftClaimed = true
                me.bonusBalance += StubCatalogue.WELCOME_BONUS
                JSONObject().put("wallet", walletJson(me))
            }
            method == "GET" && path == "/api/onboarding/welcome-video" ->
                JSONObject().put("shouldShow", !me.previewSeen).put("videoUrl", "/media/welcome-video.mp4")
            method == "POST" && path == "/api/onboarding/preview-seen" -> {
                me.previewSeen = true
                JSONObject().put("wallet", walletJson(me))
            }
            method == "POST" && path == "/api/me/delete-account" -> {
                users.remove(me.id)
                tokens.values.removeAll { it == me.id }
                JSONObject()
            }
            method == "POST" && path == "/api/me/media" -> {
                me.media += json.getString("url") to json.optString("visibility", "public")
                JSONObject().put("url", json.getString("url"))
            }
            method == "GET" && path == "/api/me/media" ->
                JSONArray(me.media.map { (url, visibility) -> JSONObject().put("url", url).put("visibility", visibility) })
            method == "GET" && path == "/api/users/discover" -> discover(me, query["tab"].orEmpty(), query["search"].orEmpty())
            method == "POST" && at("/api/users/[^/]+/follow") -> {
                profileName(parts[2])
                me.follows += parts[2]
                JSONObject().put("following", true)
            }
            method == "POST" && at("/api/users/[^/]+/visit") -> {
                profileName(parts[2])
                me.visits += parts[2]
                JSONObject()
            }
            method == "GET" && at("/api/users/[^/]+/private-album") -> albumJson(me, aiProfile(parts[2]))
            method == "POST" && at("/api/users/[^/]+/private-album/unlock") -> {
                val profile = aiProfile(parts[2])
                if (profile.id !in me.unlockedAlbums) {
                    if (json.optString("giftId").isBlank()) throw StubError(400, "Send a gift to unlock the private album.")
                    spend(me, gift(json.getString("giftId")))
                    me.unlockedAlbums += profile.id
                }
                albumJson(me, profile).put("wallet", walletJson(me))
            }
            method == "GET" && at("/api/users/[^/]+/call-access") ->
                JSONObject().put("enabled", parts[2] in me.callAccess)
            method == "POST" && at("/api/users/[^/]+/call-gift") -> {
                profileName(parts[2])
                val gift = gift(json.getString("giftId"))
                if (gift.pricePkr < StubCatalogue.CALL_GIFT_MIN_PKR) {
                    throw StubError(400, "This gift cannot enable calls. Send a call gift worth PKR 10,000 or above.")
                }
                spend(me, gift)
                me.callAccess += parts[2]
                JSONObject().put("enabled", true).put("wallet", walletJson(me))
            }
            method == "GET" && path == "/api/gifts" -> JSONArray(StubCatalogue.gifts.map {
                JSONObject().put("id", it.id).put("name", it.name).put("emoji", it.emoji)
                    .put("coin_price", it.coinPrice).put("price_pkr", it.pricePkr)
            })
            method == "GET" && path == "/api/coin-packages" -> JSONArray(StubCatalogue.coinPackages.map {
                JSONObject().put("id", it.id).put("coins", it.coins).put("bonus_coins", it.bonusCoins)
                    .put("price_amount", it.priceAmount).put("price_label", "PKR ${it.priceAmount}")
            })
            method == "GET" && path == "/api/wallet" -> walletJson(me)
            method == "POST" && path == "/api/conversations" -> {
                val profile = aiProfile(json.getString("aiProfileId"))
                val conversation = conversations.values.firstOrNull { it.ownerId == me.id && it.aiProfileId == profile.id }
                    ?: StubConversation(UUID.randomUUID().toString(), me.id, profile.id, null).also { conversations[it.id] = it }
                JSONObject().put("id", conversation.id)
            }
            method == "POST" && path == "/api/social/conversations" -> {
                val peer = users[json.getString("peerUserId")] ?: throw StubError(404, "User not found.")
                val conversation = conversations.values.firstOrNull {
                    it.peerUserId != null && setOf(it.ownerId, it.peerUserId) == setOf(me.id, peer.id)
                } ?: StubConversation(UUID.randomUUID().toString(), me.id, null, peer.id).also { conversations[it.id] = it }
                JSONObject().put("id", conversation.id)
            }
            method == "GET" && path == "/api/conversations" -> JSONArray(
                conversations.values.filter { me.id == it.ownerId || me.id == it.peerUserId }.map { conversation ->
                    JSONObject().put("id", conversation.id)
                        .put("ai_profile_id", conversation.aiProfileId ?: "")
                        .put("display_name", conversationName(me, conversation))
                        .put("last_message_at", conversation.lastMessageAt)
                }
            )
            method == "GET" && at("/api/conversations/[^/]+/messages") -> JSONArray(
                conversation(me, parts[2]).messages.map { message ->
                    JSONObject().put("body", message.body)
                        .put("sender_type", if (message.senderId == me.id) "user" else if (message.senderId.startsWith("ai-")) "ai" else "peer")
                        .put("content_type", message.contentType)
                        .put("media_url", message.mediaUrl)
                }
            )
            method == "POST" && at("/api/(social/)?conversations/[^/]+/messages") -> {
                val conversation = conversation(me, parts[parts.size - 2])
                val body = json.getString("body").trim()
                if (body.isEmpty()) throw StubError(400, "A message cannot be empty.")
                val result = JSONObject().put("userMessage", JSONObject().put("body", body))
                add(conversation, StubMessage(me.id, body))
                val profile = conversation.aiProfileId?.let(::aiProfile)
                if (profile != null) {
                    val reply = StubCatalogue.aiReply(profile, body)
                    add(conversation, StubMessage(profile.id, reply))
                    result.put("aiMessage", JSONObject().put("body", reply))
                }
                result
            }
            method == "POST" && at("/api/conversations/[^/]+/media") -> {
                val conversation = conversation(me, parts[2])
                if (raw.isEmpty()) throw StubError(400, "The photo is empty.")
                val id = UUID.randomUUID().toString()
                photos[id] = (exchange.requestHeaders.getFirst("Content-Type") ?: "image/jpeg") to raw
                add(conversation, StubMessage(me.id, "Photo", "image", "/media/chat/$id"))
                JSONObject().put("media_url", "/media/chat/$id")
            }
            method == "GET" && at("/media/chat/[^/]+") -> photos[parts[2]] ?: throw StubError(404, "No such photo.")
            method == "POST" && at("/api/conversations/[^/]+/gifts") -> {
                val conversation = conversation(me, parts[2])
                val gift = gift(json.getString("giftId"))
                spend(me, gift)
                add(conversation, StubMessage(me.id, "${gift.emoji} ${gift.name}", "gift"))
                JSONObject().put("wallet", walletJson(me))
            }
            method == "POST" && path == "/api/payments/jazzcash/initiate" -> {
                val pkg = StubCatalogue.coinPackages.firstOrNull { it.id == json.getString("packageId") }
                    ?: throw StubError(404, "Coin package not found.")
                if (json.optString("paymentMethod") == "wallet" && json.optString("mobileNumber").isBlank()) {
                    throw StubError(422, "Enter your JazzCash mobile number.")
                }
                val purchase = StubPurchase(UUID.randomUUID().toString(), me.id, pkg.id).also { purchases[it.id] = it }
                JSONObject().put("purchase", purchaseJson(purchase)).put("mock", mockPayments)
            }
            method == "POST" && path == "/api/payments/mock/success" -> {
                if (!mockPayments) throw StubError(403, "Mock payments are disabled.")
                val purchase = purchase(me, json.getString("purchaseId"))
                complete(purchase)
                JSONObject().put("purchaseId", purchase.id).put("status", purchase.status)
            }
            method == "POST" && path == "/api/payments/jazzcash/status" -> {
                val purchase = purchase(me, json.getString("purchaseId"))
                val result = JSONObject().put("purchaseId", purchase.id)
                if (purchase.status == "verified") result.put("verified", true) else result
            }
            method == "POST" && path == "/api/calls/start" -> {
                val profileId = json.optString("aiProfileId")
                if (profileId.isNotBlank() && profileId !in me.callAccess) throw StubError(403, "Calls are not enabled for this profile.")
                val call = StubCall(UUID.randomUUID().toString(), me.id, profileId.ifBlank { null }).also { calls += it }
                JSONObject().put("id", call.id)
            }
            method == "POST" && path == "/api/calls/end" -> {
                val call = calls.firstOrNull { it.id == json.getString("callSessionId") && it.userId == me.id }
                    ?: throw StubError(404, "Call not found.")
                call.active = false
                JSONObject().put("id", call.id).put("active", false)
            }
            else -> throw StubError(404, "No route for $method $path.")
        }
    }

    private fun register(json: JSONObject): JSONObject {
        val phone = json.getString("phone").trim()
        val name = json.optString("name").trim()
        val password = json.getString("password")
        if (phone.isEmpty() || password.isEmpty() || name.isEmpty()) throw StubError(422, "Name, phone and password are required.")
        if (users.values.any { it.phone == phone }) throw StubError(409, "This phone number is already registered.")
        val user = StubUser(UUID.randomUUID().toString(), name, phone, password)
        users[user.id] = user
        return JSONObject().put("token", issueToken(user))
    }

    private fun login(json: JSONObject): JSONObject {
        val user = users.values.firstOrNull { it.phone == json.optString("email").trim() }
        if (user == null || user.password != json.optString("password")) throw StubError(401, "Incorrect phone number or password.")
        return JSONObject().put("token", issueToken(user))
    }

    private fun issueToken(user: StubUser) = UUID.randomUUID().toString().also { tokens[it] = user.id }

    private fun bearer(exchange: HttpExchange) =
        exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()

    private fun authorize(exchange: HttpExchange): StubUser =
        tokens[bearer(exchange)]?.let(users::get) ?: throw StubError(401, "Please log in again.")

    private fun aiProfile(id: String) = StubCatalogue.aiProfiles.firstOrNull { it.id == id } ?: throw StubError(404, "Profile not found.")

    private fun profileName(id: String): String =
        StubCatalogue.aiProfiles.firstOrNull { it.id == id }?.name ?: users[id]?.name ?: throw StubError(404, "Profile not found.")

    private fun gift(id: String) = StubCatalogue.gifts.firstOrNull { it.id == id } ?: throw StubError(404, "Gift not found.")

    private fun conversation(me: StubUser, id: String): StubConversation =
        conversations[id]?.takeIf { me.id == it.ownerId || me.id == it.peerUserId } ?: throw StubError(404, "Conversation not found.")

    private fun purchase(me: StubUser, id: String): StubPurchase =
        purchases[id]?.takeIf { it.userId == me.id } ?: throw StubError(404, "Purchase not found.")

    private fun conversationName(me: StubUser, conversation: StubConversation): String =
        conversation.aiProfileId?.let { profileName(it) }
            ?: profileName(if (conversation.ownerId == me.id) conversation.peerUserId!! else conversation.ownerId)

    private fun add(conversation: StubConversation, message: StubMessage) {
        conversation.messages += message
        conversation.lastMessageAt = java.time.Instant.now().toString()
    }

    /** Bonus coins are spent first; too small a balance refuses the gift. */
    private fun spend(user: StubUser, gift: StubGift) {
        if (user.total < gift.coinPrice) {
            throw StubError(402, "Not enough coins: ${gift.name} costs ${gift.coinPrice} coins, you have ${user.total}.")
        }
        val fromBonus = minOf(user.bonusBalance, gift.coinPrice)
        user.bonusBalance -= fromBonus
        user.purchasedBalance -= gift.coinPrice - fromBonus
    }

    private fun complete(purchase: StubPurchase) {
        if (purchase.status == "verified") return
        val pkg = StubCatalogue.coinPackages.first { it.id == purchase.packageId }
        val user = users[purchase.userId] ?: return
        user.purchasedBalance += pkg.coins
        user.bonusBalance += pkg.bonusCoins
        purchase.status = "verified"
    }

    private fun discover(me: StubUser, tab: String, search: String): JSONArray {
        class Entry(val json: JSONObject, val distance: Double?)
        fun distanceTo(latitude: Double?, longitude: Double?): Double? {
            val myLatitude = me.latitude ?: return null
            val myLongitude = me.longitude ?: return null
            return StubCatalogue.distanceKm(myLatitude, myLongitude, latitude ?: return null, longitude ?: return null)
        }
        val entries = StubCatalogue.aiProfiles.map { profile ->
            Entry(
                JSONObject().put("id", profile.id).put("display_name", profile.name).put("age", profile.age)
                    .put("short_bio", profile.bio).put("is_ai", true).put("profile_type", "ai_profile")
                    .put("profile_image_urls", JSONArray(profile.albumUrls.take(1))),
                distanceTo(profile.latitude, profile.longitude)
            )
        } + users.values.filter { it.id != me.id }.map { user ->
            val age = runCatching { Period.between(LocalDate.parse(user.dateOfBirth), LocalDate.now()).years }.getOrNull()
            Entry(
                JSONObject().put("id", user.id).put("display_name", user.name).put("age", age ?: JSONObject.NULL)
                    .put("is_ai", false).put("profile_type", "user")
                    .put("profile_image_urls", JSONArray(user.media.filter { it.second == "public" }.map { it.first })),
                distanceTo(user.latitude, user.longitude)
            )
        }
        val matching = entries.filter { it.json.getString("display_name").contains(search.trim(), ignoreCase = true) }
        val ordered = if (tab == "nearby") matching.sortedBy { it.distance ?: Double.MAX_VALUE } else matching
        return JSONArray(ordered.map { it.json.put("distance_km", it.distance ?: JSONObject.NULL) })
    }

    private fun albumJson(me: StubUser, profile: StubAiProfile): JSONObject {
        val unlocked = profile.id in me.unlockedAlbums
        return JSONObject().put("unlocked", unlocked).put("count", profile.albumUrls.size)
            .put("urls", JSONArray(if (unlocked) profile.albumUrls else emptyList()))
    }

    private fun walletJson(user: StubUser) = JSONObject()
        .put("purchased_balance", user.purchasedBalance)
        .put("bonus_balance", user.bonusBalance)
        .put("total_balance", user.total)

    private fun purchaseJson(purchase: StubPurchase) = JSONObject()
        .put("id", purchase.id).put("package_id", purchase.packageId).put("status", purchase.status)

    private fun settingsJson(user: StubUser): JSONObject {
        val defaults = mapOf("onlineInvisibility" to true, "nearbyHidden" to true, "downloadAutomatically" to false, "dataSaverMode" to true)
        return JSONObject(defaults + user.settings)
    }

    private fun userJson(user: StubUser) = JSONObject()
        .put("id", user.id).put("name", user.name).put("phone", user.phone)
        .put("dateOfBirth", user.dateOfBirth).put("gender", user.gender)
        .put("basicInfo", JSONObject(user.basicInfo))
}

fun main(args: Array<String>) {
    val server = TelsaviaStubServer(args.firstOrNull()?.toInt() ?: 8085).start()
    println("Telsavia stub backend on ${server.baseUrl}")
}
