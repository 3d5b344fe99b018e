package proxynavigation

import app.navigation.NavigationComponent

/** The navigation of the proxy product. */
open class ProxyNavigation : NavigationComponent()
