/*
 * Collects a date of birth on a Compose screen and hands it on as a yyyy-MM-dd string. The shown
 * value lives in remembered local state that starts at a fixed default. Tapping the gray field
 * sets a flag that shows a Material3 date picker dialog, and confirming writes the chosen day back
 * into that state as text. The round next button passes whatever string is current to onNextClick,
 * and the back glyph calls onBackClick, so the caller does the navigation.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.ui.theme.TelsaviaColors
import com.telsavia.app.ui.theme.TelsaviaDimens
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
fun DobScreen(
    onBackClick: () -> Unit,
    onNextClick: (String) -> Unit
) {
    // State for DatePicker dialog and selected date
    var showDatePicker by remember { mutableStateOf(false) }
    // This string is what the screen shows and what gets submitted. If the user never confirms a
    // date, onNextClick receives this default unchanged.
    var selectedDob by remember { mutableStateOf("2000-01-01") }
    // The picker state starts with no selected day, so it does not reflect the default string
    // above. Because it is remembered outside the dialog, a day picked before Cancel is still
    // selected when the dialog reopens.
    val datePickerState = rememberDatePickerState()

    // DatePicker Dialog UI
    if (showDatePicker) {
        // The dialog is composed only while showDatePicker is true. Every way out (outside tap,
        // Cancel, OK) clears the flag, but only OK can change selectedDob.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        datePickerState.selectedDateMillis?.let { millis ->
                            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            // Selected millis are UTC midnight of the chosen day
                            formatter.timeZone = TimeZone.getTimeZone("UTC")
                            // The formatter is set to UTC so the same calendar day comes back in
                            // every device time zone. In a zone behind UTC, local formatting would
                            // turn midnight UTC into the previous day. Locale.US keeps the
                            // digits ASCII where the device locale has its own digits.
                            selectedDob = formatter.format(Date(millis))
                        }
                        showDatePicker = false
                    }
                ) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) { Text("Cancel") }
            }
        ) {
            // The picker only updates datePickerState. Nothing reaches selectedDob until OK runs
            // its handler, and OK with no day selected just closes the dialog.
            DatePicker(state = datePickerState)
        }
    }

    // Items stack from the top in a centered column. The weighted spacer further down takes the
    // leftover height, which pins the button near the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The back glyph is aligned to the start edge, while the title keeps the Box's default
        // center alignment. The title therefore stays centered on screen whatever the glyph's
        // width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "‹",
                modifier = Modifier.align(Alignment.CenterStart).clickable { onBackClick() },
                color = TelsaviaColors.textDark,
                fontSize = 34.sp
            )
            Text(
                text = "Welcome to Telsavia!",
                color = TelsaviaColors.textDark,
                fontSize = TelsaviaDimens.headerText,
                fontWeight = FontWeight.SemiBold
            )
        }

        // The progress value is fixed at half, so this bar does not track any state.
        LinearProgressIndicator(
            progress = { 0.5f },
            modifier = Modifier.fillMaxWidth().height(4.dp),
            color = TelsaviaColors.primary,
            trackColor = TelsaviaColors.progressTrack
        )

        Spacer(modifier = Modifier.height(34.dp))

        Text(
            text = "To recommend people you may like,\nplease choose your birthday.",
            color = TelsaviaColors.textBody,
            fontSize = TelsaviaDimens.bodyText,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp
        )

        Spacer(modifier = Modifier.height(34.dp))

        // Modifier order matters here. The outer padding insets the gray shape, and clickable
        // comes after the background, so the whole rounded area responds to taps. The inner
        // padding only moves the text inward.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 34.dp)
                .height(TelsaviaDimens.dobDateFieldHeight)
                .background(TelsaviaColors.softGray, RoundedCornerShape(TelsaviaDimens.dobDateFieldRadius))
                .clickable { showDatePicker = true } // Triggers DatePicker
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // This is recomposed from selectedDob, so a confirmed pick shows here immediately.
            Text(
                text = selectedDob,
                color = TelsaviaColors.textBody,
                fontSize = 17.sp
            )
            Text(
                text = "›",
                modifier = Modifier.align(Alignment.CenterEnd),
                color = TelsaviaColors.textDark,
                fontSize = 30.sp
            )
        }

        // weight is valid here only because the Spacer is a direct child of the Column.
        Spacer(modifier = Modifier.weight(1f))

        // The button sends the current string as is. That is either the default or a UTC-formatted
        // pick such as 1995-07-14.
        Button(
            onClick = { onNextClick(selectedDob) },
            modifier = Modifier
                .padding(bottom = 80.dp)
                .size(TelsaviaDimens.bottomCircleButtonSize),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = TelsaviaColors.primary,
                contentColor = TelsaviaColors.white
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            // Zero content padding on the button lets this glyph center inside the fixed-size
            // circle instead of being squeezed by the default insets.
            Text("→", fontSize = 33.sp)
        }
    }
}
