/*
 * Supplies the proxy module's components. The core bundles bind ProxyApi to a no-op implementation
 * together with an InviteSessionsLazyInitializer, and bind NavigationComponent to ProxyNavigation.
 * The extra bundles add recommendations and survey features. The module name is fixed, and the
 * version comes from a string resource.
 */
package com.pritelor.proxy

import android.content.Context
import app.R
import com.pritelor.core.model.ServiceLocator
import app.components.ComponentBundle
import app.components.ComponentProvider
import schedule.invites.InviteSessionsLazyInitializer
import app.navigation.NavigationComponent
import proxynavigation.ProxyNavigation
import app.elvafen.ElvaFenModule
import app.recommendations.RecommendationsFeature
import app.recommendations.RecommendationsModule
import survey.SurveyFeature

/**
 * The base component provider override for a proxy specific application
 */
open class ProxyPlugin(context: Context,
                       private val product: ServiceLocator): ComponentProvider {

    private val name = "proxy"

    override val moduleName: String
        get() = name

    /**
     * Read from resources once, when the plugin is constructed, so the Context must be usable
     * then.
     */
    override val version = context.getString(R.string.proxy_version)

    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(
            ComponentBundle(
                ProxyApi::class,
                NoOpProxy(),
                InviteSessionsLazyInitializer()
            ),
            ComponentBundle(NavigationComponent::class, ProxyNavigation())
        )

    /**
     * The recommendations module is given the service locator passed in at construction.
     */
    override fun getExtraComponents(): Array<ComponentBundle<*>> =
        arrayOf(
            ComponentBundle(RecommendationsFeature::class,
                RecommendationsModule(product)),
            ComponentBundle(SurveyFeature::class, ElvaFenModule())
        )

}
