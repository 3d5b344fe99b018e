package proxyapi

/** The signed-in account as the proxy API knows it, and the page of results to ask for. */
data class ProxyAccount(
    val eventToken: String,
    val clientId: String,
    val limit: Int,
    val offset: Int
)
