/*
 * Draws a full-width, bold, end-aligned text that hands its deeplink to onShowMore when tapped.
 */
package app.ui.sessions

import android.net.Uri
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.unit.TextUnit
import app.R

@Composable
internal fun ShowMoreText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    deeplink: Uri,
    onShowMore: (Uri) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding follows clickable in the chain, so the top and bottom padding are tappable too;
    // because the Column fills the width, a tap anywhere across the row fires the callback, not
    // only on the text.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onShowMore(deeplink) }
            .padding(
                top = dimensionResource(R.dimen.padding_top),
                bottom = dimensionResource(R.dimen.padding_bottom)
            )
    ) {
        Text(
            text = text,
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.End)
        )
    }
}
