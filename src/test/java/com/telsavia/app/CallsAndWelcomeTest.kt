/*
 * Checks that video calls stay locked until a call gift of at least PKR 10,000 is sent, and that
 * the welcome gift leads through the welcome call to the wallet, reading results from the stub
 * backend.
 */
package com.telsavia.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallsAndWelcomeTest : AppTestSupport() {
    private val phone = "03001234567"

    @Test
    fun aVideoCallNeedsACallGiftOfTenThousandRupees() {
        val token = savedSession(phone)
        // The coins-500 purchase credits 500 coins plus 50 bonus, giving 550.
        stub.markPaid(api.startPayment(token, "coins-500", phone).purchaseId)
        launch()
        click("Ayesha, 24")
        click("Video call")
        waitFor("To enable calls, send a call gift worth PKR 10,000 or above.")

        click("🧸 Teddy")
        waitFor("To enable calls, send a call gift worth PKR 10,000 or above.")
        // The teddy is priced PKR 2,500, under the 10,000 minimum, so the stub refuses it before
        // spending anything.
        assertEquals(550, stub.user(phone)!!.total)
        assertTrue(stub.calls.isEmpty())

        click("👑 Crown")
        waitUntil("calls were unlocked") { "ai-ayesha" in stub.user(phone)!!.callAccess }
        // The crown costs 400 coins: 550 - 400 = 150.
        assertEquals(150, stub.user(phone)!!.total)
        waitUntil("the picker closed") { gone("Send a gift") }

        click("Video call")
        waitFor("Video call with Ayesha")
        val call = stub.calls.single()
        assertTrue(call.active)
        click("End")
        waitUntil("the call ended at the stub") { !call.active }
        waitFor("Call")
    }

    @Test
    fun theWelcomeGiftLeadsThroughTheWelcomeCallToTheWallet() {
        savedSession(phone, welcomeGiftSeen = false)
        launch()
        click("Claim and log in")
        waitFor("Incoming video call")
        // The stub's welcome bonus is 160 coins.
        assertEquals(160, stub.user(phone)!!.bonusBalance)
        assertTrue(prefs().getBoolean("welcome_gift_seen", false))

        click("Accept")
        click("End")
        waitFor("Recharge required")
        assertTrue(stub.user(phone)!!.previewSeen)
        click("Recharge now")
        waitFor("Recharge  Coins")
        waitFor("160")
        assertFalse(gone("PKR 250"))
    }
}
