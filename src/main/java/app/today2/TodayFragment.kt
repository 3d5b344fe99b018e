/*
 * Hosts the today screen: one RecyclerView stacks a one-item header adapter above a schedule list
 * adapter, and both send user intents to an activity-scoped view model. In onViewCreated the
 * fragment styles the activity's drawer, passes window insets to the header and starts collecting
 * the view model's state flow for the view's lifetime. Each emitted state updates the header and
 * list, forwards any deep link to the event bus, starts authentication when it is requested and
 * runs any pending take-over action. Each of these outcomes is reported back to the view model
 * through onIntent.
 */
package app.today2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountManager
import actions.Action
import actions.ActionState
import actions.ActionComponent
import actions.ActionPolicy
import action.view.ActionViewRecycler
import app.today2.TodayViewModel.TodayState
import app.schedule.model.AuthenticationState
import com.pritelor.library.feature.today.view.TodayIntent
import com.pritelor.main.R
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import com.selbero.azimov.model.ResourceUtils
import databinding.TodayBinding
import events.EventBus
import navigation.ActionClick
import app.ui.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.asFlow
import com.pritelor.core.model.ServiceLocator
import schedulelist.ScheduleListAdapter
import app.schedule.list.DateFormatter
import app.today.TodayModule

class TodayFragment : BaseFragment() {
  private val repository by lazy { ServiceLocator.getInstance().get(TodayModule::class) }

  /**
   * Scoped to the activity, so the same view model instance outlives this fragment's view and any
   * other fragment that asks for it.
   */
  private val viewModel by lazy {
    ViewModelProvider(requireActivity(), repository.createViewModelFactory()).get(TodayViewModel::class.java)
  }

  private val drawerHelper by lazy {
    DrawerStatusBarController(requireContext())
  }

  private val actionHandler by lazy {
    ServiceLocator.getInstance().get(ActionComponent::class).actionHandler()
  }

  /**
   * The lazy adapters live as long as the fragment, not its view, so a recreated view reuses them
   * along with their stored state.
   */
  private val adapter by lazy {
    TodayAdapter(
      imageLoader = repository.imageLoader,
      carouselAdapter = repository.createCardItem(::onIntent)
    )
  }

  private val listAdapter by lazy {
    ScheduleListAdapter(
      itemDelegates = ServiceLocator.getInstance().get(ScheduleScreenComponent::class).viewHolderFactories(),
      dateFormatter = DateFormatter(requireContext(), ServiceLocator.getInstance().get(ScheduleAppComponent::class).config().timeZone()),
      actionViewRecycler = ActionViewRecycler(actionHandler),
      onClick = { action -> onIntent(TodayIntent.InvokeAction(action, TodayIntent.ActionSection.List)) },
      scope = lifecycleScope + Dispatchers.Main,
    )
  }

  /**
   * One callback instance is reused for every authentication request this fragment starts.
   */
  private val authCallback = AuthCallback(this)
  private lateinit var binding: TodayBinding

  override fun isEventBusEnabled(): Boolean {
    return false
  }

  private fun onIntent(value: TodayIntent) = viewModel.onIntent(value)

