/*
 * Shows the coin recharge screen: the balance, a promo banner, a three-column grid of coin
 * packages, an optional payment status panel and a status-check button, with the bottom navigation
 * overlaid. WalletScreen holds no state of its own apart from its scroll position, so every value
 * arrives as a parameter and every tap is passed back through a callback. CoinPackageGrid splits
 * the package list into rows of three, and each CoinPackageCard shows one package. The caller
 * decides the purchase flow by updating isPaymentProcessing, paymentMessage and pendingPurchaseId
 * between recompositions.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Fallback catalogue used only when the caller passes an empty list. The three entries with a
 * non-empty third field are the ones that later get the "First time" badge, because the badge is
 * derived from a non-empty bonus.
 */
private val defaultCoinPackages = listOf(
    CoinPackage("", "600", "", "Rs 140.00"),
    CoinPackage("", "1200", "+180", "Rs 280.00"),
    CoinPackage("", "2400", "+360", "Rs 560.00"),
    CoinPackage("", "6250", "", "Rs 1,400.00"),
    CoinPackage("", "12500", "+1875", "Rs 2,800.00"),
    CoinPackage("", "37500", "", "Rs 8,400.00"),
    CoinPackage("", "65000", "", "Rs 14,000.00"),
    CoinPackage("", "130000", "", "Rs 27,999.00")
)

/**
 * Stateless screen. The caller owns balance and payment state and must recompose with new values.
 * For example, after onPackageClick it sets isPaymentProcessing, and afterwards it sets
 * paymentMessage or pendingPurchaseId.
 */
