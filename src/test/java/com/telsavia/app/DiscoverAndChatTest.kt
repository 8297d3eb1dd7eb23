/*
 * Exercises the home list, search, profiles, chats, photos, gifts and the private album against
 * the stub backend, each test starting from a saved session for one phone. Anything the flow
 * depends on, such as location permission, a second registered user or the welcome bonus, is set
 * up before launch() so the first screens already see it. Results are read from the stub's records
 * or through the API, and coin totals follow the catalogue's gift prices taken from the 160-coin
 * welcome bonus.
 */
package com.telsavia.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DiscoverAndChatTest : AppTestSupport() {
    private val phone = "03001234567"

    @Test
    fun savedSessionStartsOnHomeAndPublishesTheLocation() {
        savedSession(phone)
        // Permission and a last known fix are set before launch so that home can read the location
        // when it first opens.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.52
            longitude = 74.35
            time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(location)
        launch()

        waitFor("Ayesha, 24")
        waitFor("Sara, 27")
        // From 31.52, 74.35 the stub's great-circle distance to the Ayesha profile at 31.5204,
        // 74.3587 is about 0.83 km, which is the 0.8 km awaited below.
        waitUntil("the location reached the stub") { stub.user(phone)!!.latitude == 31.52 }
        assertEquals(74.35, stub.user(phone)!!.longitude!!, 0.0)
        // Profiles reloaded after the location: distances are known now.
        waitFor("0.8 km")
    }

    @Test
    fun searchNarrowsTheListToTheMatchingProfile() {
        savedSession(phone)
        launch()
        waitFor("Ayesha, 24")
        click("⌕")
        type("Search by name", "sar")
        // The stub keeps names that contain the search text, ignoring case, so sar matches only
        // Sara.
        waitUntil("only Sara is listed") { gone("Ayesha, 24") && !gone("Sara, 27") }
        assertTrue(gone("Hina, 22"))
    }

    @Test
    fun openingAProfileRecordsTheVisitAndFollowReachesTheStub() {
        savedSession(phone)
        launch()
        click("Hina, 22")
        waitFor("Private album")
        waitUntil("the visit was recorded") { stub.user(phone)!!.visits == listOf("ai-hina") }
        click("Follow")
        waitUntil("the follow was recorded") { "ai-hina" in stub.user(phone)!!.follows }
    }

    @Test
    fun chatWithAnAiProfileShowsTheReplyAndWithAUserUsesTheSocialPath() {
        savedSession(phone)
        // The second user shows on the home list, and its token lets the test read the chat from
        // that user's side.
        val peer = api.register("Bilal", "03009998888", "secret2").token
        launch()
        click("Ayesha, 24")
        click("Chat")
        type("Message", "Hello there")
        click("Send")
        waitFor("Hello there")
        // The stub's reply counts the words and quotes the first one: Hello there is 2 words
        // starting with Hello.
        waitFor("Ayesha here. You said 2 word(s), starting with \"Hello\". Tell me more!")

        click("‹")
        click("‹")
        click("Bilal")
        click("Chat")
        type("Message", "Hi Bilal")
        click("Send")
        waitFor("Hi Bilal")
        val conversation = api.conversations(peer).single()
        // From the peer's side the stub names the chat after the user who opened it, and a chat
        // between users has an empty AI profile id.
        assertEquals("Ali", conversation.name)
        assertEquals("", conversation.profileId)
        assertEquals(listOf("Hi Bilal"), api.messages(peer, conversation.id).map { it.body })
    }

    @Test
    fun aPickedPhotoIsSentAndShownAsAnImageMessage() {
        savedSession(phone)
        val photo = File.createTempFile("photo", ".jpg").apply { deleteOnExit(); writeBytes(byteArrayOf(1, 2, 3, 4)) }
        launch()
        click("Sara, 27")
        click("Chat")
        waitFor("Photo")
        click("Photo")
        // The photo button starts a GET_CONTENT request for a result; the shadow answers it with
        // the temp file as the picked item.
        scenario!!.onActivity { activity ->
            val shadow = shadowOf(activity)
            val picker = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        waitUntil("the photo shows in the chat") {
            compose.onAllNodes(hasContentDescription("Chat photo")).fetchSemanticsNodes().isNotEmpty()
        }
        val conversation = api.conversations(prefs().getString("token", "")!!).single()
        assertEquals("image", api.messages(prefs().getString("token", "")!!, conversation.id).single().contentType)
    }

    @Test
    fun aGiftCostsItsCoinsAndTooFewCoinsOpensTheWalletPrompt() {
        api.claimWelcomeGift(savedSession(phone))
        launch()
        click("Sara, 27")
        click("Chat")
        click("Gift")
        click("🌹 Rose")
        waitFor("Rose sent.")
        // The rose costs 10 coins: 160 - 10 = 150.
        waitUntil("the rose was paid") { stub.user(phone)!!.total == 150 }

        click("Gift")
        click("💍 Ring")
        waitFor("You do not have enough coins for this gift", substring = true)
        // The ring costs 800 coins, more than 150, so the stub refuses it and nothing is spent.
        assertEquals(150, stub.user(phone)!!.total)
        click("Open wallet")
        waitFor("Recharge  Coins")
    }

    @Test
    fun aLockedPrivateAlbumIsUnlockedWithAGift() {
        api.claimWelcomeGift(savedSession(phone))
        launch()
        click("Sara, 27")
        click("Private album")
        waitFor("Send a gift")
        click("❤\uFE0F Heart")
        // The Sara album holds three photos; the heart costs 50 coins, so 160 - 50 = 110 remain.
        waitFor("Sara(3/30)")
        waitUntil("the three photos show") {
            compose.onAllNodes(hasContentDescription("Private album photo")).fetchSemanticsNodes().size == 3
        }
        assertEquals(110, stub.user(phone)!!.total)
    }

    @Test
    fun messagesListsTheConversationsAndOpensOne() {
        val token = savedSession(phone)
        // Created through the API, so the stub has already stored the AI reply that is awaited
        // below.
        val conversationId = api.createConversation(token, "ai-sara")
        api.sendMessage(token, conversationId, "Hi Sara")
        launch()
        click("Messages")
        click("Sara")
        waitFor("Hi Sara")
        waitFor("Sara here.", substring = true)
    }
}
