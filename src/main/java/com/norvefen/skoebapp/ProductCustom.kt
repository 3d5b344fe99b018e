package com.norvefen.skoebapp

import airship.bridge.AirshipModule
import custommap.CustomMapService
import android.content.Context
import com.pritelor.proxy.ProxyApp
import ak.SessionProvider
import app.api.AccountManager
import actions.ActionsModule
import interests.InterestsModule
import ev.Router
import f7.AccountComponent
import schedule2.ScheduleModule
import m7.AccountComponentFactory
import hi.StateModule
import app.meetings.MeetingsModule
import ir.DefaultRouter
import app.profile.LoginFragment
import app.elvafen.ElvaFenModule
import p6.CoreModule
import app.survey2.SurveyModule
import ui.UiModule
import uk.SurveyService
import recommendations2.RecommendationsFeatureConfig
import y7.SecondaryModule

/**
 * Custom product built on top of [ProxyApp]. It registers its own router,
 * components, modules and service overrides.
 */
open class ProductCustom(context: Context) : ProxyApp(context) {
    override fun createRouter(): Router {
        return DefaultRouter()
    }

    override fun registerComponents() {
        // Base components are registered first; the account component and the map's custom-map
        // service are added to them.
        super.registerComponents()
        registerComponent(AccountComponent::class.java, AccountComponentFactory(this))
        registerComponent(CustomMapService::class.java, CustomMapService())
    }

    override fun registerModules() {
        // Base modules come first. The state, secondary and meetings modules get provider objects
        // for their product state, request factory and meeting repository.
        super.registerModules()

        registerModule(SurveyModule(mContext, this))
        registerModule(CoreModule(mContext))
        registerModule(ScheduleModule(mContext, this))
        registerModule(RecommendationsFeatureConfig(mContext, this))
        registerModule(SessionProvider(mContext, this))
        registerModule(StateModule(mContext, this, ProductCustomFirstProvider))
        registerModule(ActionsModule(mContext))
        registerModule(InterestsModule(mContext, this))
        registerModule(UiModule(mContext, this))
        registerModule(SecondaryModule(mContext, this, ProductCustomSecondProvider))
        registerModule(MeetingsModule(mContext, this, ProductCustomThirdProvider))
        registerModule(AirshipModule(mContext, this))
    }

    /**
     * Overrides the [SurveyService] implementation.
     */
    override fun registerServiceOverrides() {
        // Base overrides run first, so the survey service override is applied after them.
        super.registerServiceOverrides()
        overrideService(SurveyService::class.java, ElvaFenModule())
    }

    /**
     * Provides [LoginFragment] in proxy mode and the account component's
     * account manager otherwise.
     */
    override fun createAccountManager(): AccountManager {
        // Exact string match: any other mode, including an empty one, takes the account
        // component's manager.
        return if (sessionState.mode == "proxy") {
            LoginFragment()
        } else {
            get(AccountComponent::class).accountManager
        }
    }
}
