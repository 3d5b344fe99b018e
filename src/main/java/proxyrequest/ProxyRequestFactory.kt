package proxyrequest

import wg.DefaultRequestFactory

/** Requests of the proxy product. */
open class ProxyRequestFactory : DefaultRequestFactory()
