package accessibility

import android.widget.CompoundButton
import androidx.core.view.ViewCompat
import app.R

/**
 * Gives a check box its spoken label ([description]) and its spoken state (checked or not), so a
 * screen reader reads both after each change.
 */
fun setDescription(view: CompoundButton, isChecked: Boolean, description: String) {
    view.contentDescription = description
    ViewCompat.setStateDescription(
        view,
        view.context.getString(if (isChecked) R.string.checkbox_state_checked else R.string.checkbox_state_not_checked)
    )
}
