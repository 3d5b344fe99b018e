package actions

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider

/**
 * The action module: registers the [ActionComponent] that other modules (interests, ...) add
 * their kinds of action to. Register it before those modules.
 */
class ActionsModule(context: Context) : ComponentProvider {

    override val moduleName: String = "actions"

    override val version: String = context.getString(app.R.string.actions_version)

    private val bundles: Array<ComponentBundle<*>> by lazy {
        arrayOf<ComponentBundle<*>>(ComponentBundle(ActionComponent::class, ActionComponent()))
    }

    override fun getCoreComponents(): Array<ComponentBundle<*>> = bundles
}
