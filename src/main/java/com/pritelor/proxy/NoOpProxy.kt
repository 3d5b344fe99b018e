/*
 * A ProxyApi whose clear does nothing, bound as ProxyApi by ProxyPlugin.
 */
package com.pritelor.proxy

internal class NoOpProxy: ProxyApi {

    override fun clear() {}

}
