/*
 * Shows a list of filter controls, each with its own input, and an apply button, all driven by
 * FilterViewModel. onCreate reads "filter_id" from navigation, sends Initialize and loads the
 * strings that the menu, empty view and labels use later. onViewCreated waits for the first state
 * that carries data and builds one FilterView per filter from the registry spec. onStart feeds
 * every later state to renderState and turns apply clicks into Apply intents. User edits go back
 * as Update and UpdateState intents tagged with the view's list index, and all subscriptions share
 * the base class's disposables.
 */
package app.filter

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.pritelor.core.model.ServiceLocator
import com.pritelor.library.feature.schedule.view.BaseListFragment
import com.jakewharton.rxbinding3.view.clicks
import com.selbero.azimov.model.ResourceUtils
import com.selbero.azimov.view.emptyview.EmptyView

import app.analytics.Analytics
import app.screenview.ScreenViewEvent

import app.filter2.FilterAction as FilterIntent

import app.filters.FilterStrings
import app.filters.style.FilterStyle

import app.screenview.ScreenViewTracker

import app.schedule2.ScheduleConfig
import app.schedule2.RemoteScheduleConfig

import app.filter.registry.FilterRegistry
import app.filter.registry.FilterRegistryHolder

import app.filterdata.FilterData
import app.filterstate.FilterContent
import app.filterstate.FilterViewState

import app.R

import styling.TitleStyler

import app.ui.scroll.setInvisible
import app.ui.scroll.setVisible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

open class FilterFragment : BaseListFragment<FilterData, FilterIntent, FilterViewState, FilterContent>() {

