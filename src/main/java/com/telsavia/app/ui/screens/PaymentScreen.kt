/*
 * Compose screens for buying a coin package with a JazzCash wallet number and then showing how the
 * payment ended. PaymentScreen keeps its own copy of the typed number, seeded from the caller's
 * walletNumber. It reports the number and the fixed method string "wallet" through onPayClick. The
 * caller drives the busy state and error text back in through isProcessing and errorMessage.
 * PaymentResultScreen turns the success and failed flags into one of three states, and both
 * screens share the same top bar and rounded card styling.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.ui.theme.TelsaviaColors

@Composable
fun PaymentScreen(
    packageItem: CoinPackage?,
    walletNumber: String = "",
    isProcessing: Boolean = false,
    errorMessage: String = "",
    onBackClick: () -> Unit,
    onPayClick: (walletNumber: String, paymentMethod: String) -> Unit
) {
    // remember has no key, so this state takes walletNumber only on first composition; a later
    // change to the parameter reaches the field only through the effect below.
    var number by remember { mutableStateOf(walletNumber) }

    // Runs again each time the caller's walletNumber changes, but copies it in only while the
    // field is blank. A number that arrives late, for example after a profile load, fills an empty
    // field without overwriting digits the user has already typed.
    LaunchedEffect(walletNumber) {
        if (number.isBlank()) {
            number = walletNumber
        }
    }

    // The outer column carries the top inset and the fixed top bar, so only the inner column below
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 38.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PaymentTopBar(onBackClick = onBackClick)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null package still renders, as dashes in the summary, but it disables the pay
            // button further down.
            PackageSummary(packageItem = packageItem)

            PaymentPanel {
                Text(
                    text = "JazzCash wallet number",
                    color = TelsaviaColors.textDark,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Every edit is reduced to digits and cut to 11 characters. Pasting "0300-123
                // 45678" keeps the 12 digits "030012345678", and take(11) leaves "03001234567".
                // The Phone keyboard only suggests digits, so this filter is what enforces them.
                TextField(
                    value = number,
                    onValueChange = { value ->
                        number = value.filter { it.isDigit() }.take(11)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    placeholder = {
                        Text(
                            text = "03XXXXXXXXX",
                            fontSize = 14.sp,
                            color = TelsaviaColors.textBody.copy(alpha = 0.75f)
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = TelsaviaColors.softGray,
                        unfocusedContainerColor = TelsaviaColors.softGray,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Payments are processed securely by the backend. Merchant secrets are never stored in the app.",
                    color = TelsaviaColors.textBody.copy(alpha = 0.65f),
                    fontSize = 12.sp
                )
            }

            // The message appears only when it is not blank, so the caller hides it by passing an
            // empty string.
            if (errorMessage.isNotBlank()) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(horizontal = 6.dp),
                    color = Color(0xFFC62828),
                    fontSize = 13.sp
                )
            }

            // The tap is ignored while isProcessing is true or packageItem is null. The button
            // does not check length, so the number sent may have anywhere from 0 to 11 digits. The
            // grey colour follows isProcessing only, so with a null package the button stays
            // primary-coloured yet does not respond.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .clickable(enabled = !isProcessing && packageItem != null) { onPayClick(number.trim(), "wallet") }
                    .background(
                        if (isProcessing) TelsaviaColors.textBody.copy(alpha = 0.25f) else TelsaviaColors.primary,
                        RoundedCornerShape(28.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label switches together with the colour, so both show the same busy state as
                // isProcessing.
                Text(
                    text = if (isProcessing) "Processing..." else "Pay with JazzCash",
                    color = TelsaviaColors.white,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Back arrow, title and an empty spacer share the row in weights 1:3:1. The matching trailing
 * spacer keeps the title centred across the full width rather than in the space left after the
 * arrow.
 */
