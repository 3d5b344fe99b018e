/*
 * Shows one action as a horizontal row holding an indeterminate spinner and a label with an
 * optional start icon, all driven by the definition passed to setViewDefinition. The stored
 * definition is what a tap reads, so a click hands that definition's action to the listener only
 * while it is both clickable and enabled.
 */
package action.view

import actions.Action
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.actionview.ActionView as ActionViewDefinition

/**
 * A button for one action: its icon and label, or a spinner while it runs. A tap hands the shown
 * action to the click listener.
 */
open class ActionView(context: Context) : LinearLayout(context) {

    private val label = TextView(context)
    private val progress = ProgressBar(context)
    private var definition: ActionViewDefinition? = null
    private var onAction: ((Action) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        progress.isIndeterminate = true
        progress.visibility = View.GONE
        addView(progress)
        addView(label)
        setOnClickListener {
            // A tap does nothing before any definition is set, or after it has been cleared to
            // null.
            val shown = definition ?: return@setOnClickListener
            if (shown.isClickable && shown.isEnabled) onAction?.invoke(shown.action)
        }
    }

    fun setActionOnClickListener(listener: ((Action) -> Unit)?) {
        onAction = listener
    }

    fun setViewDefinition(definition: ActionViewDefinition?) {
        this.definition = definition
        // A null definition hides the whole view, and since it is still stored, taps are ignored
        // until a new definition arrives.
        visibility = if (definition == null) View.GONE else View.VISIBLE
        if (definition == null) return

        progress.visibility = if (definition.isLoading) View.VISIBLE else View.GONE
        val icon: Drawable? = definition.icon?.let { ContextCompat.getDrawable(context, it) }
        // A null icon clears any icon left on this view by an earlier definition.
        label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        label.text = definition.label
        contentDescription = definition.label
        // setOnClickListener in init made the view clickable, and this line overrides that for
        // each definition, so a disabled action is not clickable.
        isClickable = definition.isClickable && definition.isEnabled
        isEnabled = definition.isEnabled
        isSelected = definition.isActive
    }
}
