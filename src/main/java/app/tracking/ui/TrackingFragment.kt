/*
 * Shows one item, parsed from the launching navigation uri, in a Compose screen. onCreate parses
 * the uri into pendingEvent, attaches the status bar controller and hides the action bar.
 * onCreateView then renders DiscoverRoute only if that parse produced a value, and onViewCreated
 * sends DiscoverIntent.Load for the same value to the view model. Collaborators come lazily from
 * ServiceLocator on first use, and those needing a Context must not be read before attach.
 */
package app.tracking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsComponent
import app.products.ZendaVoComponent
import app.products.DiscoverV2Feature
import app.theme2.ColorTheme
import app.theme2.ThemedSurface
import app.ui.BaseFragment
import designsystem.AppTheme
import discover.util.DrawerStatusBarController
import zendavo.ZendaVoViewModel
import com.pritelor.core.model.ServiceLocator
import db.DiscoverSemantics
import db.SemanticsSource
import analytics.AnalyticsTrackUseCase
import analytics.AnalyticsEvent
import welcome.config.ConfigSource
import app.discover2.ZendaVo
import theme.applyTo

open class TrackingFragment : BaseFragment() {

    /**
     * This is set only in onCreate and stays null without a navigation or uri, in which case
     * nothing is rendered and no Load is sent. It is a plain field, not Compose state, so the UI
     * does not react to later changes.
     */
    private var pendingEvent: ZendaVo? = null

    protected open val configLazy: ZendaVoComponent by lazy {
        ServiceLocator.getInstance().component(ZendaVoComponent::class)
    }
    protected open val componentLazy: DiscoverV2Feature by lazy {
        ServiceLocator.getInstance().component(DiscoverV2Feature::class)
    }
    protected open val uiLazy: ColorTheme by lazy {
        componentLazy.createBanner(requireContext())
    }
    private val cacheLazy: ConfigSource by lazy {
        componentLazy.appComponent.cacheComponent
    }
    protected open val storeLazy: SemanticsSource by lazy {
        DiscoverSemantics()
    }
    protected open val launcherLazy: DrawerStatusBarController by lazy {
        DrawerStatusBarController(requireContext())
    }
    /**
     * Scoped to the activity, so fragments of the same activity share one ZendaVoViewModel
     * instance and it outlives this fragment's view.
     */
    private val viewModelLazy: ZendaVoViewModel by lazy {
        ViewModelProvider(requireActivity(), configLazy.createViewModelFactory()).get(ZendaVoViewModel::class.java)
    }
    private val trackUseCaseLazy: AnalyticsTrackUseCase by lazy {
        ServiceLocator.getInstance()[AnalyticsComponent::class].analyticsTrackUseCase
    }

    private fun makeTrackCall(event: AnalyticsEvent) {
        trackUseCaseLazy.track(event)
    }

    private fun dispatchAction(intent: DiscoverIntent) = viewModelLazy.onIntent(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item to show is resolved from the uri of the launching action, if any
        val actionClick = navigation
        if (actionClick != null) {
            val uri = actionClick.uri
            if (uri != null) {
                val result = configLazy.discoverPresenter.parse(uri)
                pendingEvent = result
            }
        }
        launcherLazy.attach(requireActivity())
        supportActionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        componentLazy.theme.applyTo(requireContext())
        return androidx.compose.ui.platform.ComposeView(requireActivity()).apply {
            // Ties disposal of the composition to the view tree lifecycle being destroyed, not to
            // detach from the window.
            setViewCompositionStrategy(
                androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    ThemedSurface {
                        val pending = pendingEvent
                        if (pending != null) {
                            // Dismissing finishes the whole activity, not only this fragment.
                            DiscoverRoute(
                                theme = uiLazy,
                                semantics = storeLazy,
                                viewModel = viewModelLazy,
                                zendaVo = pending,
                                onIntent = { intent -> dispatchAction(intent) },
                                onDismiss = { requireActivity().finish() },
                                onTrack = ::makeTrackCall
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pending = pendingEvent
        if (pending != null) {
            // Because the view model is activity scoped, a recreated view sends Load again for the
            // same item.
            viewModelLazy.onIntent(DiscoverIntent.Load(pending))
        }
    }
}
