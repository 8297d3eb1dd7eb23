/*
 * Wraps the app's HTTP backend as blocking calls that return parsed JSON or small result types.
 * Each public method builds a path and an optional JSON body, then goes through getJsonArray,
 * getJsonObject, postJson or patchJson. Those all use open to set the method, timeouts and a
 * Bearer header when a token is given, and readResponse to read the body or throw on a non-2xx
 * status. Server-relative media paths in replies are joined to baseUrl by mediaUrl, so callers get
 * absolute URLs. No token is stored, so callers pass the token from register or login into each
 * authenticated call, and every call does network I/O on the calling thread.
 */
package com.telsavia.app.data

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every request URL is baseUrl followed by a path starting with "/", and mediaUrl uses the same
 * prefix for relative media paths.
 */
class TelsaviaApi(private val baseUrl: String = "https://api.app.example") {
    /**
     * Always sends language "en" and termsAccepted true; getString throws a JSONException when a
     * successful reply has no "token" field.
     */
    fun register(name: String, phone: String, password: String): AuthResult {
        val body = JSONObject()
            .put("name", name)
            .put("phone", phone)
            .put("password", password)
            .put("language", "en")
            .put("termsAccepted", true)
        val json = postJson("/api/auth/register", body)
        return AuthResult(json.getString("token"))
    }

    /**
     * The phone argument is sent under the "email" key.
     */
    fun login(phone: String, password: String): AuthResult {
        val body = JSONObject()
            .put("email", phone)
            .put("password", password)
        val json = postJson("/api/auth/login", body)
        return AuthResult(json.getString("token"))
    }

    /**
     * The reply is discarded, but a non-2xx status still throws from readResponse.
     */
    fun logout(token: String) {
        postJson("/api/auth/logout", JSONObject(), token)
    }

    fun saveDob(token: String, dob: String) {
        postJson("/api/me/onboarding/dob", JSONObject().put("dateOfBirth", dob), token)
    }

    fun saveGender(token: String, gender: String) {
        // Lowercased before sending, so "Female" goes out as "female".
        postJson("/api/me/onboarding/gender", JSONObject().put("gender", gender.lowercase()), token)
    }

    fun discover(token: String, tab: String = "recommend", search: String = ""): List<HomeProfile> {
        // Both query values are URL-encoded, so a search such as "a&b" cannot add a parameter; an
        // empty search still sends "search=".
        val array = getJsonArray("/api/users/discover?tab=${encode(tab)}&search=${encode(search)}", token)
        return List(array.length()) { index ->
            val item = array.getJSONObject(index)
            // Blank entries are dropped and relative paths are prefixed with baseUrl.
            val imageUrls = item.optJSONArray("profile_image_urls")
                .asStringList()
                .map(::mediaUrl)
            // The first gallery image wins; with an empty gallery it falls back to
            // profile_image_url, and it can end up "" when neither is present.
            val primaryImage = imageUrls.firstOrNull()
                .orEmpty()
                .ifBlank { mediaUrl(item.optString("profile_image_url")) }
            HomeProfile(
                id = item.optString("id"),
                name = item.optString("display_name", "Telsavia"),
                age = if (item.isNull("age")) "" else item.optInt("age").toString(),
                distance = if (item.isNull("distance_km")) {
                    "Distance unavailable"
                } else {
                    // See formatKm for rounding, e.g. 2.46 becomes "2.5 km".
                    formatKm(item.optDouble("distance_km"))
                },
                status = item.optString("short_bio").ifBlank {
                    // Used only when short_bio is blank; either the "is_ai" or the "isAi" flag
                    // marks the profile as AI.
                    if (item.optBoolean("is_ai") || item.optBoolean("isAi")) "AI companion" else "Online now"
                },
                profileImageUrl = primaryImage,
                profileImageUrls = imageUrls.ifEmpty { listOfNotNull(primaryImage.takeIf { it.isNotBlank() }) },
                profileType = item.optString("profile_type", if (item.optBoolean("is_ai") || item.optBoolean("isAi")) "ai_profile" else "user"),
            )
        }
    }

    fun updateLocation(token: String, latitude: Double, longitude: Double) {
        patchJson(
            "/api/me/location",
            JSONObject()
                .put("latitude", latitude)
                .put("longitude", longitude),
            token,
        )
    }

