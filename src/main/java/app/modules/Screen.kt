package app.modules

import androidx.fragment.app.Fragment
import app.ui.ViewHolderFactory

/** A module screen at a path: its fragment, the factory of its list rows, and a refresh. */
interface Screen {
    fun getPath(): String

    fun refreshSurveys()

    fun createSurveyFragment(): Fragment

    fun createSurveyViewFactory(): ViewHolderFactory
}
