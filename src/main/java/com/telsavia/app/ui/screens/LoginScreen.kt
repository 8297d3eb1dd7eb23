/*
 * Shows a sign-up or login form over a full-screen background image and passes what the user typed
 * to the caller through one callback. LoginScreen keeps the mode, the field text and the selected
 * legal document in remembered state. While a document is selected, it shows LegalDocumentScreen
 * in place of the form, and clearing the selection brings the form back. The form uses
 * SignupTextField rows, a submit button driven by isLoading and the mode, and LegalAgreementText,
 * which turns taps on its marked spans into a Terms or Privacy selection. Loading and error state
 * come only from parameters, so the caller must pass them back in after it handles a submit.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.R
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * The screen opens in sign-up mode because isLoginMode starts as false. The callback gets name,
 * phone, password and the login flag in that order. Name is sent in login mode too, where its
 * field is hidden, so it holds whatever was typed before the switch.
 */
@Composable
fun LoginScreen(
    isLoading: Boolean = false,
    errorMessage: String? = null,
    onAuthSubmit: (String, String, String, Boolean) -> Unit
) {
    // Each value is held with remember, so it survives recomposition of this screen.
    // rememberSaveable is not used, so these values are not kept across configuration changes.
    var isLoginMode by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Null means the form is shown. A non-null value names the document that takes over the whole
    // screen.
    var openLegalDocument by remember { mutableStateOf<LegalDocumentType?>(null) }

    openLegalDocument?.let { document ->
        LegalDocumentScreen(
            documentType = document,
            onBackClick = { openLegalDocument = null }
        )
        // This early return skips composing the form, its background and its fields. The remember
        // calls above still run on every pass, so the typed text is still there when onBackClick
        // clears the selection.
        return
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.login_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // This layer tints the photo with the primary color. Its opacity grows from 10% at the top
        // to 36% at the bottom, so the white text stays readable further down.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            TelsaviaColors.primary.copy(alpha = 0.10f),
                            TelsaviaColors.primary.copy(alpha = 0.20f),
                            TelsaviaColors.primary.copy(alpha = 0.36f)
                        )
                    )
                )
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(78.dp))

            Image(
                painter = painterResource(id = R.drawable.telsavia_logo),
                contentDescription = "Telsavia Logo",
                modifier = Modifier.size(128.dp)
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = if (isLoginMode) "Welcome back" else "Create your account",
                color = TelsaviaColors.white,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = if (isLoginMode) {
                    "Login and continue meeting real people"
                } else {
                    "Join Telsavia and start meeting real people"
                },
                color = TelsaviaColors.white.copy(alpha = 0.88f),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(42.dp))

            // The name field appears only in sign-up mode. Switching to login takes it out of the
            // layout but keeps its value.
            if (!isLoginMode) {
                SignupTextField(
                    value = name,
                    onValueChange = { name = it },
                    placeholder = "Full name"
                )

                Spacer(modifier = Modifier.height(14.dp))
            }

            SignupTextField(
                value = phone,
                onValueChange = { phone = it },
                placeholder = "Phone number",
                keyboardType = KeyboardType.Phone
            )

            Spacer(modifier = Modifier.height(14.dp))

            SignupTextField(
                value = password,
                onValueChange = { password = it },
                placeholder = "Password",
                keyboardType = KeyboardType.Password,
                isPassword = true
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Name and phone are trimmed before sending, so " 555 1234 " becomes "555 1234". The
            // password is passed as typed, so spaces at its ends stay part of it. The button is
            // disabled while isLoading is true, which blocks repeat submits until the caller
            // clears it.
            Button(
                onClick = {
                    onAuthSubmit(
                        name.trim(),
                        phone.trim(),
                        password,
                        isLoginMode
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = TelsaviaColors.white,
                    contentColor = TelsaviaColors.primary
                )
            ) {
                Text(
                    text = when {
                        // isLoading is checked first, so during a request the label shows the wait
                        // text in both modes.
                        isLoading -> "Please wait..."
                        isLoginMode -> "Login"
                        else -> "Create Account"
                    },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // isNullOrBlank hides the error when it is null, empty or only whitespace. Its
            // contract lets errorMessage be used as a non-null String inside this block. The
            // spacer sits inside the block, so no gap is left when there is no message.
            if (!errorMessage.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = errorMessage,
                    color = TelsaviaColors.white,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            // The clickable modifier covers the whole line, not just the bold part, so a tap
            // anywhere on this text switches the mode.
            Text(
                text = buildAnnotatedString {
                    append(
                        if (isLoginMode) {
                            "Don’t have an account? "
                        } else {
                            "Already have an account? "
                        }
                    )

                    withStyle(
                        SpanStyle(
                            color = TelsaviaColors.white,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(if (isLoginMode) "Create account" else "Login")
                    }
                },
                color = TelsaviaColors.white.copy(alpha = 0.85f),
                fontSize = 15.sp,
                modifier = Modifier.clickable { 
                    // Only the mode flips and the password is cleared. Name and phone keep what
                    // was typed in the other mode.
                    isLoginMode = !isLoginMode
                    password = "" // Clear password on swap
                }
            )

            // weight(1f) takes up all the space left in the full-height column, which pins the
            // legal text to the bottom. On a short screen this space shrinks to zero rather than
            // scrolling.
            Spacer(modifier = Modifier.weight(1f))

            LegalAgreementText(
                isLoginMode = isLoginMode,
                onTermsClick = { openLegalDocument = LegalDocumentType.Terms },
                onPrivacyClick = { openLegalDocument = LegalDocumentType.Privacy },
                modifier = Modifier.padding(bottom = 34.dp)
            )
        }
    }
}

/**
 * Builds one centered paragraph in which only the two bold document names respond to taps. The
 * lead-in sentence depends on the mode.
 */
@Composable
private fun LegalAgreementText(
    isLoginMode: Boolean,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val annotatedText = buildAnnotatedString {
        append(
            if (isLoginMode) {
                "By logging in you agree to the "
            } else {
                "By creating an account you agree to the "
            }
        )

        // pushStringAnnotation tags everything appended up to the matching pop with TERMS. The
        // click handler below looks the tag up by character offset, so the tag string here and the
        // one in onClick must stay the same.
        pushStringAnnotation("TERMS", "terms")
        withStyle(
            SpanStyle(
                color = TelsaviaColors.white,
                fontWeight = FontWeight.Bold
            )
        ) {
            append("Terms of Service")
        }
        // pop closes the TERMS range. Without it, the comma and all the text after it would also
        // open the Terms document.
        pop()

        // The comma and line break sit outside both ranges, so tapping them does nothing.
        append(",\n")

        pushStringAnnotation("PRIVACY", "privacy")
        withStyle(
            SpanStyle(
                color = TelsaviaColors.white,
                fontWeight = FontWeight.Bold
            )
        ) {
            append("Privacy Policy")
        }
        pop()

        // The closing sentence and the disclaimer line have no annotation and cannot be clicked.
        append(" and Platform Rules.\nDisclaimer: All profiles in Telsavia app are AI Generated.")
    }

    // onClick gets the character offset of the tap. getStringAnnotations with start and end both
    // equal to that offset returns only the annotations that cover that character. A tap outside
    // both ranges finds empty lists and calls nothing.
    ClickableText(
        text = annotatedText,
        modifier = modifier.fillMaxWidth(),
        style = TextStyle(
            color = TelsaviaColors.white.copy(alpha = 0.78f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        ),
        onClick = { offset ->
            val terms = annotatedText
                .getStringAnnotations("TERMS", offset, offset)
                .firstOrNull()
            if (terms != null) {
                // The two checks run one after the other. The tagged ranges do not overlap, so at
                // most one callback fires per tap.
                onTermsClick()
            }
            val privacy = annotatedText
                .getStringAnnotations("PRIVACY", offset, offset)
                .firstOrNull()
            if (privacy != null) {
                // This sets openLegalDocument in LoginScreen, which replaces the whole screen on
                // the next composition.
                onPrivacyClick()
            }
        }
    )
}

/**
 * A shared styled field used for every input on the screen. It holds no state: the caller owns the
 * value and must update it in onValueChange, or typing has no effect.
 */
@Composable
fun SignupTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false
) {
    // The height is fixed at 62dp with singleLine. isPassword only masks what is drawn, so
    // onValueChange still receives the plain text. The keyboard type comes from the caller, and
    // the IME action is always Next.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp),
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Next
        ),
        placeholder = {
            Text(
                text = placeholder,
                color = TelsaviaColors.white.copy(alpha = 0.75f)
            )
        },
        shape = RoundedCornerShape(32.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = TelsaviaColors.white,
            unfocusedTextColor = TelsaviaColors.white,
            focusedContainerColor = TelsaviaColors.white.copy(alpha = 0.18f),
            unfocusedContainerColor = TelsaviaColors.white.copy(alpha = 0.14f),
            cursorColor = TelsaviaColors.white,
            focusedBorderColor = TelsaviaColors.white,
            unfocusedBorderColor = TelsaviaColors.white.copy(alpha = 0.50f)
        )
    )
}
