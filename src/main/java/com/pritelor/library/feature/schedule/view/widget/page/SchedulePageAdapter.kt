package com.pritelor.library.feature.schedule.view.widget.page

import actions.Action
import actions.ActionRegistry
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import model.SchedulePage as Page
import scheduleintent.MviScheduleIntent
import scheduleselection.ScheduleEvent
import scheduleselection.ScheduleSelection
import scheduleselection.ScheduleUpdate
import schedulemodel.GetAuthUseCase
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import scheduleupdate.UpdatePayload

/**
 * The pages (tabs) of the schedule screen, one [SchedulePage] view per page id, kept while the
 * screen's view lives. Scrolling a page to another day is reported on [selectionObservable].
 */
open class SchedulePageAdapter(
    protected val context: Context,
    protected val appComponent: ScheduleAppComponent,
    protected val screenComponent: ScheduleScreenComponent,
    protected val actionRegistry: ActionRegistry,
    protected val loginOnClick: () -> Unit,
    protected val actionHandler: (Action) -> Unit,
    protected val backgroundScope: CoroutineScope
) : PagerAdapter() {

    private var pages: List<Page> = emptyList()
    private val views = LinkedHashMap<String, SchedulePage>()
    private var currentView: SchedulePage? = null
    private val scrolls = PublishSubject.create<MviScheduleIntent>()
    private val scrollSubscriptions = CompositeDisposable()

    /** A page scrolled by the user to the rows of another day. */
    val selectionObservable: Observable<MviScheduleIntent> get() = scrolls

    /**
     * Shows [pages] with their rows; the page at [selection]'s position then makes its pending move.
     * Emits [selection] (on page 0 when it names none) once every page has its rows; completes
     * without a value when there is no selection (no days).
     */
    open fun loadPages(pages: List<Page>, selection: ScheduleSelection?): Maybe<ScheduleSelection> {
        this.pages = pages
        views.keys.retainAll(pages.map { it.id }.toSet())
        val position = selection?.pageEvent?.position ?: 0
        val pending = selection?.pendingPage?.let { UpdatePayload(ScheduleUpdate(it, false)) }
        val loads = pages.mapIndexed { index, page ->
            val content = page.content ?: GetAuthUseCase(emptyMap(), null, page.source)
            val payload = if (index == position) pending else null
            val existing = views[page.id]
            val view = existing ?: SchedulePage(context).also { views[page.id] = it }
            val load = if (existing != null) {
                view.setNewViewModel(content, payload)
            } else {
                scrollSubscriptions += view.getScrollingObservable()
                    .filter { it.third != null }
                    .map<MviScheduleIntent> { MviScheduleIntent.Scrolled(it.third!!) }
                    .subscribe(scrolls::onNext)
                view.initView(appComponent, screenComponent, actionRegistry, actionHandler, loginOnClick, content, backgroundScope)
                    .concatWith(Maybe.fromCallable { payload })
                    .lastElement()
            }
            load.doOnSuccess { view.onUpdate(it.update) }
        }
        notifyDataSetChanged()
        val done = Maybe.merge(loads).ignoreElements()
        return if (selection == null) done.andThen(Maybe.empty())
        else done.andThen(Maybe.just(
            if (selection.pageEvent?.position != null) selection
            else selection.copy(pageEvent = ScheduleEvent.PageChanged(0, selection.day.id))
        ))
    }

    /** Makes the shown page move as [update] says. */
    open fun applyUpdate(update: ScheduleUpdate<ScheduleEvent>) {
        currentView?.onUpdate(update)
    }

    /** Drops the pages' views and stops reporting their scrolling. */
    open fun clear() {
        scrollSubscriptions.clear()
        views.clear()
        currentView = null
        pages = emptyList()
    }

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views.getValue(pages[position].id)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        currentView = obj as? SchedulePage
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    // Pages may be replaced on a refresh, so the pager asks for every page again.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
