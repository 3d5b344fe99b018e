/*
 * Renders a welcome banner driven by a WelcomeUiState, with colours and the gradient switch
 * supplied by a WelcomeSectionState. While the state is loading only a LoadingIndicator is shown;
 * otherwise WelcomeCard stacks a cropped image under a column of title, subtitle and button. A
 * button click reports the action's deep link through onTrack and then passes it on as an
 * ActionClick.
 */
package app.ui.sessions

import navigation.ActionClick
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.schedule.ui.LoadingIndicator
import app.schedule.ui.LabeledText
import app.welcome.WelcomeSectionState
import coil.compose.ImagePainter
import coil.compose.rememberImagePainter
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import discover.util.resourceTextUnit
import discover.util.withGradientBackground
import welcome.WelcomeUiState

@Composable
fun WelcomeSection(
    welcomeUiState: WelcomeUiState,
    welcomeSectionState: WelcomeSectionState,
    onActionClick: (ActionClick) -> Unit,
    onTrack: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val action = welcomeUiState.action

    // Keyed on the action and both callbacks, so the lambda is rebuilt only when one of them
    // changes. If the action or its deep link is null, a click does nothing, and onTrack always
    // runs before onActionClick.
    val onClick = remember(action, onTrack, onActionClick) {
        {
            action?.deepLink?.let { deepLink ->
                onTrack(deepLink)
                onActionClick(ActionClick(deepLink))
            }
        }
    }

    val imageUrl = welcomeUiState.image?.url
    // Created before the loading check, so the painter is remembered on every composition and is
    // not dropped and rebuilt when loading toggles; a missing image gives it null data.
    val painter = rememberImagePainter(
        data = imageUrl,
        builder = {
            crossfade(true)
            build()
        }
    )


    // Loading wins over any content already in the state, so nothing from the card is shown until
    // it clears.
    if (welcomeUiState.loading) {
        LoadingIndicator()

    } else {

        // The background comes from the bgColor string via parseHexColor, while the other card
        // colours are read from WelcomeSectionState itself. When the image or its height is
        // absent, the card falls back to an image height of 468 dp.
        val backgroundColor = welcomeSectionState.parseHexColor(welcomeUiState.bgColor)
        WelcomeCard(
            backgroundColor = backgroundColor,
            title = welcomeUiState.title,
            titleColor = welcomeSectionState.getSurfaceColor(),
            subtitle = welcomeUiState.subtitle,
            subtitleColor = welcomeSectionState.getBackgroundColor(),
            imageHeight = welcomeUiState.image?.height ?: 468,
            buttonText = action?.text,
            buttonTextColor = welcomeSectionState.getTextColor(),
            buttonColor = welcomeSectionState.getAccentColor(),
            enabled = welcomeSectionState.isEnabled(),
            gradientColors = welcomeSectionState.getGradientColors(),
            onButtonClick = { onClick() },
            painter = painter,
            modifier = modifier
        )
    }
}


@Composable
fun WelcomeCard(
    backgroundColor: Color,
    imageHeight: Int,
    title: String?,
    titleColor: Color,
    subtitle: String?,
    subtitleColor: Color,
    buttonText: String?,
    buttonTextColor: Color,
    buttonColor: Color,
    onButtonClick: () -> Unit,
    painter: ImagePainter,
    enabled: Boolean,
    gradientColors: List<Color>,
    modifier: Modifier = Modifier
) {
    // The Image and the Column are both Box children, so they overlap and the Column is drawn over
    // the image. IntrinsicSize.Min makes the box take its children's minimum intrinsic height.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .background(backgroundColor),
    ) {

            // Decorative only, so it has no content description; it fills the width at imageHeight
            // dp and crops whatever does not fit.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .height(imageHeight.dp)
                    .fillMaxWidth(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )

            // The gradient is applied before the padding, so it covers the whole column area,
            // padding included. When enabled is false the column has no background, and the image
            // shows through directly.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (enabled) Modifier.withGradientBackground(gradientColors) else Modifier)
                    .padding(
                        start = dimensionResource(R.dimen.spacing),
                        end = dimensionResource(R.dimen.spacing),
                        bottom = dimensionResource(R.dimen.spacing)
                    )
                    // Keeps the content clear of the status bar
                    .composed {
                        // Wrapped in composed because rememberInsetsPaddingValues is composable
                        // and reads LocalWindowInsets; the start, top and end insets are used but
                        // the bottom one is not.
                        padding(
                            rememberInsetsPaddingValues(
                                insets = LocalWindowInsets.current.statusBars,
                                applyStart = true,
                                applyTop = true,
                                applyEnd = true,
                                applyBottom = false
                            )
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                    // Title
                    if (title != null) {
                        // The title wraps to at most three lines with a 36 sp line height, and the
                        // spacer after it appears only when a title exists.
                        LabeledText(title, resourceTextUnit(R.dimen.title_text_size), titleColor, 36.sp, 3)
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing)))
                    }

                    if (subtitle != null) {
                        // The subtitle allows up to six lines at a 24 sp line height.
                        LabeledText(subtitle, resourceTextUnit(R.dimen.subtitle_text_size), subtitleColor, 24.sp, 6)
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing)))
                    }


                // Button
                if (!buttonText.isNullOrEmpty()) {
                    // Shown only for non-null, non-empty text. The button does not check the deep
                    // link, so a labelled action without one renders but does nothing on click.
                    Button(
                        onClick = onButtonClick,
                        colors = ButtonDefaults.buttonColors(backgroundColor = buttonColor)
                    ) {
                            // buttonText is smart-cast to non-null here by the isNullOrEmpty check
                            // above.
                            Text(buttonText, color = buttonTextColor)
                    }
                }

        }
    }
}
