package app.ui.sessions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Header of one group of sessions in a section (e.g. a day): its title, read out as
 * [contentDescription] when there is one (the date formatter's second text).
 */
@Composable
internal fun GroupHeader(
    title: String,
    contentDescription: String,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = title, color = color, fontSize = fontSize, fontWeight = FontWeight.Bold,
            modifier = if (contentDescription.isEmpty()) Modifier else Modifier.semantics { this.contentDescription = contentDescription },
        )
    }
}
