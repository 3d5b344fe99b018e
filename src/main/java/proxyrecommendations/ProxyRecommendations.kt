package proxyrecommendations

import app.recommendations2.DefaultRecommendationsAppComponent
import com.pritelor.core.model.ServiceLocator

/** The recommendations of the proxy product. */
open class ProxyRecommendations : DefaultRecommendationsAppComponent(ServiceLocator.getInstance())
