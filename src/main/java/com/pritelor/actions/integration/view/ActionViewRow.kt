package com.pritelor.actions.integration.view

import action.view.ActionLayoutManager
import action.view.ActionView
import action.view.ActionViewRecycler
import actions.Action
import actions.ActionPolicy
import actions.ActionType
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.actionstyle.ViewSize

/**
 * The action buttons of a list row, on the lines its [ActionLayoutManager] gives. Each button is
 * drawn as the action's kind in the recycler's registry defines it; a tap on a button goes to the
 * click listener.
 */
class ActionViewRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var recycler: ActionViewRecycler? = null
    private var onAction: ((Action) -> Unit)? = null
    private var layoutManager: ActionLayoutManager? = null

    init {
        orientation = VERTICAL
    }

    fun setRecycler(recycler: ActionViewRecycler) {
        this.recycler = recycler
    }

    fun setActionOnClick(listener: ((Action) -> Unit)?) {
        onAction = listener
    }

    fun setLayoutManager(layoutManager: ActionLayoutManager) {
        this.layoutManager = layoutManager
    }

    /** Shows [actions] in place of the ones shown before; with none to show the row is gone. */
    fun setActions(actions: Map<ActionType, Action>) {
        removeAllViews()
        val registry = recycler?.registry
        val lines = layoutManager?.lines(actions) ?: listOf(actions.values.toList())
        for (line in lines) {
            val lineView = LinearLayout(context).apply { orientation = HORIZONTAL }
            for (action in line) {
                val button = ActionView(context).apply {
                    setActionOnClickListener(onAction)
                    setViewDefinition(registry?.let { ActionPolicy.viewDefinition(it, ViewSize.Small, action) })
                }
                lineView.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(lineView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        visibility = if (lines.all { it.isEmpty() }) View.GONE else View.VISIBLE
    }
}
