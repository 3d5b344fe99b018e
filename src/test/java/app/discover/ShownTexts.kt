package app.discover

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import start.AppStart

/** What a screen of Compose content and views shows, read the way a user sees it. */
object ShownTexts {

    /** Draws the screen until [done] holds for the texts that it shows, and returns them. */
    fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        for (attempt in 0 until 15) {
            AppStart.settle()
            AppStart.drawFrames(activity.window.decorView)
            texts = of(activity.window.decorView)
            if (done(texts)) break
        }
        return texts
    }

    fun of(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (if (view is ViewRootForTest) AppStart.composeTexts(view) else emptyList()) +
            (0 until view.childCount).flatMap { of(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the first Compose element under [view] that shows [text] (or has it as its description) and takes taps. */
    fun click(view: View, text: String) {
        clickable(view, text).first().config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun clickable(view: View, text: String): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode).filter { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                nodes(node).any { child ->
                child.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                    text in child.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { clickable(view.getChildAt(it), text) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
