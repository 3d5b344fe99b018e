/*
 * Draws a full-width section header whose title is shown upper-cased and bold in the given colour
 * and size.
 */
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

@Composable
internal fun SectionHeader(
    title: String,
    contentDescription: String,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // uppercase() is locale-invariant, so the shown title is the same in any device language;
        // the contentDescription is attached through semantics and is not upper-cased.
        Text(
            text = title.uppercase(),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.semantics { this.contentDescription = contentDescription },
            color = color,
            fontSize = fontSize
        )
    }
}
