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
import app.api.StringProvider
import app.bus.EventBus
import app.listeners.StateChangeListener
import app.listing.Item
import app.locator.getFeature
import app.matches.HeaderAdapter
import app.matches.LoadStateAdapter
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
import app.util.EventBusUtil
import app.util.ViewUtil
import com.pritelor.core.model.ServiceLocator
import com.pritelor.library.feature.recommendations.screen.view.cells.CellViewFactory
import com.selbero.azimov.view.BottomBarView
import com.selbero.azimov.view.emptyview.EmptyView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import o3.h_2
import o3.o0_2
import o3.v_2
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment that lists matches in a paged list, with an optional header, a scroll-driven ad banner
 * and an empty state. Subclasses can replace each setup step through the open hooks.
 */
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
    protected open lateinit var adController : SyncObjectItem
    protected open lateinit var imageSwitcher : ImageSwitcher
    protected var selectedTags : Set<ObjectTypeDto> = emptySet()
    protected var detailDisplayTypes : Set<String> = emptySet()
    /**
     * Resolved on first use rather than at construction, so the feature only has to be registered
     * by the time the view is set up.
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
     * Scoped to the activity, so fragments in the same activity share one MatchesViewModel, and it
     * outlives this fragment's view.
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
        val builder = EmptyView.Builder.from(EmptyView(requireActivity()))
        val emptyView = builder.build();
        val defaultView = emptyView.getStateView(EmptyView.STATE_DEFAULT)
        emptyViewTextTitle = defaultView.findViewById(R.id.empty_title)
        emptyViewTextSubtitle = defaultView.findViewById(R.id.empty_subtitle)
        emptyViewImageIcon  = defaultView.findViewById(R.id.empty_picture)
        emptyViewButtonLogin = defaultView.findViewById(R.id.btn_utility)
        return emptyView;
    }

    /**
     * Setup the ad controller
     */
    protected open fun setupAdController(view: View){
        imageSwitcher = view.findViewById(R.id.is_switcher)
        val navArgs = nav
        val page = SyncObjectItem.getPageFromString(navArgs?.getAdPage(), AdPage.matches());
        adController = SyncObjectItem(page, imageSwitcher, this);
    }

    /**
     * A null bar is accepted and then nothing happens. A bar that is present is refreshed, then
     * hidden.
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
        emptyViewContainer = view.findViewById(R.id.empty)
        emptyView = createEmptyView()
        emptyViewContainer.addView(emptyView)
    }

    /**
     * Setup the header
     */
    protected open fun setupHeader(view: View){
        // The container only serves as the parent for creating the header. No header adapter is
        // made when the presenter returns null.
        val container = RelativeLayout(activity)
        val headerView : View? =  getService().getPresenter().createHeaderView(contentType, selectedTags.toList(), container)
        if (headerView != null) {
            headerViewHolder = HeaderAdapter(headerView)
        }
    }

    /**
     * Setup progress view
     */
    protected open fun setupProgress(view: View){
        loadingView =view.findViewById(R.id.progress_loader)
    }

    /**
     * Setup the paging adapter along with the header and load state footer.
     * Also setup the recycler view itself
     */
    protected open fun setupRecyclerView(view: View){
        recyclerView  = view.findViewById(R.id.recycler_view);
        this.recyclerView.layoutManager = LinearLayoutManager(context)
        // The ad banner is shown on scroll down and hidden on scroll up.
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

        // Paged items are followed by the load-state footer. A header, when present, is prepended
        // so it scrolls as the first row.
        var adapter: ConcatAdapter = pagingAdapter.O(LoadStateAdapter())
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
        // Fields are reset first, so a missing nav leaves no values from an earlier read.
        selectedTags = emptySet()
        detailDisplayTypes = emptySet()
        contentType = null
        val navArgs = nav
        if (navArgs != null) {
            contentType = navArgs.getContentType()
            this.detailDisplayTypes = navArgs.getDetailDisplayTypes().toSet();
            val typeParts = navArgs.getTypeParts()
            // Only the first type part is used. An empty "sub_type" becomes null, so an empty and
            // a missing param produce the same tag.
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
        dispatchIntent(ObjectFilter.Active(contentType, selectedTags, detailDisplayTypes))
    }

    protected open fun renderViewState(viewState: UiState){
        when(viewState){
            is UiState.Loading -> showLoading();
            is UiState.Empty -> showEmptyState();
            is UiState.Failure -> showError(viewState.error);
            is UiState.Success -> renderSuccess(viewState.data);
        }
    }

    override fun onPause() {
        super.onPause()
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
        // Failures render exactly like the empty state.
        return showEmptyState()
    }

    protected open fun showLoading(){
        setVisible(loadingView)
        setGone(emptyViewContainer)
        setGone(recyclerView)
    }

    protected open fun renderSuccess(data: Flow<o0_2<Item>>){
        viewLifecycleOwner.lifecycleScope.launch {
            // Hide the progress view
            setGone(loadingView)
            setGone(emptyViewContainer)
            setVisible(recyclerView)
            // Send new list to adapter
            data.collectLatest {
                pagingAdapter.N(it);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so login events arriving in the background are not
        // handled here.
        EventBus.register(this)
        trackScreenView()
        // Reloads on every resume, not just the first one.
        dispatchLoad()
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so adController is already set.
        adController.start()
    }

    override fun onStop() {
        super.onStop()
        adController.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. Nav arguments come first because the header, cell factory and load intent
        // read contentType and selectedTags. The header comes before the recycler view, which
        // wraps headerViewHolder. The ad controller comes before the scroll listener that calls
        // it.
        readNavArguments()
        setupProgress(view);
        setupHeader(view)
        setupBottomBar(view)
        setupAdController(view);
        setupEmptyView(view);
        setupRecyclerView(view)
        // Setup observers
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on return, so states are only rendered
            // while the view is visible.
            viewModelLazy.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(object : FlowCollector<UiState>{
                    override suspend fun emit (value: UiState) {
                         renderViewState(value)
                    }
                })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            pagingAdapter.L().collect(object : FlowCollector<h_2>{
                override suspend fun emit(value: h_2) {
                    // Shows progress for a v_2.b_2 load state. Otherwise progress is hidden only
                    // once the adapter holds items, so an empty result leaves the visibility
                    // unchanged.
                    if (value.b() is v_2.b_2){
                        setVisible(loadingView)
                    }
                    else if (pagingAdapter.itemCount > 0) {
                        setGone(loadingView);
                    }
                }
            })
        }
    }

    @Subscribe
    open fun onAttendeeLogin(sessionEvent: AccountManager.SessionEvent?){
        dispatchLoad();
    }

    @Subscribe
    open fun onAttendeeLogin(attendeeLoginEvent: AccountManager.AttendeeLoginEvent?){
        dispatchLoad();
    }

    protected open fun trackScreenView(){
        val navArgs = nav
        if (navArgs != null) {
            Analytics.track(ScreenViewEvent(navArgs))
        }
    }

    protected open fun createDefaultEmptyView(emptyView: EmptyView): ListItem{
        val accountManager = AccountManager.getInstance();
        val approvalEnabled = ServiceLocator.getInstance().getService(
            RecommendationsAppComponent::class.java).getConfig().getIsEnabled()
        // A tag of type "a" marks an attendee list.
        val hasAttendeeTag = selectedTags.any { it.getType() == "a" }
        val itemBuilder = ListItem.Builder(getService().semanticsStrings)
            .accountManager(accountManager)
            .attendeeTag(hasAttendeeTag)
            .listName(StringProvider.getInstance().get(StringProvider.Key.attendee_list))
        // Checks run in priority order: not logged in, then able to log in, then attendee tag
        // selection. If none matches, no click listener is set and applyEmptyState hides the
        // button.
        if (!accountManager.isLoggedIn()) {
            itemBuilder.onClick{
                onEmptyStateClick(this, emptyView, it)
            }
        } else if (accountManager.canLogin()) {
            itemBuilder.onClick{
                onLoginClick(this, it)
            }
        } else if (hasAttendeeTag && accountManager.isAttendee() && approvalEnabled) {
            itemBuilder.onClick{
                openTagsSelection(it)
            }
        }
        return itemBuilder.build()
    }

    protected open fun applyEmptyState(defaultEmptyView: ListItem) {
        // Only style 0 fills the default state's views. Any other style just switches the empty
        // view to that state.
        if (defaultEmptyView.getStyle() == 0) {
            emptyViewTextTitle.text = defaultEmptyView.getTitle()
            setVisible(emptyViewTextTitle)
            emptyViewTextSubtitle.text = defaultEmptyView.getSubTitle()
            setVisible(emptyViewTextSubtitle)
            emptyViewImageIcon.setImageResource(defaultEmptyView.getType())
            setVisible(emptyViewImageIcon)
            defaultEmptyView.getClickListener()?.let { listener ->
                emptyViewButtonLogin.setText(defaultEmptyView.getIconRes())
                emptyViewButtonLogin.setOnClickListener(listener)
                setVisible(emptyViewButtonLogin)
            } ?: run {
                // Hide the button
                setGone(emptyViewButtonLogin)
            }
        }
        emptyView.setState(defaultEmptyView.getStyle())
    }

    override fun onStateChanged(state: Int) {
    }

    companion object{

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

        private fun onLoginClick(fragment: MatchesFragment, view: View?) {
            fragment.activity?.let {
                AccountManager.getInstance().login(it){
                    handleLoginResult(fragment, it)
                }
            }
        }

        private fun handleLoginResult(fragment: MatchesFragment, successful: Boolean?) {
            // A null result counts as a failed login, so nothing is reloaded.
            if (successful != null && successful) {
                fragment.dispatchLoad()
            }
        }

        private fun openTagsSelection(view: View?) {
            val actionClick = ActionClick("/tags_selection")
            // String concatenation turns the account id into the action's parameter.
            actionClick.setParams("" + AccountManager.getInstance().getAccountId())
            EventBusUtil.post(actionClick)
        }
    }
}