    /**
     * Rounds to one decimal with ties to even and drops a trailing ".0": 3.04 gives 30.4, then 30,
     * then 3.0, so "3 km"; 2.25 gives 22.5, which rounds to 22, so "2.2 km".
     */
    private fun formatKm(value: Double): String {
        val rounded = kotlin.math.round(value * 10.0) / 10.0
        val text = if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
        return "$text km"
    }

    /**
     * Null becomes "", "/x" becomes baseUrl + "/x", and any other value, absolute URLs included,
     * is returned unchanged.
     */
    private fun mediaUrl(value: String?): String {
        val raw = value.orEmpty()
        return if (raw.startsWith("/")) baseUrl + raw else raw
    }

    /**
     * A missing array gives an empty list; optString turns missing or null entries into "", which
     * the blank filter then removes.
     */
    private fun JSONArray?.asStringList(): List<String> {
        if (this == null) return emptyList()
        return List(length()) { index -> optString(index) }.filter { it.isNotBlank() }
    }

    fun me(token: String): JSONObject = getJsonObject("/api/me", token)

    /**
     * Blank values are skipped, so this call cannot set a field to an empty string.
     */
    fun saveBasicInfo(token: String, values: Map<String, String>) {
        val body = JSONObject()
        values.forEach { (key, value) -> if (value.isNotBlank()) body.put(key, value) }
        patchJson("/api/me/basic-info", body, token)
    }

    fun getSettings(token: String): JSONObject = getJsonObject("/api/me/settings", token)

    /**
     * Values go into the body as given, with no blank filtering, unlike saveBasicInfo.
     */
    fun saveSettings(token: String, values: Map<String, Any>) {
        val body = JSONObject()
        values.forEach { (key, value) -> body.put(key, value) }
        patchJson("/api/me/settings", body, token)
    }

    fun claimWelcomeGift(token: String) {
        postJson("/api/me/welcome-gift/claim", JSONObject(), token)
    }

    fun welcomeVideo(token: String): WelcomeVideoInfo {
        val json = getJsonObject("/api/onboarding/welcome-video", token)
        return WelcomeVideoInfo(
            shouldShow = json.optBoolean("shouldShow"),
            videoUrl = mediaUrl(json.optString("videoUrl")),
        )
    }

    /**
     * Marks the welcome video as seen and returns the wallet balance from the reply.
     */
    fun completeWelcomeVideo(token: String): WalletInfo {
        val json = postJson("/api/onboarding/preview-seen", JSONObject().put("completed", true), token)
        val wallet = json.optJSONObject("wallet") ?: JSONObject()
        // Uses total_balance when present, otherwise purchased plus bonus, e.g. 100 + 20 = 120; a
        // reply with no wallet object yields 0.
        return WalletInfo(wallet.optInt("total_balance", wallet.optInt("purchased_balance") + wallet.optInt("bonus_balance")))
    }

    fun deleteAccount(token: String) {
        postJson("/api/me/delete-account", JSONObject(), token)
    }

    fun addMedia(token: String, url: String, visibility: String) {
        postJson("/api/me/media", JSONObject().put("url", url).put("visibility", visibility), token)
    }

    fun media(token: String): JSONArray = getJsonArray("/api/me/media", token)

    fun follow(token: String, profileId: String) {
        postJson("/api/users/$profileId/follow", JSONObject(), token)
    }

    /**
     * Sent without a token; missing fields fall back to defaults, and a missing image_url becomes
     * "".
     */
    fun gifts(): List<GiftItem> {
        val array = getJsonArray("/api/gifts")
        return List(array.length()) { index ->
            val item = array.getJSONObject(index)
            GiftItem(
                id = item.optString("id"),
                name = item.optString("name", "Gift"),
                emoji = item.optString("emoji", "\u00f0\u0178\u017d\u0081"),
                coinPrice = item.optInt("coin_price"),
                imageUrl = mediaUrl(item.optString("image_url")),
                pricePkr = item.optInt("price_pkr"),
            )
        }
    }

    fun sendConversationGift(token: String, conversationId: String, giftId: String? = null) {
        // Picks the explicit gift first, then the first gift from a separate gifts() request; when
        // that list is empty, error() throws IllegalStateException before anything is posted.
        val resolvedGiftId = giftId ?: gifts().firstOrNull()?.id ?: error("No active gifts are available.")
        // The idempotencyKey is the current time in milliseconds, generated anew on each call.
        postJson(
            "/api/conversations/$conversationId/gifts",
            JSONObject()
                .put("giftId", resolvedGiftId)
                .put("idempotencyKey", System.currentTimeMillis().toString()),
            token,
        )
    }

