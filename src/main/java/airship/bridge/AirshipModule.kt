package airship.bridge

import analytics.AnalyticsComponent
import android.content.Context
import app.api.AccountManager
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.components.LazyInitializer
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.urbanairship.UAirship
import events.EventBus
import identity.NamedUserProvider
import org.greenrobot.eventbus.Subscribe
import pushconfig.ComponentConfig
import pushservice.BaseComponent
import tags.TagsActions

/**
 * The push service on Airship: the push component (taken off, given the push receiver and started
 * when push is configured), Airship's analytics privacy listener, and the tags and named user of
 * the signed-in attendee.
 */
class AirshipModule(private val context: Context, private val product: ServiceLocator) : ComponentProvider {
    override val moduleName: String = "Airship"
    override val version: String = "1"

    override fun getCoreComponents(): Array<ComponentBundle<*>> = arrayOf(
        ComponentBundle(BaseComponent::class, AirshipLocationComponent(ComponentConfig()) as BaseComponent, PushStartup()),
        ComponentBundle(TagsActions::class, AirshipTagsBridge() as TagsActions),
        ComponentBundle(NamedUserProvider::class, NamedUserProvider()),
    )

    /** Public, as the bus calls its [onLogin]. */
    inner class PushStartup : LazyInitializer<BaseComponent>() {
        override fun initialize(component: BaseComponent) {
            if (!component.config().isPushEnabled()) return
            UAirship.takeOff(context)
            UAirship.shared().pushManager.addPushListener(AirshipPushReceiver(context))
            product.get(AnalyticsComponent::class.java).addPrivacyListener(AirshipPrivacyListener())
            EventBus.register(this)
            component.start()
        }

        /** The signed-in attendee becomes Airship's named user, tagged with the current event. */
        @Subscribe
        fun onLogin(event: AccountManager.AttendeeLoginEvent) {
            val tags = product.get(TagsActions::class.java)
            tags.setNamedUserId(AccountManager.getInstance().getAccountId().takeIf { it > 0 }?.toString())
            tags.setPrefixedTag("event", product.get(AppInfoProvider::class.java).createAppInfo().eventCode)
        }
    }
}
