/*
 * A ServiceLocator subclass that swaps in proxy-specific invites, session, agenda, attendee,
 * favorite and meeting services. Each is chosen per call from ProxyConfig flags, or from
 * SessionState for attendees. Every override falls back to the superclass when its flag is off. It
 * also registers a recommendations component and three plugins on top of the base ones. Session
 * APIs come from one provider built lazily over a single SessionStateStore.
 */
package com.pritelor.proxy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import api.FavoriteSyncApi
import api.InvitesApi
import api.SessionApi
import attendees.ProxyAccountManager
import attendees.SessionState
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserProvider
import com.selbero.azimov.model.Meeting
import com.selbero.azimov.model.SessionModel
import favorites.FavoriteFactory
import app.favs.sync.ProxyFavoriteSyncApi
import invitesdata.InvitesRepository
import meetings.AgendaProvider
import meetings.MeetingManager
import proxyinvites.InvitesFavoriteFactory
import proxyinvites.InvitesFavoriteSyncApi
import proxyinvites.ProxyInvitesApi
import proxymeetings.MockAgendaProvider
import proxymeetings.DaldeLiaManager
import proxyrecommendations.ProxyRecommendations
import proxyrequest.ProxyRequestFactory
import app.recommendations2.RecommendationsAppComponent
import recommendations2.RecommendationsFeatureConfig
import requests.RequestPlugin
import sessions.SessionsInteractor
import sessionstate.SessionApiProvider
import sessionstate.SessionStateReader
import sessionstate.SessionStateStore
import settings.ProxyConfig
import upload.UploadAgendaProvider

/**
 * The proxy app implementation
 */
open class ProxyApp protected constructor(appContext: Context): ServiceLocator(appContext) {

    /**
     * Configuration for enabling or disabling features of the proxy
     */
    internal open val config = ProxyConfig()

    /**
     * Unlike the other switches, the attendee API depends on this runtime state rather than on the
     * configuration.
     */
    open val sessionState = SessionState()

    /**
     * The store is created on first access and then reused, so the reader and provider below share
     * one instance.
     */
    private val lazyStateHolder = lazy {
        SessionStateStore()
    }
    private val stateHolder: SessionStateStore
        get() = lazyStateHolder.value

    /**
     * Built once on first use, from a reader over the store and the store itself.
     */
    internal open val customHolder: SessionApiProvider by lazy {
        SessionApiProvider(SessionStateReader(stateHolder), stateHolder)
    }

    override fun getInvitesApi(): InvitesApi {
        // A new ProxyInvitesApi and repository are built on every call while invites are enabled,
        // and nothing is cached.
        return if (config.isInvitesEnabled()) {
            ProxyInvitesApi(config, InvitesRepository(
                getComponent(AppInfoProvider::class),
                getComponent(UserProvider::class),
                getComponent(SessionsInteractor::class)
            ))
        } else {
            super.getInvitesApi()
        }
    }

    override fun getSessionApi(context: Context?, session: SessionModel?): SessionApi {
        return if (config.isInvitesEnabled()) {
            // With invites on, the session API comes from the shared provider and the context
            // argument is not used.
            customHolder.get(session)
        } else {
            super.getSessionApi(context, session)
        }
    }

    /**
     * Get the agenda provider used by this app based on the configuration of the app
     */
    override fun getAgendaProvider(): AgendaProvider {
        // The mock agenda wins when both the mock and upload flags are set.
        return when {
            config.isMockAgendaEnabled() -> MockAgendaProvider()
            config.isUploadAgendaEnabled() -> UploadAgendaProvider()
            else -> super.getAgendaProvider()
        }
    }

    /**
     * Register the proxy specific components
     */
    override fun registerComponents() {
        super.registerComponents()
         // Runs the base registration first, then adds the proxy recommendations under
         // RecommendationsAppComponent.
         registerComponent(RecommendationsAppComponent::class.java, ProxyRecommendations())
    }

    override fun registerPlugins() {
        super.registerPlugins()
        addPlugin(ProxyPlugin(mContext, this))
        addPlugin(RecommendationsFeatureConfig(mContext, this))
        // The request plugin receives a lambda that produces a new ProxyRequestFactory.
        addPlugin(RequestPlugin(mContext, this) { ProxyRequestFactory() })
    }

    /**
     * Get the attendee api implementation used by this app based on the
     * session state of the app
     */
    override fun getAttendeeApi(): AccountManager {
        // Checked on every call, so a change in proxy state changes which account manager later
        // callers get.
        return if (sessionState.isProxyEnabled()) {
            ProxyAccountManager()
        } else {
            super.getAttendeeApi()
        }
    }

    /**
     * Get the favorite factory
     */
    override fun getFavoriteFactory(): FavoriteFactory {
        return if (config.isInvitesEnabled()) {
            InvitesFavoriteFactory()
        } else {
            super.getFavoriteFactory()
        }
    }

    /**
     * Get the favorite sync for this application
     */
    override fun getFavoriteSyncApi(): FavoriteSyncApi {
        // Favorite sync takes priority over invites, so with both flags on ProxyFavoriteSyncApi is
        // returned.
        return when {
            config.isFavoriteSyncEnabled() -> ProxyFavoriteSyncApi()
            config.isInvitesEnabled() -> InvitesFavoriteSyncApi()
            else -> super.getFavoriteSyncApi()
        }
    }

    /**
     * Create the manager used to create meetings
     */
    override fun getMeetingManager(meeting: Meeting, activity: FragmentActivity): MeetingManager {
        return when {
            // A DaldeLiaManager is built for each meeting and activity when meetings are enabled.
            config.isMeetingsEnabled() -> DaldeLiaManager(meeting, activity)
            else -> super.getMeetingManager(meeting, activity)
        }
    }

}
