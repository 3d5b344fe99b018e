package app.ui.scroll

import android.view.View

/** [View.setGone] in call form: `setGone(view)`. */
fun setGone(view: View) = view.setGone()

/** [View.setVisible] in call form: `setVisible(view)`. */
fun setVisible(view: View) = view.setVisible()
