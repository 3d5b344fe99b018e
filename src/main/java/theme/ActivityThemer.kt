/*
 * Applies a Theme to one activity: construction sets its theme resource, applyTitle styles the
 * action bar title, and applyThemers runs each themer against the same activity and theme.
 */
package theme

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import styling.TitleStyler
import theming.Themer

open class ActivityThemer @JvmOverloads constructor(private val activity: AppCompatActivity,
                     private val theme: Theme = DefaultTheme(activity),
                     vararg private val themers: Themer<AppCompatActivity, Theme> =
                             arrayOf(
                                     ActionBarThemer(),
                                     StatusBarThemer())) {

    private val titleStyler = TitleStyler
            .from(activity
                    .getApplicationContext())

    /**
     * Runs at construction, so the theme resource is set before either apply method runs.
     */
    init {
        activity.setTheme(theme.getThemeResId())
    }
    /**
     * Colors the whole styled title, span 0 to title.length; no-op without an action bar.
     */
    open fun applyTitle(title: String) {
        activity.supportActionBar
                ?.setTitle(
                        titleStyler.style(
                                title,
                                theme.getTitleStyle())
                                .apply { setSpan(
                                        ForegroundColorSpan(theme.getTitleColor()),
                                        0,
                                        title.length,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE) })
    }

    open fun applyThemers() {
        themers.forEach { it.applyTheme(activity, theme) }
    }
}
