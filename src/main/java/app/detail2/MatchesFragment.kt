/*
 * Shows a paged list of matches with an optional header, a load-state footer, ads that show and
 * hide with scroll direction, a bottom bar and an empty view. onViewCreated reads the nav
 * arguments into contentType, selectedTags and detailDisplayTypes, then builds the views in an
 * order where the header and cell factory see those values. It collects the activity-scoped view
 * model's UiState while started and routes each state to the loading, empty or list rendering.
 * Loads are sent to the view model as ObjectFilter.Active intents on every resume, on login events
 * from the event bus and after a successful login from the empty view.
 */
package app.detail2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ads.SyncObjectItem
import app.analytics.Analytics
import app.api.AccountManager
import events.EventBus
import app.listeners.StateChangeListener
import app.listing.Item
import app.matches.HeaderAdapter
import app.matches.ProgressLoadStateAdapter as LoadStateAdapter
import app.matches.MatchListAdapter
import navigation.ActionClick
import app.navigation.AdPage
import app.recommendations.RecommendationsFeature
import app.recommendations2.RecommendationsAppComponent
import app.screenview.ScreenViewEvent
import app.sync.ObjectTypeDto
import app.ui.BaseFragment
import app.ui.scroll.setGone
import app.ui.scroll.setVisible
import events.EventBus as EventBusUtil
import app.util.ViewUtil
import com.pritelor.core.model.ServiceLocator
import com.pritelor.library.feature.recommendations.screen.view.cells.CellViewFactory
import com.selbero.azimov.view.BottomBarView
import com.selbero.azimov.view.emptyview.EmptyView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import org.greenrobot.eventbus.Subscribe

open class MatchesFragment : BaseFragment() , StateChangeListener{

    protected open lateinit var emptyViewTextSubtitle : TextView
    protected open lateinit var emptyViewButtonLogin : Button
    protected var contentType : String? = null
    protected open lateinit var pagingAdapter: MatchListAdapter
    protected open lateinit var emptyViewContainer : EmptyView
    protected open lateinit var loadingView : ProgressBar
    protected open var bottomBar : BottomBarView? = null
    protected open lateinit var emptyView : EmptyView
    protected open lateinit var recyclerView : RecyclerView
    protected open lateinit var emptyViewTextTitle: TextView
    protected open lateinit var emptyViewImageIcon : ImageView
    private var headerViewHolder : HeaderAdapter? = null
    private var successJob : Job? = null
    protected open lateinit var adController : SyncObjectItem
    protected open lateinit var imageSwitcher : ImageSwitcher
    protected var selectedTags : Set<ObjectTypeDto> = emptySet()
    protected var detailDisplayTypes : Set<String> = emptySet()
    /**
     * Resolved from the ServiceLocator on first use and then reused; it supplies the view model
     * factory, the header presenter and the semantic strings.
     */
    private val serviceLazy = lazy {
        ServiceLocator.getInstance().getFeature(RecommendationsFeature::class)
    }

    private fun getService(): RecommendationsFeature{
        return serviceLazy.value;
    }

    /**
     * Factory method for creating CellViewFactory.
     */
    private fun createCellFactory(selectedTags: Set<ObjectTypeDto>): CellViewFactory{
        return CellViewFactory(requireActivity(), selectedTags)
    }