@Composable
fun WalletScreen(
    balance: Int = 0,
    packages: List<CoinPackage> = emptyList(),
    onBackClick: () -> Unit,
    onPackageClick: (CoinPackage) -> Unit = {},
    paymentMessage: String = "",
    isPaymentProcessing: Boolean = false,
    pendingPurchaseId: String = "",
    onCheckPaymentClick: () -> Unit = {},
    onHomeClick: () -> Unit = {},
    onMessagesClick: () -> Unit = {},
    onMyProfileClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
    ) {
        // The vertical padding is applied outside verticalScroll, so the scrolling viewport stops
        // 82dp above the bottom edge and content is not hidden behind the overlaid navigation. The
        // horizontal padding is applied inside, so it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 38.dp, bottom = 82.dp)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WalletTopBar(onBackClick = onBackClick)

            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = "🪙",
                fontSize = 72.sp
            )

            // Printed with plain toString and no digit grouping, so a balance of 12500 appears as
            // "12500".
            Text(
                text = balance.toString(),
                color = TelsaviaColors.textDark,
                fontSize = 46.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = "Balance",
                color = TelsaviaColors.textDark,
                fontSize = 20.sp
            )

            Spacer(modifier = Modifier.height(28.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(118.dp)
                    .background(
                        color = Color(0xFFFFB31A),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "Limited-Time Offer\nBonus Coins Available",
                    color = TelsaviaColors.white,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 30.sp
                )
            }

            Spacer(modifier = Modifier.height(26.dp))

            // A caller that has not loaded packages yet, or got none, sees defaultCoinPackages
            // instead of an empty grid.
            CoinPackageGrid(
                packages = packages.ifEmpty { defaultCoinPackages },
                onPackageClick = onPackageClick
            )

            // The panel appears while a payment is starting or when there is a message to show. A
            // message made only of whitespace counts as no message.
            if (isPaymentProcessing || paymentMessage.isNotBlank()) {
                Spacer(modifier = Modifier.height(18.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = TelsaviaColors.primary.copy(alpha = 0.1f),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .padding(14.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The processing text takes precedence, so any paymentMessage stays hidden
                    // until isPaymentProcessing turns false.
                    Text(
                        text = if (isPaymentProcessing) "Starting JazzCash payment..." else paymentMessage,
                        color = TelsaviaColors.textDark,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                }
            }

            // The check button needs a pending purchase id and is withheld during processing. This
            // prevents a status check from being fired while a payment is still being started.
            if (pendingPurchaseId.isNotBlank() && !isPaymentProcessing) {
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable(onClick = onCheckPaymentClick)
                        .background(
                            color = TelsaviaColors.primary,
                            shape = RoundedCornerShape(24.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Check payment status",
                        color = TelsaviaColors.white,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(44.dp))

            Text(
                text = "By continuing you agree to the Terms of Service,\nPrivacy Policy and Platform Rules",
                color = TelsaviaColors.textBody.copy(alpha = 0.35f),
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )

            Spacer(modifier = Modifier.height(28.dp))
        }

        // It is declared after the Column in the same Box, so it draws on top, pinned to the
        // bottom edge. The empty trailing lambda is passed as HomeBottomNav's last parameter.
        HomeBottomNav(
            modifier = Modifier.align(Alignment.BottomCenter),
            onHomeClick = onHomeClick,
            onMyProfileClick = onMyProfileClick,
            onMessagesClick = onMessagesClick
        ) {}
    }
}

/**
 * The weights 1:3:1 give the back glyph a fifth of the row, the centred title three fifths and the
 * right glyph a fifth. Only the back glyph responds to taps.
 */
@Composable
fun WalletTopBar(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "‹",
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onBackClick),
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )

        Text(
            text = "Recharge  Coins",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = "▤",
            modifier = Modifier.weight(1f),
            color = TelsaviaColors.textDark,
            fontSize = 28.sp,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Lays the packages out in rows of three equal-width cards. Each card's tap reports its own
 * CoinPackage through onPackageClick.
 */
@Composable
fun CoinPackageGrid(
    packages: List<CoinPackage>,
    onPackageClick: (CoinPackage) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With the eight default packages, chunked(3) yields rows of 3, 3 and 2 items. The last
        // row then gets one padding Spacer so its two cards keep the same one-third width.
        packages.chunked(3).forEach { rowItems ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The badge flag is not stored on the package but inferred from a non-empty bonus.
                // An entry whose bonus is "" gets no badge and no bonus text.
                rowItems.forEach { pkg ->
                    CoinPackageCard(
                        coins = pkg.coins,
                        bonus = pkg.bonus,
                        price = pkg.price,
                        firstTime = pkg.bonus.isNotEmpty(),
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onPackageClick(pkg) }
                    )
                }

                // Pad incomplete rows so cards keep the same width
                repeat(3 - rowItems.size) {
                    // Because each spacer has weight 1, it claims exactly one card slot. A full
                    // row of 3 items adds none.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Renders one package tile: the badge on top, then the coin icon, the coin amount with any bonus,
 * and the price, centred inside.
 */
@Composable
fun CoinPackageCard(
    coins: String,
    bonus: String,
    price: String,
    firstTime: Boolean,
    modifier: Modifier = Modifier
) {
    // The height follows the weighted width: a card 100dp wide becomes about 128dp tall (100 /
    // 0.78). All cards in a row therefore match. Because padding comes after background, the 8dp
    // stays inside the tinted shape.
    Box(
        modifier = modifier
            .aspectRatio(0.78f)
            .background(
                color = Color(0xFFFFF7E6),
                shape = RoundedCornerShape(14.dp)
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The badge is square on top and rounded only at the bottom. With TopCenter alignment, it
        // hangs from the card's top edge within the 8dp padding.
        if (firstTime) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .background(
                        color = Color(0xFFFF4B2E),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 12.dp,
                            bottomStart = 12.dp
                        )
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "First time ›",
                    color = TelsaviaColors.white,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // The content is centred in the Box independently of the badge. On small cards the two can
        // overlap, since the Box stacks its children rather than flowing them.
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "🪙",
                fontSize = 34.sp
            )

            Spacer(modifier = Modifier.height(10.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = coins,
                    color = TelsaviaColors.textDark,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold
                )

                // The bonus is prefixed with a space and shown in a smaller font beside the coin
                // count. For example, "1200" and "+180" render as "1200 +180".
                if (bonus.isNotEmpty()) {
                    Text(
                        text = " $bonus",
                        color = Color(0xFFFFA000),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            Text(
                text = price,
                color = TelsaviaColors.textBody.copy(alpha = 0.38f),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