    /**
     * Returns the unlock flag, the count and the album URLs, made absolute by mediaUrl.
     */
    fun privateAlbum(token: String, profileId: String): AlbumInfo {
        val json = getJsonObject("/api/users/$profileId/private-album", token)
        return AlbumInfo(
            unlocked = json.optBoolean("unlocked"),
            count = json.optInt("count"),
            urls = json.optJSONArray("urls").asStringList().map(::mediaUrl),
        )
    }

    fun unlockPrivateAlbum(token: String, profileId: String, giftId: String? = null): AlbumInfo {
        val body = JSONObject()
            .put("idempotencyKey", System.currentTimeMillis().toString())
        // giftId is included only when it is non-blank.
        if (!giftId.isNullOrBlank()) body.put("giftId", giftId)
        val json = postJson("/api/users/$profileId/private-album/unlock", body, token)
        // Here count is filled from the reply's wallet total_balance, or 0 when the reply has no
        // wallet object.
        return AlbumInfo(
            unlocked = json.optBoolean("unlocked"),
            count = json.optJSONObject("wallet")?.optInt("total_balance") ?: 0,
            urls = json.optJSONArray("urls").asStringList().map(::mediaUrl),
        )
    }

    fun visit(token: String, profileId: String) {
        postJson("/api/users/$profileId/visit", JSONObject(), token)
    }

    fun createConversation(token: String, profileId: String): String {
        // Conversations with AI profiles are keyed by aiProfileId; getString throws when the reply
        // lacks "id".
        val json = postJson("/api/conversations", JSONObject().put("aiProfileId", profileId), token)
        return json.getString("id")
    }

    fun createSocialConversation(token: String, userId: String): String {
        // Same as createConversation, but keyed by peerUserId on the social endpoint.
        val json = postJson("/api/social/conversations", JSONObject().put("peerUserId", userId), token)
        return json.getString("id")
    }

    fun conversations(token: String): List<ConversationItem> {
        val array = getJsonArray("/api/conversations", token)
        return List(array.length()) { index ->
            val item = array.getJSONObject(index)
            // lastMessage is filled from last_message_at and defaults to "Tap to chat".
            ConversationItem(
                id = item.optString("id"),
                profileId = item.optString("ai_profile_id"),
                name = item.optString("display_name", "Telsavia"),
                lastMessage = item.optString("last_message_at", "Tap to chat")
            )
        }
    }

    fun messages(token: String, conversationId: String): List<ChatMessage> {
        val array = getJsonArray("/api/conversations/$conversationId/messages", token)
        return List(array.length()) { index ->
            val item = array.getJSONObject(index)
            // mine is true only when sender_type is exactly "user"; a missing media_url becomes
            // "".
            ChatMessage(
                body = item.optString("body"),
                mine = item.optString("sender_type") == "user",
                contentType = item.optString("content_type", "text"),
                mediaUrl = mediaUrl(item.optString("media_url")),
            )
        }
    }

    fun sendMessage(token: String, conversationId: String, body: String): List<ChatMessage> {
        val json = postJson("/api/conversations/$conversationId/messages", JSONObject().put("body", body), token)
        // Holds zero to two messages: the user's first, then the AI reply, each added only when
        // its object is present.
        val messages = mutableListOf<ChatMessage>()
        // optString on a present object yields "" when body is missing, so such a message is still
        // added with an empty body.
        json.optJSONObject("userMessage")?.optString("body")?.let {
            messages.add(ChatMessage(it, true))
        }
        json.optJSONObject("aiMessage")?.optString("body")?.let {
            messages.add(ChatMessage(it, false))
        }
        return messages
    }

    fun sendSocialMessage(token: String, conversationId: String, body: String): List<ChatMessage> {
        val json = postJson(
            "/api/social/conversations/$conversationId/messages",
            JSONObject().put("body", body),
            token,
        )
        // Same parsing as sendMessage, but for the social conversation endpoint.
        return buildList {
            json.optJSONObject("userMessage")?.optString("body")?.let { add(ChatMessage(it, true)) }
            json.optJSONObject("aiMessage")?.optString("body")?.let { add(ChatMessage(it, false)) }
        }
    }

