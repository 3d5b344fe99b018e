package proxyapi

/** Where the proxy API lives and the event's credentials for it. */
data class ProxyConfig(
    val baseUrl: String,
    val apiKey: String,
    val secret: String
)
