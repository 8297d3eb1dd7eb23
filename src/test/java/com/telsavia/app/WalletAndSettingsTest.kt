/*
 * Covers the wallet, coin purchases, profile editing, settings, account deletion and log-out, each
 * test starting from a saved session and checking the stub backend or the app's preferences.
 * Purchases stay pending at the stub until the test marks them paid, so the payment tests see the
 * pending state before the credit. Settings tests leave and reopen a screen after saving, so the
 * value shown must be the one stored at the stub.
 */
package com.telsavia.app

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletAndSettingsTest : AppTestSupport() {
    private val phone = "03001234567"

    private fun openSettings() {
        click("Me")
        click("Settings")
        waitFor("Account and safety")
    }

    @Test
    fun walletShowsTheBalanceAndPackages() {
        api.claimWelcomeGift(savedSession(phone))
        launch()
        click("Me")
        click("Wallet")
        waitFor("Recharge  Coins")
        // 160 is the claimed welcome bonus; PKR 250 and PKR 2300 are the first and last package
        // labels.
        waitFor("160")
        waitFor("PKR 250")
        waitFor("PKR 2300")
    }

    @Test
    fun buyingCoinsStaysPendingUntilPaidThenCreditsTheWallet() {
        savedSession(phone)
        launch()
        click("Coins")
        // PKR 1200 is the coins-500 package: 500 coins plus 50 bonus make the 550 checked after
        // payment.
        click("PKR 1200")
        waitFor("Pay with JazzCash")
        // The payment number starts prefilled with the session's phone.
        waitFor(phone)
        click("Pay with JazzCash")
        waitFor("Payment pending")
        click("Check status")
        // The stub verifies a purchase only through markPaid or a mock success, so until then the
        // status stays pending.
        waitFor("Payment is still pending.")

        stub.markPaid(stub.purchasesOf(phone).single().id)
        click("Check status")
        waitFor("Payment successful")
        assertEquals(550, stub.user(phone)!!.total)
        click("Done")
        waitFor("550")
    }

    @Test
    fun walletChecksAPendingPaymentAndAnEmptyNumberIsRefused() {
        savedSession(phone)
        launch()
        click("Coins")
        click("PKR 250")
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        click("Pay with JazzCash")
        waitFor("Enter your JazzCash mobile number.")
        // The refusal must come before any purchase exists at the stub.
        assertTrue(stub.purchasesOf(phone).isEmpty())

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("03007770000")
        click("Pay with JazzCash")
        waitFor("Payment pending")
        click("Done")
        stub.markPaid(stub.purchasesOf(phone).single().id)
        click("Check payment status")
        // The PKR 250 package credits 100 coins and no bonus.
        waitFor("Payment verified. Coins added.")
        waitFor("100")
    }

    @Test
    fun basicInfoIsSavedAndReturnsToEditProfile() {
        savedSession(phone)
        launch()
        click("Me")
        click("Edit profile")
        click("Height 182cm")
        waitFor("Occupation")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("Zara")
        click("Save")
        waitFor("Registration Time 2026/6/28")
        assertEquals("Zara", stub.user(phone)!!.basicInfo["nickname"])
    }

    @Test
    fun photosAreAddedPubliclyAndToMyPrivateAlbum() {
        savedSession(phone)
        launch()
        click("Me")
        click("Edit profile")
        waitFor("Profile Photo")
        compose.onAllNodes(hasText("+"))[0].performClick()
        waitFor("Profile photo (4/9)")
        compose.onAllNodes(hasText("+"))[0].performClick()
        click("Choose from album")
        // singleOrNull passes only when exactly one photo exists, and that photo must be public.
        waitUntil("a public photo was added") { stub.user(phone)!!.media.singleOrNull()?.second == "public" }

        click("‹")
        waitFor("Profile Photo")
        compose.onAllNodes(hasText("+"))[1].performScrollTo().performClick()
        click("Add photo")
        waitUntil("my private album lists the photo") { !gone("Private album(1/30)") }
        // The stub appends media, so this order shows the public photo was added before the
        // private one.
        assertEquals(listOf("public", "private"), stub.user(phone)!!.media.map { it.second })
    }

    @Test
    fun privacyOpensWithTheSavedValuesAndSavesEachToggle() {
        val token = savedSession(phone)
        // Saved as false, against the stub's default of true, so a switch shown off proves the
        // screen loaded the stored value.
        api.saveSettings(token, mapOf("onlineInvisibility" to false))
        launch()
        openSettings()
        click("Privacy")
        waitFor("Online Invisibility")
        val toggles = compose.onAllNodes(isToggleable())
        // Retried until the settings load; runCatching turns each failed assertion into false.
        waitUntil("the saved value shows") { runCatching { toggles[0].assertIsOff() }.isSuccess }
        // nearbyHidden is on because of the stub's default of true.
        toggles[1].assertIsOn()
        toggles[1].performClick()
        waitUntil("nearbyHidden was saved") { stub.user(phone)!!.settings["nearbyHidden"] == false }

        toggles[2].performScrollTo().performClick()
        // stealthMode has no default at the stub, so the key exists only after this save.
        waitUntil("stealthMode was saved") { stub.user(phone)!!.settings["stealthMode"] == true }
        click("‹")
        click("Privacy")
        waitUntil("the saved stealth mode shows again") { runCatching { compose.onAllNodes(isToggleable())[2].assertIsOn() }.isSuccess }
    }

    @Test
    fun generalSettingsAreSavedOnEachToggle() {
        savedSession(phone)
        launch()
        openSettings()
        click("General")
        waitFor("Data Saver Mode")
        // dataSaverMode defaults to true at the stub, so one click saves false.
        compose.onAllNodes(isToggleable())[1].performClick()
        waitUntil("dataSaverMode was saved") { stub.user(phone)!!.settings["dataSaverMode"] == false }
        click("‹")
        click("General")
        waitUntil("the saved data saver mode shows again") { runCatching { compose.onAllNodes(isToggleable())[1].assertIsOff() }.isSuccess }
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndReturnsToLogin() {
        savedSession(phone)
        launch()
        openSettings()
        click("Account and safety")
        click("Delete account")
        click("Delete")
        waitFor("Create your account")
        // The stub drops the user and all of its tokens.
        assertNull(stub.user(phone))
        assertNull(prefs().getString("token", null))
    }

    @Test
    fun logOutEndsTheSessionAndARelaunchStartsOnLogin() {
        val token = savedSession(phone)
        launch()
        openSettings()
        click("Log Out")
        waitFor("Create your account")
        // The stub removed this token at log-out, so the wallet call made with it fails.
        assertTrue(runCatching { api.wallet(token) }.isFailure)

        // Relaunching after closing shows that no session survived in the app's storage.
        scenario!!.close()
        launch()
        waitFor("Create your account")
    }
}
