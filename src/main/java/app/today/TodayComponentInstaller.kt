/*
 * Installing the today module registers view holder factories for its section headers and list
 * items. They are added to the schedule screen's shared factory list, which lets that screen
 * render today entries.
 */
package app.today

import app.components.ComponentInstaller
import schedule2.ScheduleScreenComponent
import app.today2.TodayListItemVH
import app.today2.TodayListSectionVH
import com.pritelor.core.model.ServiceLocator

class TodayComponentInstaller(private val product: ServiceLocator) : ComponentInstaller<TodayModule>() {

    override fun install(component: TodayModule) {
        product.get(ScheduleScreenComponent::class).viewHolderFactories().apply {
            add(TodayListSectionVH.TodayListSectionVHFactory())
            add(TodayListItemVH.Factory())
        }
    }

}
