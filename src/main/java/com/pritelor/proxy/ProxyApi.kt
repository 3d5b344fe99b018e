/*
 * Marker interface for the proxy API that adds nothing beyond Clearable.
 */
package com.pritelor.proxy

import app.components.Clearable

interface ProxyApi: Clearable