    /**
     * Assigned in onCreate; the menu, view setup and rendering all read it, and they run later in
     * the lifecycle.
     */
    protected open lateinit var semantics: FilterStrings
    /**
     * Stays null until renderFilterViews runs; until then subscribeSelections and
     * syncFilterSelections do nothing.
     */
    protected open var filterViews: List<FilterView>? = null
    protected open lateinit var constraintContainer: ConstraintLayout
    protected open lateinit var linearLayout: LinearLayout
    protected open lateinit var applyButton: Button
    /**
     * Null when navigation or the parameter is absent; the null is still passed to Initialize,
     * getSemantics and getSpec.
     */
    protected open var filterId: String? = null
    protected open val settings: FilterRegistry by lazy {
        ServiceLocator.getInstance().componentOf(FilterRegistryHolder::class).registry
    }
    protected open val feature: FilterFeature by lazy {
        ServiceLocator.getInstance().featureOf(FilterFeature::class)
    }
    protected open val style: FilterStyle by lazy { feature.createStyle(requireContext()) }
    protected open val binder: ScheduleConfig by lazy { RemoteScheduleConfig() }
    /**
     * Scoped to the activity, so the same instance outlives this fragment's recreation and keeps
     * its state.
     */
    open val viewModel: FilterViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            feature.filterController
        ).get(FilterViewModel::class.java)
    }

    override val presenter get() = viewModel

    // Stays true until the first pause; after that the selection subscriptions are renewed on every start.
    protected open var refreshPending: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize is sent on every onCreate, including after recreation against the same
        // activity-scoped view model.
        filterId = navigation?.getParameter("filter_id")
        viewModel.send(FilterIntent.Initialize(filterId))
        semantics = settings.getSemantics(filterId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_filter, menu)
        // The reset item must have a TextView action view; otherwise the cast throws. Clicking it
        // sends Reset.
        val actionView = menu.findItem(R.id.action_reset).actionView as TextView
        actionView.setOnClickListener { onMenuActionClick(it) }
        actionView.text = semantics.resetText
        actionView.setTextColor(style.pressedColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val item = inflater.inflate(R.layout.fragment_filter, container, false)
        constraintContainer = item.findViewById(R.id.cl_filter_container)
        linearLayout = item.findViewById(R.id.ll_filter_list)
        applyButton = item.findViewById(R.id.btn_apply)
        return item
    }

    private fun onMenuActionClick(it: View) {
        viewModel.send(FilterIntent.Reset)
    }

    /**
     * The one-shot subscription in onViewCreated uses these to wait for the first state that
     * carries data.
     */
    private val FilterViewState.hasFilterData get() = data != null
    private val FilterViewState.filterData get() = data
    /**
     * Runs on an io thread because the click stream is observed on Schedulers.io().
     */
    private fun onApplyButtonClick(click: Unit) {
        viewModel.send(FilterIntent.Apply)
    }

    private fun onFilterSelected(index: Int, it: Any) {
        viewModel.send(FilterIntent.Update(index, it))
    }

    private fun onFilterStateChanged(index: Int, state: Any) {
        viewModel.send(FilterIntent.UpdateState(index, state))
    }

    override fun onStart() {
        super.onStart()
        // States are produced on io and rendered on the main thread; a stream error goes to
        // renderError.
        disposables += viewModel.filterViewState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = this::renderError, onNext = { dispatchViewState(it) })
        disposables += applyButton.clicks()
            .observeOn(Schedulers.io())
            .subscribe(::onApplyButtonClick)
        // On the first start the views do not exist yet, and renderFilterViews subscribes them
        // once they are built.
        if (!refreshPending) subscribeSelections()
    }

    /**
     * Rebuilds every control from scratch. A filter whose type yields no view from createView is
     * skipped. A null options value throws at the !! operator.
     */
    protected open fun renderFilterViews(filterData: FilterData) {
        linearLayout.removeAllViews()
        val views = mutableListOf<FilterView>()
        for (filter in filterData.filters) {
            // The spec is fetched again for each filter, using the same filterId each time.
            settings.getSpec(filterId).apply {
                createView(filter.type, requireContext())?.let { view ->
                    view.bind(
                        filter.title,
                        semantics,
                        style,
                        filter.state,
                        filter.options!!,
                        binder
                    )
                    view.setValue(filter.value)
                    linearLayout.addView(view.getView())
                    views.add(view)
                }
            }
        }
        filterViews = views
        emptyView.setState(0)
        emptyView.setState(8)
        applyButton.setVisible()
        linearLayout.setVisible()
        linearLayout.setBackgroundColor(style.cornerRadius)
        constraintContainer.setBackgroundColor(style.cornerRadius)
        // Subscribes only the newly built views, so selections work before any pause.
        subscribeSelections()
    }

    /**
     * Pairs views and filters by position and stops at the shorter list. Only items flagged
     * isUpdated push their value into the view.
     */
    protected open fun syncFilterSelections(filterData: FilterData) {
        filterViews?.zip(filterData.filters) { view, item ->
            if (item.isUpdated) {
                view.setValue(item.value)
            }
        }
    }

    override fun renderState(viewState: FilterViewState) {
        viewState.data?.run {
            // For example, with total 5: selected 5 gives applyAllButtonText, 0 gives
            // applyNoneButtonText, and 3 gives getFilterCountLabel(3). When total and selected are
            // both 0, the first branch wins, and the button still stays disabled.
            applyButton.text = when {
                totalCount == selectedCount -> semantics.applyAllButtonText
                selectedCount == 0 -> semantics.applyNoneButtonText
                else -> semantics.getFilterCountLabel(selectedCount)
            }
            // Mirrors the visible label so accessibility services read the same text.
            applyButton.contentDescription = applyButton.text
            applyButton.isEnabled = selectedCount > 0
            // Views are touched only when some item is flagged isUpdated, which avoids resetting
            // controls on every state.
            if (filters.any { it.isUpdated }) {
                syncFilterSelections(this)
            }
            if (selectedCount == 0) {
                applyButton.setBackgroundColor(style.rippleColor)
            } else {
                applyButton.setBackgroundColor(style.borderWidth)
            }
        }
        applyButton.setVisible()
        linearLayout.setVisible()
        emptyView.setInvisible()
        // A finished state closes the whole activity, not just this fragment.
        if (viewState.isFinished) {
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so returning to the screen counts as another view.
        trackScreenView()
    }

    override fun createEmptyView(view: View): EmptyView {
        return view.findViewById(R.id.ev_filters)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else {
            super.onOptionsItemSelected(item);
        }
    }

    protected open fun trackScreenView() {
        navigation?.let {
            // Skipped without navigation; a missing action bar or title is sent as the text
            // "null".
            Analytics.track(ScreenViewEvent(it.urlString(false), supportActionBar?.title.toString()))
        }
    }

    override fun onPause() {
        super.onPause()
        // From now on, every onStart re-subscribes the selection streams.
        refreshPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            resources.getDrawable(R.drawable.ic_up_arrow, null).apply {
                setTint(style.textColor)
                it.setHomeAsUpIndicator(this)
            }
            it.setBackgroundDrawable(ColorDrawable(ResourceUtils.getColor(context, R.color.post_events)))
        }
        activity?.window?.statusBarColor =
            ResourceUtils.getColor(context, R.color.toolbar_background)
        EmptyView.Builder
            .of(emptyView)
            .state(-0x1)
            .title(semantics.emptyViewErrorTitle)
            .message(semantics.viewErrorSubtitle)
            .build()
        supportActionBar?.let {
            it.setTitle(
                TitleStyler.from(requireContext())
                    .style(semantics.filtersTitle, resources.getInteger(R.integer.title_text_style))
                    .apply { setSpan(ForegroundColorSpan(style.textColor), 0, length, 0) }
            )
        }

        // Only the first state that carries data builds the views. If the stream completes before
        // any such state, singleOrError fails and the error is rendered.
        disposables += viewModel.filterViewState
            .subscribeOn(Schedulers.io())
            .filter { result -> result.hasFilterData }
            .take(1)
            .map { result -> result.filterData }
            .cast(FilterData::class.java)
            .singleOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                renderFilterViews(result)
            }, { error ->
                renderError(error)
            })
    }

    /**
     * Each call adds new subscriptions for every view. The 50 ms debounce forwards only the last
     * value of a burst, so rapid changes produce one intent.
     */
    protected open fun subscribeSelections() {
        filterViews?.forEachIndexed { index, view ->
            disposables += view.selectionOutput.debounce(50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).subscribe { onFilterSelected(index, it) }
            // stateOutput is optional, so views without one add no subscription.
            view.stateOutput?.debounce(50, TimeUnit.MILLISECONDS)?.subscribeOn(Schedulers.single())?.subscribe { onFilterStateChanged(index, it) }?.let {
                disposables += it
            }
        }
    }

    override fun renderError(e: Throwable?) {
        super.renderError(e)
        applyButton.visibility = View.GONE
        linearLayout.visibility = View.GONE
    }

    override fun showLoading() {
        super.showLoading()
        applyButton.visibility = View.GONE
        linearLayout.visibility = View.GONE
        // Clears the controls so that the next data render starts from an empty list.
        linearLayout.removeAllViews()
    }
}
