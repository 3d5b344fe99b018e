package p6

import android.content.Context
import app.components.ComponentProvider

/** The core library of the product: its name and version, with no components of its own. */
open class CoreModule(context: Context) : ComponentProvider {

    override val moduleName: String = "core"

    override val version: String = context.getString(app.R.string.core_version)
}
