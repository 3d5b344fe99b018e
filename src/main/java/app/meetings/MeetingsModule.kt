/*
 * Registers the meetings module under its name and a version from resources. It exposes two
 * bundles: the meetings component with its installer, and a no-op startup syncer.
 */
package app.meetings

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.api.DataSyncer
import com.pritelor.core.model.ServiceLocator
import meetings.core.MeetingService

class MeetingsModule(context: Context,
  product: ServiceLocator,
  meetingsServiceProvider: () -> MeetingService
) : ComponentProvider {
    override val moduleName: String = "meetings"

    override val version: String =
        context.getString(R.string.meetings_version)

    override fun getCoreComponents(): Array<ComponentBundle<*>> = components

    /**
     * The lazy delegate builds the array on the first getCoreComponents call, and later calls
     * return the same component instances.
     */
    private val components: Array<ComponentBundle<*>> by
        lazy {
            arrayOf(ComponentBundle(
                    MeetingsComponent::class,
                    MeetingsComponentImpl(meetingsServiceProvider),
                    MeetingsInstaller(product)
                ),
                ComponentBundle(DataSyncer::class, MeetingsStartup())
            )
        }
}