    /**
     * Sends the raw bytes under the caller's content type instead of JSON; the reply body is read
     * and ignored, and errors still throw.
     */
    fun sendConversationPhoto(token: String, conversationId: String, bytes: ByteArray, contentType: String) {
        val connection = open("/api/conversations/$conversationId/media", "POST", token)
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", contentType)
        connection.outputStream.use { it.write(bytes) }
        readResponse(connection)
    }

    /**
     * False when the reply has no "enabled" field.
     */
    fun callAccess(token: String, profileId: String): Boolean =
        getJsonObject("/api/users/$profileId/call-access", token).optBoolean("enabled")

    fun sendCallGift(token: String, profileId: String, conversationId: String, giftId: String) {
        postJson(
            "/api/users/$profileId/call-gift",
            JSONObject()
                .put("giftId", giftId)
                .put("conversationId", conversationId)
                .put("idempotencyKey", System.currentTimeMillis().toString()),
            token,
        )
    }

    fun wallet(token: String): WalletInfo {
        val json = getJsonObject("/api/wallet", token)
        // Same balance fallback as completeWelcomeVideo, read from the top level of the reply.
        val coins = json.optInt("total_balance", json.optInt("purchased_balance") + json.optInt("bonus_balance"))
        return WalletInfo(coins)
    }

    /**
     * Sent without a token; bonus is shown as "+50" style text, or "" when it is zero or negative.
     */
    fun coinPackages(): List<CoinPackage> {
        val array = getJsonArray("/api/coin-packages")
        return List(array.length()) { index ->
            val item = array.getJSONObject(index)
            val bonus = item.optInt("bonus_coins")
            CoinPackage(
                id = item.optString("id"),
                coins = item.optInt("coins").toString(),
                bonus = if (bonus > 0) "+$bonus" else "",
                price = item.optString("price_label", "PKR ${item.optInt("price_amount")}")
            )
        }
    }

    fun startPayment(
        token: String,
        packageId: String,
        phone: String = "",
        paymentMethod: String = "wallet",
    ): PaymentResult {
        // mobileNumber is added only for a non-blank phone; paymentMethod defaults to "wallet".
        val body = JSONObject().put("packageId", packageId)
        if (phone.isNotBlank()) body.put("mobileNumber", phone)
        body.put("paymentMethod", paymentMethod)

        val json = postJson("/api/payments/jazzcash/initiate", body, token)
        return parsePaymentResult(json)
    }

    /**
     * The result is always marked mock and verified with a fixed message; purchaseId falls back to
     * the argument.
     */
    fun completeMockPayment(token: String, purchaseId: String): PaymentResult {
        val json = postJson("/api/payments/mock/success", JSONObject().put("purchaseId", purchaseId), token)
        return PaymentResult(
            purchaseId = json.optString("purchaseId", purchaseId),
            status = json.optString("status", "verified"),
            message = "Payment verified. Coins added.",
            mock = true,
            verified = true,
        )
    }

    fun checkPaymentStatus(token: String, purchaseId: String): PaymentResult {
        val json = postJson("/api/payments/jazzcash/status", JSONObject().put("purchaseId", purchaseId), token)
        // True whenever the reply holds a non-null "verified" value, whatever that value is.
        val verified = !json.isNull("verified")
        val jazzcash = json.optJSONObject("status")
        // The provider's status object decides the message when present, with
        // pp_PaymentResponseMessage tried before pp_ResponseMessage; only without it does verified
        // choose the text.
        val message = when {
            jazzcash != null -> jazzcash.optString("pp_PaymentResponseMessage").ifBlank {
                jazzcash.optString("pp_ResponseMessage", "Payment status checked.")
            }
            verified -> "Payment verified. Coins added."
            else -> "Payment is still pending."
        }
        return PaymentResult(
            purchaseId = purchaseId,
            status = if (verified) "verified" else jazzcash?.optString("pp_PaymentResponseCode").orEmpty().ifBlank {
                // When not verified, the status is pp_PaymentResponseCode, else pp_ResponseCode,
                // else "pending", which also covers a missing status object.
                jazzcash?.optString("pp_ResponseCode", "pending") ?: "pending"
            },
            message = message,
            mock = false,
            verified = verified,
        )
    }

