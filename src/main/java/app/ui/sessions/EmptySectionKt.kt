/*
 * Renders a rounded card telling the user a section is empty, with a bold title, a bold subtitle
 * and an optional button. emptySection gathers strings and colours from an EmptySectionState and
 * takes both font sizes from dimension resources. sectionMessage holds no state and only lays out
 * the values it receives. The button is the card's only interaction, and its click leaves as an
 * ActionClick.
 */
package app.ui.sessions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.R
import navigation.ActionClick
import app.welcome.EmptySectionState
import discover.util.resourceTextUnit

/**
 * Reads every text and colour from the state and forwards them to sectionMessage. The click wraps
 * the state's schedule route in an ActionClick, so the caller gets that id and not the state.
 */
@Composable
fun emptySection(
    emptySectionState: EmptySectionState,
    onActionClick: (ActionClick) -> Unit,
    modifier: Modifier = Modifier
) {
    val title = emptySectionState.getTitleText()
    val titleColor = emptySectionState.getTextColor()
    // Font sizes come from dimension resources and not from the state, so every EmptySectionState
    // gets the same title and subtitle sizes.
    val titleFontSize = resourceTextUnit(R.dimen.title_text_size)
    val subtitle = emptySectionState.getSubtitleText()
    // The subtitle uses the state's primary colour while the title uses its text colour, so the
    // two lines can differ in colour.
    val subtitleColor = emptySectionState.getPrimaryColor()
    val subtitleFontSize = resourceTextUnit(R.dimen.subtitle_text_size)
    // The description text becomes the button label; when it is null or empty, sectionMessage
    // draws no button at all.
    val buttonText = emptySectionState.getDescriptionText()
    val buttonTextColor = emptySectionState.getSurfaceColor()
    val buttonColor = emptySectionState.getAccentColor()
    // The state's border colour fills the whole card background.
    val backgroundColor = emptySectionState.getBorderColor()
    // getScheduleRoute is read inside the click lambda, so the route is taken when the button is
    // pressed, not when the card is composed.
    sectionMessage(
        title = title,
        titleColor = titleColor,
        titleFontSize = titleFontSize,
        subtitle = subtitle,
        subtitleColor = subtitleColor,
        subtitleFontSize = subtitleFontSize,
        buttonText = buttonText,
        buttonTextColor = buttonTextColor,
        buttonColor = buttonColor,
        onButtonClick = {
            onActionClick.invoke(ActionClick(emptySectionState.getScheduleRoute()))
        },
        backgroundColor = backgroundColor,
        modifier = modifier
    )
}

/**
 * Title and subtitle are required, but buttonText may be null. The title is capped at three lines,
 * while the subtitle has no line limit and can make the card taller.
 */
@Composable
fun sectionMessage(
    title: String,
    titleColor: Color,
    titleFontSize: TextUnit,
    subtitle: String,
    subtitleColor: Color,
    subtitleFontSize: TextUnit,
    buttonText: String?,
    buttonTextColor: Color,
    buttonColor: Color,
    onButtonClick: () -> Unit,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and Card draws its surface after it, so this padding works
    // as an outer margin around the card. wrapContentHeight keeps the card only as tall as its
    // content and pins it to the top when it is given more height.
    Card(
        modifier = modifier
            .wrapContentHeight(Alignment.Top)
            .padding(dimensionResource(R.dimen.spacing)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius)),
        backgroundColor = backgroundColor,
        elevation = dimensionResource(R.dimen.card_elevation)
    ) {
        // Filling the card's width lets horizontal centring use the full card and not just the
        // widest child.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Gaps of the same spacing dimension sit above the title, between title and subtitle,
            // and below the subtitle.
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing)))
            // Once the title passes three lines, it is cut with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.spacing)),
                color = titleColor,
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing)))
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.spacing)),
                color = subtitleColor,
                fontSize = subtitleFontSize,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing)))
            // The button is only shown when it has a label.
            if (!buttonText.isNullOrEmpty()) {
                // Inside this check, buttonText is smart-cast to a non-null String, so Text can
                // take it directly.
                Button(
                    onClick = onButtonClick,
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.spacing)),
                    colors = ButtonDefaults.buttonColors(backgroundColor = buttonColor)
                ) {
                    Text(
                        text = buttonText,
                        color = buttonTextColor
                    )
                }
                // This bottom gap exists only with the button, so a card without a button ends
                // after a single gap below the subtitle.
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing)))
            }
        }
    }
}