  /**
   * Only ActionState.Action take-overs are handled, and any other render state is ignored. The
   * source section is null when the extra is missing or is not an ActionSection.
   */
  private fun handleState(state: TodayState) {
    val takeOver = state.takeOverRenderState
    if (takeOver is ActionState.Action) {
      val source = takeOver.getExtra(TodayIntent.ActionSection) as? TodayIntent.ActionSection
      val request = takeOver.action
      // When handle returns false, the request itself is reported as the consumed action.
      // Otherwise any report comes only from the callback.
      if (!ActionPolicy.handle(actionHandler, requireActivity(), request) { value: Action ->
          onIntent(
            TodayIntent.TakeOverConsumed(
              section = source,
              takeOver = request,
              action = value
            )
          )
        }
      ) {
        onIntent(
          TodayIntent.TakeOverConsumed(
            section = source,
            takeOver = request,
            action = request
          )
        )
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    drawerHelper.setupActivity(requireActivity())
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The status bar manager is set up before the layout is inflated.
    val statusBarManager = ServiceLocator.getInstance().get(ScheduleScreenComponent::class).getStatusBarManager()
    statusBarManager.setup(requireContext())
    binding = TodayBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Removes the drawer scroll listener added in onViewCreated before the drawer helper detaches.
    binding.list.clearOnScrollListeners()
    drawerHelper.detach()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = requireActivity()
    activity.apply {
      drawerHelper.applyTransparentBackground()
      // Each drawer view is adjusted only if the activity's layout contains it. Lookups that
      // return null are skipped.
      findViewById<DrawerLayout>(R.id.drawerLayout)?.apply {
        findViewById<View>(R.id.leftDrawerViewPadding)?.visibility = View.GONE
        addDrawerListener(drawerHelper)
        findViewById<View>(R.id.leftDrawer)?.run {
          fitsSystemWindows = true
          findViewById<View>(R.id.leftDrawerViewPadding)?.updateLayoutParams { height = 0 }
        }
      }
    }

    binding.list.run {
      layoutManager = LinearLayoutManager(requireContext())
      // The header adapter comes first, so its single row always sits above the schedule items.
      adapter = ConcatAdapter(this@TodayFragment.adapter, this@TodayFragment.listAdapter)
      addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(context.getDrawable(R.drawable.divider)!!)
      })
      edgeEffectFactory = TintedEdgeEffectFactory(ResourceUtils.getColor(context, R.color.edge_effect))
      // The insets reach the header row through the adapter and are returned unchanged.
      ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        this@TodayFragment.adapter.setWindowInsets(WindowInsetsCompat(insets))
        insets
      }
      // Asks for insets now, so the header gets the current values without waiting for a later
      // change.
      requestApplyInsets()
      addOnScrollListener(drawerHelper.scrollListener)
    }

    // Rebinds the header with whatever header and insets the reused adapter already holds.
    adapter.notifyDataSetChanged()

    viewLifecycleOwner.lifecycleScope.launch {
      // The launching coroutine's scope is passed in, so list updates started in emit are its
      // children and stop when the view is destroyed.
      viewModel.getStateFlow().collect(ViewStateCollector(this, activity))
    }
  }

  private inner class ViewStateCollector(
    private val scope: CoroutineScope,
    private val activity: FragmentActivity
  ) : FlowCollector<TodayState> {
    override suspend fun emit(state: TodayState) {
      adapter.setHeader(
        header = state.header
      )

      // The list update runs in its own coroutine, so emit goes on to the deep link, auth and
      // take-over steps without waiting for it to finish.
      scope.launch {
        listAdapter.setItems(state.list)
          .ignoreElement()
          .toObservable<Unit>()
          .asFlow()
          .collect()
      }

      // Reset is sent before the link is posted as an ActionClick on the event bus.
      if (state.deepLink != null) {
        onIntent(TodayIntent.Reset)
        EventBus.post(ActionClick(state.deepLink))
      }

      // After starting authentication, the fragment reports AUTHENTICATING to the view model. The
      // result comes back later through authCallback.
      if (state.authState == AuthenticationState.REQUESTED) {
        AccountManager.instance().authenticate(activity, authCallback)
        onIntent(TodayIntent.Auth(AuthenticationState.AUTHENTICATING))
      }

      handleState(state)
    }
  }

  /**
   * Gives every overscroll glow the RecyclerView creates the same fixed color.
   */
  private class TintedEdgeEffectFactory(
    private val color: Int
  ) : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
      return super.createEdgeEffect(view, direction).apply {
        this.color = this@TintedEdgeEffectFactory.color
      }
    }
  }

  /**
   * Sign-out and auth errors both map to NOT_AUTHENTICATED. Whether a login is new is not passed
   * on.
   */
  private class AuthCallback(private val fragment: TodayFragment) : AccountManager.Listener {
    override fun onUnauthenticated() =
      fragment.onIntent(TodayIntent.Auth(AuthenticationState.NOT_AUTHENTICATED))

    override fun onAuthError() =
      fragment.onIntent(TodayIntent.Auth(AuthenticationState.NOT_AUTHENTICATED))

    override fun onAuthenticated(newLogin: Boolean) =
      fragment.onIntent(TodayIntent.Auth(AuthenticationState.AUTHENTICATED))
  }
}
