/*
 * Checks that the app opens on the account screen and that each link in its legal line opens its
 * page and returns with back.
 */
package com.telsavia.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAndLegalTest : AppTestSupport() {
    @Test
    fun startsOnLoginAndOpensTermsAndPrivacy() {
        launch()
        waitFor("Create your account")
        waitFor("Create Account")

        clickSpan("Terms of Service")
        waitFor("Terms & Conditions")
        click("‹")
        waitFor("Create your account")

        clickSpan("Privacy Policy")
        waitFor("Privacy Policy")
        // The page title repeats the link text, so the account screen must be gone to show that
        // the page really opened.
        assertTrue(gone("Create your account"))
        click("‹")
        waitFor("Create your account")
    }

    /** Taps the annotated words inside the legal line, where ClickableText reads the offset. */
    private fun clickSpan(span: String) {
        val node: SemanticsNodeInteraction = waitFor(span, substring = true)
        val layouts = mutableListOf<TextLayoutResult>()
        // Without this action the list stays empty and first() throws.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
        val layout = layouts.first()
        // Taps the span's third character, inside the word: a span starting at offset 30 taps
        // character 32.
        val box = layout.getBoundingBox(layout.layoutInput.text.text.indexOf(span) + 2)
        node.performTouchInput { click(box.center) }
    }
}
