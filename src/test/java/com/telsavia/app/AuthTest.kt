/*
 * Drives sign-up and log-in through the app's screens against the stub backend, waiting for each
 * screen's text before acting on it, then checks what the stub and the app's preferences recorded.
 * Sign-up passes the date-of-birth and gender steps before the home list appears; log-in is first
 * refused with the server's message, then accepted once the password is replaced.
 */
package com.telsavia.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTestSupport() {
    @Test
    fun signUpGoesThroughDateOfBirthAndGenderToHome() {
        launch()
        type("Full name", "Ali Khan")
        type("Phone number", "03001112222")
        type("Password", "pw123456")
        click("Create Account")

        waitFor("Welcome to Telsavia!")
        // The picker is left as it opened, so its initial 2000-01-01 is the date that gets sent.
        click("→")
        waitFor("Choose your gender")
        click("Female")
        compose.onNodeWithContentDescription("Next Step").performClick()

        waitFor("Recommend")
        waitFor("Ayesha, 24")
        val user = stub.user("03001112222")!!
        assertEquals("Ali Khan", user.name)
        assertEquals("2000-01-01", user.dateOfBirth)
        assertEquals("female", user.gender)
        assertEquals("03001112222", prefs().getString("phone", null))
    }

    @Test
    fun aDateOfBirthPickedWhereTheLocaleHasItsOwnDigitsIsSentInAsciiDigits() {
        val deviceLocale = Locale.getDefault()
        // The finally block restores the device locale so later tests in the same JVM do not run
        // under it.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            launch()
            type("Full name", "Ali Khan")
            type("Phone number", "03001112222")
            type("Password", "pw123456")
            click("Create Account")
            click("2000-01-01")
            click(" 15, ", substring = true)
            click("OK")
            click("→")
            waitFor("Choose your gender")
            // Only the day was picked, so the year and month stay free; [0-9] admits ASCII digits
            // alone.
            assertTrue(stub.user("03001112222")!!.dateOfBirth.matches(Regex("[0-9]{4}-[0-9]{2}-15")))
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }

    @Test
    fun logInShowsTheServersMessageForAWrongPasswordThenOpensHome() {
        // Registered through the API so that a user exists to log into.
        api.register("Sana", "03005556666", "right-pass")
        launch()
        click("Already have an account?", substring = true)
        waitFor("Welcome back")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("03005556666")
        fields[1].performTextInput("wrong-pass")
        click("Login")

        waitFor("Incorrect phone number or password.")
        assertTrue(gone("Recommend"))

        // Replaced, not appended, so the wrong password is not left in front of the right one.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("right-pass")
        click("Login")
        waitFor("Recommend")
        assertTrue(prefs().getString("token", "")!!.isNotBlank())
    }
}