    /**
     * Each id is sent only when non-blank; the call returns "" when the reply has no "id".
     */
    fun startCall(token: String, profileId: String?, conversationId: String?, callType: String = "video"): String {
        val body = JSONObject().put("callType", callType)
        if (!profileId.isNullOrBlank()) body.put("aiProfileId", profileId)
        if (!conversationId.isNullOrBlank()) body.put("conversationId", conversationId)
        return postJson("/api/calls/start", body, token).optString("id")
    }

    fun endCall(token: String, callSessionId: String) {
        postJson("/api/calls/end", JSONObject().put("callSessionId", callSessionId), token)
    }

    /**
     * token defaults to null, which sends no Authorization header, as used by gifts and
     * coinPackages.
     */
    private fun getJsonArray(path: String, token: String? = null): JSONArray {
        val connection = open(path, "GET", token)
        return JSONArray(readResponse(connection))
    }

    private fun getJsonObject(path: String, token: String?): JSONObject {
        val connection = open(path, "GET", token)
        return JSONObject(readResponse(connection))
    }

    /**
     * Closing the writer sends the whole body before readResponse asks for the status;
     * OutputStreamWriter here uses the platform default charset.
     */
    private fun postJson(path: String, body: JSONObject, token: String? = null): JSONObject {
        val connection = open(path, "POST", token)
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        OutputStreamWriter(connection.outputStream).use { writer ->
            writer.write(body.toString())
        }
        return JSONObject(readResponse(connection))
    }

    /**
     * Same as postJson with PATCH, except that a token is required by the signature.
     */
    private fun patchJson(path: String, body: JSONObject, token: String): JSONObject {
        val connection = open(path, "PATCH", token)
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        OutputStreamWriter(connection.outputStream).use { writer ->
            writer.write(body.toString())
        }
        return JSONObject(readResponse(connection))
    }

    /**
     * Opening does not connect yet; the request goes out once a stream or the response code is
     * first read. A blank or null token sends no Authorization header.
     */
    private fun open(path: String, method: String, token: String?): HttpURLConnection {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Times out after 15 s when connecting and 30 s when reading, which surfaces as an
        // IOException from the caller's method.
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        if (!token.isNullOrBlank()) {
            connection.setRequestProperty("Authorization", "Bearer $token")
        }
        return connection
    }

    private fun encode(value: String): String =
        URLEncoder.encode(value, "UTF-8")

    private fun readResponse(connection: HttpURLConnection): String {
        // Reading responseCode performs the request; 2xx replies are read from inputStream and all
        // others from errorStream.
        val stream = if (connection.responseCode in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }
        // An error reply with no body has no errorStream: its body reads as "".
        val body = stream?.let { BufferedReader(InputStreamReader(it)).use { reader -> reader.readText() } }.orEmpty()
        if (connection.responseCode !in 200..299) {
            // A JSON error body with a "message" becomes the exception text; a non-JSON or empty
            // body makes JSONObject throw, which is caught, so a 404 gives "Request failed (404)."
            val message = runCatching { JSONObject(body).optString("message") }.getOrDefault("")
            throw IllegalStateException(if (message.isNotBlank()) message else "Request failed (${connection.responseCode}).")
        }
        return body
    }

    /**
     * Builds the start-payment result: verified comes from a non-null "verified" value or a
     * purchase status of "verified", and the message prefers the mock notice, then verified text,
     * then the provider's pp_ResponseMessage, then the purchase status, then a default prompt.
     */
    private fun parsePaymentResult(json: JSONObject): PaymentResult {
        val purchase = json.optJSONObject("purchase")
        val jazzcash = json.optJSONObject("jazzcash")
        val verified = json.isNull("verified").not() || purchase?.optString("status") == "verified"
        val mock = json.optBoolean("mock", false)
        val message = when {
            mock -> "Test payment created. Completing it now."
            verified -> "Payment verified. Coins added."
            jazzcash?.optString("pp_ResponseMessage").orEmpty().isNotBlank() ->
                jazzcash?.optString("pp_ResponseMessage").orEmpty()
            else -> purchase?.optString("status").orEmpty().ifBlank {
                "Payment request sent. Confirm in JazzCash, then check status."
            }
        }

        // With no purchase object, purchaseId is "" and status is "pending"; a missing paymentUrl
        // becomes "".
        return PaymentResult(
            purchaseId = purchase?.optString("id").orEmpty(),
            status = if (verified) "verified" else purchase?.optString("status", "pending") ?: "pending",
            message = message,
            mock = mock,
            verified = verified,
            paymentUrl = json.optString("paymentUrl"),
        )
    }
}
