/*
 * Draws a full-width, fixed-height rounded button on a soft-white container, with the icon string
 * pinned to the left edge and the label centered, and passes clicks straight to onClick.
 */
package com.telsavia.app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.telsavia.app.ui.theme.TelsaviaColors
import com.telsavia.app.ui.theme.TelsaviaDimens

@Composable
fun SocialLoginButton(icon: String, text: String, iconColor: Color, onClick: () -> Unit) {
    // The inner Box fills the button width, so the label is centered on the whole button rather
    // than on the space after the icon. Only the icon takes iconColor; the label uses the dark
    // contentColor.
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().height(TelsaviaDimens.buttonHeight), shape = RoundedCornerShape(TelsaviaDimens.buttonRadius), colors = ButtonDefaults.buttonColors(containerColor = TelsaviaColors.softWhite, contentColor = Color(0xFF262633))) { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { Text(icon, color = iconColor, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.CenterStart)); Text(text, fontSize = TelsaviaDimens.loginButtonText, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center) } }
}
