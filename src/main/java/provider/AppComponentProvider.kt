package provider

import analytics.AnalyticsComponent
import app.components.ComponentLifecycle

/** Hands out the app-wide analytics component. */
open class AppComponentProvider(val appComponent: AnalyticsComponent) : ComponentLifecycle