    /**
     * Scoped to the activity, so fragments of the same activity share one MatchesViewModel, and it
     * outlives this fragment's view; it is first created when onViewCreated starts observing its
     * state.
     */
    private val viewModelLazy : MatchesViewModel by lazy {
        val viewModelProvider = ViewModelProvider(requireActivity(), getService().viewModelFactory)
        val viewModel = viewModelProvider.get(MatchesViewModel::class.java)
        return@lazy viewModel
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_matches, container, false)
    }

    /**
     * Create the empty view
     */
    protected open fun createEmptyView(): EmptyView{
        // The empty view keeps the content of each state; applyEmptyState fills the default one.
        return EmptyView(requireActivity())
    }

    /**
     * Setup the ad controller
     */
    protected open fun setupAdController(view: View){
        // The ad page comes from the nav arguments' ad page string through
        // SyncObjectItem.getPageFromString, with AdPage.matches() also passed in; onStart and
        // onStop start and stop the controller, so this must run in onViewCreated first.
        imageSwitcher = view.findViewById<ImageSwitcher>(R.id.is_switcher)!!
        val navArgs = navigation
        val page = SyncObjectItem.getPageFromString(navArgs?.getAdPage(), AdPage.matches());
        adController = SyncObjectItem(page, imageSwitcher, this);
    }

    /**
     * Accepts null when the layout has no bottom bar; a found bar is refreshed and then hidden.
     */
    protected open fun attachBottomBar(bottomBar: BottomBarView?){
        this.bottomBar = bottomBar
        this.bottomBar?.refresh()
        this.bottomBar?.let { setGone(it) }
    }

    /**
     * Setup bottom bar
     */
    protected open fun setupBottomBar(view: View){
        attachBottomBar(ViewUtil.findView(view, R.id.bottom_bar))
    }

    /**
     * Setup empty view
     */
    protected open fun setupEmptyView(view: View){
        emptyViewContainer = view.findViewById<EmptyView>(R.id.empty)!!
        emptyView = createEmptyView()
        emptyViewContainer.addView(emptyView)
    }

    /**
     * Setup the header
     */
    protected open fun setupHeader(view: View){
        // The header is inflated against a detached RelativeLayout; when the presenter returns
        // null, no header adapter is kept and the list shows without one. This reads selectedTags,
        // so it must run after readNavArguments and before setupRecyclerView.
        val container = RelativeLayout(activity)
        val headerView : View? =  getService().presenter.createView(contentType, selectedTags.toList(), container)
        if (headerView != null) {
            headerViewHolder = HeaderAdapter(headerView)
        }
    }

    /**
     * Setup progress view
     */
    protected open fun setupProgress(view: View){
        loadingView =view.findViewById<ProgressBar>(R.id.progress_loader)!!
    }

    /**
     * Setup the paging adapter along with the header and load state footer.
     * Also setup the recycler view itself
     */
    protected open fun setupRecyclerView(view: View){
        recyclerView  = view.findViewById<RecyclerView>(R.id.recycler_view)!!;
        this.recyclerView.layoutManager = LinearLayoutManager(context)
        // Scrolling down shows the ads and the image switcher, and scrolling up hides both;
        // adController must already be set by setupAdController before the first scroll.
        val scrollListener = object : ScrollDirectionListener(){
            override fun onScrolledDown() {
                adController.showAds();
                setVisible(imageSwitcher);
            }

            override fun onScrolledUp() {
                adController.hideAds()
                setGone(imageSwitcher)
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        val cellViewFactory = createCellFactory(selectedTags);

        pagingAdapter = MatchListAdapter(requireActivity(), cellViewFactory)

        // Order in the ConcatAdapter is header first, then the matches, then the load-state
        // footer.
        var adapter: ConcatAdapter = pagingAdapter.withLoadStateFooter(LoadStateAdapter())
        val header = headerViewHolder
        if (header != null) {
            adapter = ConcatAdapter(header, adapter)
        }
        recyclerView.adapter = adapter
    }

    /**
     * Read the content type, display types and selected tags from the nav item
     */
    protected open fun readNavArguments(){
        // Fields are reset first so a second call never keeps tags or types from earlier
        // arguments.
        selectedTags = emptySet()
        detailDisplayTypes = emptySet()
        contentType = null
        val navArgs = navigation
        if (navArgs != null) {
            contentType = navArgs.getContentType()
            this.detailDisplayTypes = navArgs.getDetailDisplayTypes().toSet();
            val typeParts = navArgs.getTypeParts()
            // Only the first type part is used. For example, type parts ["x","y"] with sub_type ""
            // give {ObjectTypeDto("x", null)}, because an empty sub_type becomes null.
            if (typeParts != null && typeParts.isNotEmpty()) {
                var type = typeParts.first()
                var subType : String? = navArgs.getParam("sub_type")
                if (TextUtils.isEmpty(subType)) {
                    subType = null
                }
                selectedTags = setOf(ObjectTypeDto(type, subType))
            }
        }
    }

    /**
     * Dispatch an intent
     */
    protected open fun dispatchIntent(intent: ObjectFilter){
        viewModelLazy.onIntent(intent);
    }

    /**
     * Dispatch an intent
     */
    protected open fun dispatchLoad(){
        // Built from the fields set by readNavArguments; it is sent on every resume, on both login
        // events and after a successful login from the empty view.
        dispatchIntent(ObjectFilter.Active(contentType, selectedTags, detailDisplayTypes))
    }

    protected open fun renderViewState(viewState: UiState){
        // A Failure shows the same screen as Empty, and the throwable does not change what is
        // shown.
        when(viewState){
            is UiState.Loading -> showLoading();
            is UiState.Empty -> showEmptyState();
            is UiState.Failure -> showError(viewState.error);
            is UiState.Success -> renderSuccess(viewState.data);
        }
    }

    override fun onPause() {
        super.onPause()
        // The event bus is registered in onResume and unregistered here, so the login handlers
        // below are registered only while the fragment is resumed.
        EventBus.unregister(this)
    }

    protected open fun showEmptyState(){
        val item = createDefaultEmptyView(emptyView)
        applyEmptyState(item)
        setVisible(emptyViewContainer)
        setGone(recyclerView)
        setGone(loadingView)
    }

    protected open fun showError(throwable: Throwable?){
        return showEmptyState()
    }

    protected open fun showLoading(){
        setVisible(loadingView)
        setGone(emptyViewContainer)
        setGone(recyclerView)
    }

    protected open fun renderSuccess(data: Flow<PagingData<Item>>){
        // Cancelling the previous job keeps only one Flow feeding the adapter; inside,
        // collectLatest cancels a pending submitData once a newer PagingData arrives.
        successJob?.cancel()
        successJob = viewLifecycleOwner.lifecycleScope.launch {
            // Hide the progress view
            setGone(loadingView)
            setGone(emptyViewContainer)
            setVisible(recyclerView)
            // Send new list to adapter
            data.collectLatest {
                pagingAdapter.submitData(it);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.register(this)
        // Runs on every resume, so each return to the screen counts as a screen view and starts a
        // new load.
        trackScreenView()
        dispatchLoad()
    }

    override fun onStart() {
        super.onStart()
        adController.start()
    }

    override fun onStop() {
        super.onStop()
        adController.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readNavArguments()
        setupProgress(view);
        setupHeader(view)
        setupBottomBar(view)
        setupAdController(view);
        setupEmptyView(view);
        setupRecyclerView(view)
        // Setup observers
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting below STARTED and resubscribes on start, so the
            // latest state is rendered again after the fragment returns. Both collectors use the
            // view lifecycle scope and end when the view is destroyed.
            viewModelLazy.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(object : FlowCollector<UiState>{
                    override suspend fun emit (value: UiState) {
                         renderViewState(value)
                    }
                })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            pagingAdapter.loadStateFlow.collect(object : FlowCollector<CombinedLoadStates>{
                override suspend fun emit(value: CombinedLoadStates) {
                    // Shows progress while the list (re)loads. Otherwise progress is hidden only
                    // once the adapter holds items, so an empty result leaves the visibility
                    // unchanged.
                    if (value.refresh is LoadState.Loading){
                        setVisible(loadingView)
                    }
                    else if (pagingAdapter.itemCount > 0) {
                        setGone(loadingView);
                    }
                }
            })
        }
    }

    /**
     * Both overloads reload the list with the current filter, whether the event is a session event
     * or an attendee login.
     */
    @Subscribe
    open fun onAttendeeLogin(sessionEvent: AccountManager.SessionEvent?){
        dispatchLoad();
    }

    @Subscribe
    open fun onAttendeeLogin(attendeeLoginEvent: AccountManager.AttendeeLoginEvent?){
        dispatchLoad();
    }

    protected open fun trackScreenView(){
        val navArgs = navigation
        if (navArgs != null) {
            Analytics.track(ScreenViewEvent(navArgs))
        }
    }

    /**
     * The branches are checked in order and only the first match sets a click listener: logged out
     * leads to requireLogin, logged in but able to log in leads to login, and an attendee with a
     * tag of type "a" gets tag selection when the config flag is on. In every other case no
     * listener is set.
     */
    protected open fun createDefaultEmptyView(emptyView: EmptyView): ListItem{
        val accountManager = AccountManager.getInstance();
        val approvalEnabled = ServiceLocator.getInstance().getService(
            RecommendationsAppComponent::class.java).config.isMatchesEmptyViewShowAddTagsBtn
        // Also passed to the builder as setHasProfile.
        val hasAttendeeTag = selectedTags.any { it.type == "a" }
        val itemBuilder = ListItem.Builder(getService().semanticsStrings)
            .setAttendeeApi(accountManager)
            .setHasProfile(hasAttendeeTag)
        if (!accountManager.isLoggedIn()) {
            itemBuilder.setOnClickListener{
                onEmptyStateClick(this, emptyView, it)
            }
        } else if (accountManager.canLogin()) {
            itemBuilder.setOnClickListener{
                onLoginClick(this, it)
            }
        } else if (hasAttendeeTag && accountManager.isAttendee() && approvalEnabled) {
            itemBuilder.setOnClickListener{
                openTagsSelection(it)
            }
        }
        return itemBuilder.build()
    }

    protected open fun applyEmptyState(defaultEmptyView: ListItem) {
        // Title, message, image and action are written only when style is 0; any other style only
        // switches the view's state. The action label is looked up only when a click listener
        // exists.
        if (defaultEmptyView.style == 0) {
            // Without a click listener the empty view hides the button.
            EmptyView.Builder.of(emptyView)
                .title(defaultEmptyView.title)
                .message(defaultEmptyView.subtitle)
                .image(ContextCompat.getDrawable(requireContext(), defaultEmptyView.type))
                .action(defaultEmptyView.clickListener, defaultEmptyView.clickListener?.let { getString(defaultEmptyView.iconRes) })
                .build()
        }
        emptyView.setState(defaultEmptyView.style)
    }

    override fun onStateChanged(state: Int) {
    }

    companion object{

        /**
         * The empty view is put into state 1 while login is requested and returns to STATE_DEFAULT
         * on success or cancel; onResult leaves it unchanged. Nothing happens when the fragment is
         * no longer attached to an activity.
         */
        private fun onEmptyStateClick(
            fragment: MatchesFragment,
            emptyView: EmptyView,
            view: View?
        ) {
            fragment.activity?.let { it ->
                emptyView.setState(1)
                val accountManager = AccountManager.getInstance()
                it.let { it1 ->
                    accountManager.requireLogin(it1, object : AccountManager.LoginListener {
                        override fun onResult(loggedIn: Boolean) {}

                        override fun onSuccess() {
                            emptyView.setState(EmptyView.STATE_DEFAULT)
                        }

                        override fun onCancel() {
                            emptyView.setState(EmptyView.STATE_DEFAULT)
                        }
                    })
                }
            }
        }

        /**
         * Does nothing without an activity; the login callback's result goes to handleLoginResult
         * with the same fragment.
         */
        private fun onLoginClick(fragment: MatchesFragment, view: View?) {
            fragment.activity?.let {
                AccountManager.getInstance().login(it){
                    handleLoginResult(fragment, it)
                }
            }
        }

        private fun handleLoginResult(fragment: MatchesFragment, successful: Boolean?) {
            // A null result counts as a failed login, so only a true result reloads the list.
            if (successful != null && successful) {
                fragment.dispatchLoad()
            }
        }

        private fun openTagsSelection(view: View?) {
            // Posts a navigation action to "/tags_selection" with the account id turned into a
            // string as its parameter.
            val actionClick = ActionClick("/tags_selection")
            actionClick.setParams("" + AccountManager.getInstance().getAccountId())
            EventBusUtil.post(actionClick)
        }
    }
}
