package app.schedule.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.TextUnit
import app.schedule.list.DateFormatter
import discover.util.colorResource
import e0.i1_2
import java.time.ZonedDateTime
import m1.t_2
import r0.f_2
import s1.e_2
import s1.j_2
import schedule2.Dimens
import x1.c_2

@Composable
fun ScheduleDateText(
    scheduleDateFormatter: DateFormatter,
    date: ZonedDateTime,
    color: Color,
    fontSize: TextUnit = colorResource(id = Dimens.schedule_date_text_size),
    fontFamily: e_2 = e_2.m.a(),
    fontWeight: j_2 = j_2.n.a(),
    textAlign: Int = c_2.b.f(),
    modifier: f_2 = f_2.i
) {
    // Formatting runs once and the result is kept across recompositions of this call site.
    val formatedDate = remember {
        scheduleDateFormatter.format(date)
    }
    // The local shadows the date parameter: the pair's first value is the visible text, and the
    // second goes into the semantics block below.
    val date = formatedDate.first
    val contentDescription = formatedDate.second

    i1_2.c(
        date,
        modifier = modifier.semantics {
            t_2.p(
                this,
                contentDescription
            )
        },
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = c_2.g(textAlign)
    )
}

/**
 * Line height and max lines have no defaults, so every caller must supply both.
 */
@Composable
fun LabeledText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    lineHeight: TextUnit,
    maxLines: Int,
    fontFamily: e_2 = e_2.m.a(),
    fontWeight: j_2 = j_2.n.e(),
    textAlign: Int = c_2.b.f(),
    modifier: f_2 = f_2.i,
) {
    i1_2.c(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = c_2.g(textAlign),
        lineHeight = lineHeight,
        maxLines = maxLines
    )
}
