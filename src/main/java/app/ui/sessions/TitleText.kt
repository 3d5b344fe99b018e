/*
 * Shows a title centred across the full width, set in normal weight below top padding from the
 * spacing dimension, and ends in an ellipsis past three lines.
 */
package app.ui.sessions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.R

@Composable
fun TitleText(title: String, color: Color, fontSize: TextUnit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Line height is fixed at 24 sp whatever fontSize is passed, so a large font can be taller
        // than its line; text beyond three lines is cut with an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.spacing)),
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}
