/*
 * Describes what the recommendations screen exposes beyond Screen: its strings, view model
 * factory, section renderer, app component and cell settings.
 */
package app.recommendations

import androidx.lifecycle.ViewModelProvider
import app.detail2.SectionRenderer
import app.recommendations2.RecommendationsAppComponent
import navigation.Screen

interface RecommendationsFeature: Screen {
    val semanticsStrings: SemanticsStringSource
    val viewModelFactory:  ViewModelProvider.Factory
    val presenter: SectionRenderer
    val appComponent: RecommendationsAppComponent
    val cellSettings: CellSettings
}