@Composable
private fun PaymentTopBar(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the arrow's weighted cell is clickable, so taps on the title do nothing.
        Text(
            text = "<",
            modifier = Modifier.weight(1f).clickable(onClick = onBackClick),
            color = TelsaviaColors.textDark,
            fontSize = 30.sp
        )
        Text(
            text = "Payment",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Shows coins and price exactly as the package strings give them, with "-" in both places when no
 * package is chosen.
 */
@Composable
private fun PackageSummary(packageItem: CoinPackage?) {
    PaymentPanel {
        Text(
            text = "Selected package",
            color = TelsaviaColors.textBody.copy(alpha = 0.7f),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = packageItem?.coins ?: "-",
                color = TelsaviaColors.textDark,
                fontSize = 34.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = " coins",
                color = TelsaviaColors.textDark,
                fontSize = 18.sp
            )
            // The weighted spacer pushes the price to the right edge of the card, whatever width
            // the coin count takes.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = packageItem?.price ?: "-",
                color = TelsaviaColors.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Background is applied before padding, so the rounded fill covers the 16dp inner margin around
 * the content lambda.
 */
@Composable
private fun PaymentPanel(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TelsaviaColors.cardBackground, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Draws a selectable row for one payment option. It counts as chosen when selected equals key,
 * which gives it a tinted background and a filled dot instead of an empty circle. The click
 * handler is passed straight through, so updating selected is up to the caller.
 */
@Composable
private fun PaymentMethodTile(
    key: String,
    label: String,
    selected: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable(onClick = onClick)
            .background(
                if (selected == key) TelsaviaColors.primary.copy(alpha = 0.15f) else TelsaviaColors.softGray,
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (selected == key) "●" else "○",
            color = TelsaviaColors.primary,
            fontSize = 18.sp
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 10.dp),
            color = TelsaviaColors.textDark,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * The top bar's back arrow is wired to onDoneClick, so leaving by the arrow and pressing Done run
 * the same callback.
 */
@Composable
fun PaymentResultScreen(
    success: Boolean,
    failed: Boolean,
    message: String,
    purchaseId: String,
    isChecking: Boolean = false,
    onCheckStatusClick: () -> Unit,
    onDoneClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 38.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PaymentTopBar(onBackClick = onDoneClick)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(18.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TelsaviaColors.cardBackground, RoundedCornerShape(22.dp))
                    .padding(22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // success is tested first, so success=true with failed=true still shows the tick.
                // Only both false gives the pending hourglass, and the colour and headline below
                // follow the same order.
                val status = when {
                    success -> "✓"
                    failed -> "!"
                    else -> "⌛"
                }
                val statusColor = when {
                    success -> Color(0xFF2E7D32)
                    failed -> Color(0xFFC62828)
                    else -> Color(0xFFFFB31A)
                }

                Text(
                    text = status,
                    color = statusColor,
                    fontSize = 58.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = when {
                        success -> "Payment successful"
                        failed -> "Payment failed"
                        else -> "Payment pending"
                    },
                    color = TelsaviaColors.textDark,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The message is shown as given, even when empty, and only the spacing around it
                // stays fixed.
                Text(
                    text = message,
                    color = TelsaviaColors.textBody,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )

                // The status check is offered for failed and pending results, but not for success,
                // and only when a purchase id exists to look up. It is disabled while isChecking
                // is true, which stops repeated requests until the caller clears the flag.
                if (purchaseId.isNotBlank() && !success) {
                    Spacer(modifier = Modifier.height(18.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clickable(enabled = !isChecking, onClick = onCheckStatusClick)
                            .background(TelsaviaColors.primary.copy(alpha = 0.14f), RoundedCornerShape(24.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (isChecking) "Checking..." else "Check status",
                            color = TelsaviaColors.primary,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Done is always shown and never disabled, so the user can leave in any state,
                // including during a status check.
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable(onClick = onDoneClick)
                        .background(TelsaviaColors.primary, RoundedCornerShape(24.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Done",
                        color = TelsaviaColors.white,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
