/*
 * Compose text helpers for schedule screens. ScheduleDateText formats a date with DateFormatter
 * into a pair: the visible text, and a description that goes to accessibility semantics.
 * LabeledText passes its style arguments straight to Material Text.
 */
package app.schedule.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.schedule.list.DateFormatter
import discover.util.resourceTextUnit
import java.time.ZonedDateTime
import schedule2.Dimens

/**
 * The default fontSize is read from a dimension resource when the caller gives none.
 */
@Composable
fun ScheduleDateText(
    scheduleDateFormatter: DateFormatter,
    date: ZonedDateTime,
    color: Color,
    fontSize: TextUnit = resourceTextUnit(id = Dimens.schedule_date_text_size),
    fontFamily: FontFamily = FontFamily.Default,
    fontWeight: FontWeight = FontWeight.Bold,
    textAlign: TextAlign = TextAlign.Start,
    modifier: Modifier = Modifier
) {
    // Formatting runs once per date and the result is kept across recompositions of this call site.
    val formatedDate = remember(date) {
        // The cache is keyed only on date, so passing a different formatter with the same date
        // keeps the old result.
        scheduleDateFormatter.format(date)
    }
    // This local shadows the date parameter; from here on, date is the formatted string.
    val date = formatedDate.first
    val contentDescription = formatedDate.second

    Text(
        date,
        modifier = modifier.semantics {
            // Screen readers use this description instead of the displayed string.
            this.contentDescription = contentDescription
        },
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign
    )
}

/**
 * maxLines caps the wrapped lines; with Text's default overflow, extra text is clipped.
 */
@Composable
fun LabeledText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    lineHeight: TextUnit,
    maxLines: Int,
    fontFamily: FontFamily = FontFamily.Default,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Start,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = maxLines
    )
}
