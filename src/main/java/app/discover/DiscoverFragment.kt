/*
 * Hosts the discover screen as a Compose view and wires dependencies from a service-located
 * DiscoverV2Feature component into DiscoverContent. Auth changes, login and load requests all
 * reach DiscoverViewModel as AuthAction intents through onIntent. The session id is read once in
 * onCreate and reused by onResume, which asks for a reload only when the state is Empty or
 * Offline. Most dependencies come from the component, so the first read of any of them also
 * resolves it.
 */
package app.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api.AccountManager
import app.products.DiscoverV2Feature
import app.theme2.ColorTheme
import app.theme2.ThemedSurface
import app.ui.BaseFragment
import auth.action.AuthAction
import auth.action.DiscoverViewModel
import analytics.AnalyticsEvent
import analytics.AnalyticsTrackUseCase
import discover.util.DrawerStatusBarController
import events.EventBus
import feature.state.LoadState
import app.schedule.model.AuthenticationState
import transitions.TransitionAnims
import welcome.config.ConfigSource
import navigation.ActionClick
import designsystem.AppTheme
import com.pritelor.core.model.ServiceLocator
import db.SemanticsSource
import theme.applyTo

open class DiscoverFragment : BaseFragment() {

    /**
     * Resolved on first read; the screen model, caches, view model factory and analytics lazies
     * below all go through it.
     */
    private val componentLazy = lazy { ServiceLocator.getInstance().get(DiscoverV2Feature::class) }
    /**
     * Needs a context, so it must not be read before the fragment is attached.
     */
    private val screenModelLazy = lazy { component.createBanner(requireContext()) }
    private val featuredSessionsLazy = lazy { component.appComponent.cacheComponent }
    private val upNextSessionsLazy = lazy { component.appComponent.upNextConfigSource() }
    private val viewControllerLazy = lazy { DrawerStatusBarController(requireContext()) }
    private val viewModelLazy = lazy {
        // Scoped to the activity rather than the fragment, so the same instance is shared with any
        // fragment in that activity asking for this class, and it survives fragment recreation.
        ViewModelProvider(requireActivity(), component.createViewModelFactory())[DiscoverViewModel::class.java]
    }
    private val analyticsTrackUseCaseLazy = lazy { component.analyticsTrackUseCase }

    /**
     * Open so subclasses can supply their own values; an override means the matching lazy is never
     * read.
     */
    protected open val screenModel: ColorTheme by screenModelLazy
    protected open val component: DiscoverV2Feature by componentLazy
    protected open val featuredSessions: ConfigSource by featuredSessionsLazy
    protected open val upNextSessions: SemanticsSource by upNextSessionsLazy
    protected open val viewController: DrawerStatusBarController by viewControllerLazy

    private val viewModel: DiscoverViewModel by viewModelLazy
    private val analyticsTrackUseCase: AnalyticsTrackUseCase by analyticsTrackUseCaseLazy
    /**
     * Null when there is no navigation, uri or "id" query parameter, and then Load is sent with
     * null.
     */
    private var sessionId: String? = null

    /**
     * Maps login outcomes to auth states: cancel and failure both give NOT_AUTHENTICATED.
     */
    private val authListener = object : AccountManager.AuthListener {
        override fun onLoginCancelled() {
            onIntent(AuthAction.AuthChange(AuthenticationState.NOT_AUTHENTICATED))
        }

        override fun onLoginFailed() {
            onIntent(AuthAction.AuthChange(AuthenticationState.NOT_AUTHENTICATED))
        }

        // The flag is ignored; any success gives AUTHENTICATED.
        override fun onLoginSuccess(flag: Boolean) {
            onIntent(AuthAction.AuthChange(AuthenticationState.AUTHENTICATED))
        }
    }

    private fun makeTrackCall(event: AnalyticsEvent) {
        analyticsTrackUseCase.track(event)
    }

    private fun onIntent(intent: AuthAction) {
        viewModel.onIntent(intent)
    }

    /**
     * Starts login with authListener, then marks the state as AUTHENTICATING.
     */
    private val loginAction: () -> Unit = {
        AccountManager.getInstance().login(getActivity(), authListener)
        onIntent(AuthAction.AuthChange(AuthenticationState.AUTHENTICATING))
    }

    /**
     * Posts the action on the event bus first, then sets the enter and exit animations for the
     * activity's pending transition.
     */
    private fun applyTransition(action: ActionClick, activity: FragmentActivity) {
        EventBus.post(action)
        activity.overridePendingTransition(TransitionAnims.enter, TransitionAnims.exit)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionId = navigation?.uri?.getQueryParameter("id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme is applied to the context before the Compose view is built.
        component.theme.applyTo(requireContext())
        return ComposeView(requireActivity()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is merely detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    ThemedSurface {
                        DiscoverContent(
                            screenModel = screenModel,
                            sessions = featuredSessions,
                            calendarSessions = upNextSessions,
                            viewModel = viewModel,
                            attachView = viewController::attach,
                            updateStatusBarAlpha = viewController::updateStatusBarAlpha,
                            dispatchAuthIntent = ::onIntent,
                            loginAction = loginAction,
                            sendTrackEvent = ::makeTrackCall,
                            applyTransition = { applyTransition(it, requireActivity()) }
                        )
                    }
                }

            }
        }
    }

    /**
     * Clears every item, so this screen shows no options menu entries.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches in onDestroy rather than onDestroyView, so it stays attached across view
        // recreation.
        viewController.detach()
    }

    override fun onResume() {
        super.onResume()
        val uiState = viewModel.uiState.value
        // A reload happens only from these two states, so returning to loaded content does not
        // fetch again; for example, Offline on resume sends Load(sessionId).
        if (uiState == LoadState.Empty || uiState == LoadState.Offline) {
            viewModel.onIntent(AuthAction.Load(sessionId))
        }
    }

    companion object {}
}
