/*
 * Adds a menu action item that shows whether one registry filter is applied and opens that
 * filter's results. bindFilter first drops the previous subscriptions, then either subscribes to
 * the filter's change stream and wires a click listener, or hides the item when there is no id or
 * no filter. Changes are subscribed on the io scheduler and delivered on the main thread, where
 * they set the item's title and icon. release ends its use.
 */
package filter.menu

import android.app.Activity
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import app.filter.FilterFeature
import app.filter.registry.FilterRegistry
import app.filters.style.FilterStyle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import navigation.UriNavigator
import transitions.TransitionAnims as PendingTransitions

open class FilterMenuController(
    menu: Menu,
    private val registry: FilterRegistry,
    private val screenComponent: FilterFeature,
    private val activity: Activity
) {
    private val filterHelper: FilterStyle = screenComponent.createStyle(activity)

    private val disposables = CompositeDisposable()
    /**
     * The item starts hidden, with an empty title and always shown as an action, until bindFilter
     * finds a filter.
     */
    private val menuItem = menu.add(0, Menu.NONE, 0, "")
        ?.also { it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        ?.also { it.isVisible = false }

    open fun bindFilter(filterId: String?) {
        // clear disposes the earlier filter's subscription but keeps the composite usable for the
        // new one, unlike dispose in release.
        getDisposables().clear()

        val filtersUseCase = when(filterId) {
            null -> null
            else -> getRegistry().getFilter(filterId)
        }

        if (filtersUseCase != null) {
            // Each emission reports whether the filter is applied; errors go to ErrorLogger, which
            // ends the stream and leaves the last title and icon in place.
            getDisposables().plusAssign(filtersUseCase.observeChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = ErrorLogger, onNext = { isApplied ->
                    if (isApplied) {
                        // filterId is non-null here because a filter was found only for a non-null
                        // id.
                        getMenuItem()?.title = getRegistry().getSemantics(filterId!!).menuItemAppliedText
                        getMenuItem()?.icon = getFilterHelper().getAppliedIcon(getActivity())
                    } else {
                        getMenuItem()?.title = getRegistry().getSemantics(filterId!!).menuItemNotAppliedText
                        getMenuItem()?.icon = getFilterHelper().getDefaultIcon(getActivity())
                    }
                }))
            // The listener is set only after the subscription, and the item becomes visible last.
            getMenuItem()?.setOnMenuItemClickListener(createClickListener(filterId!!))
            getMenuItem()?.isVisible = true
        } else {
            // With no filter the old listener is removed, so a hidden item keeps no click action.
            getMenuItem()?.setOnMenuItemClickListener(null)
            getMenuItem()?.isVisible = false
        }
    }

    protected fun getActivity(): Activity {
        return activity
    }

    protected open fun getDisposables(): CompositeDisposable {
        return disposables
    }

    protected open fun getMenuItem(): MenuItem? {
        return menuItem
    }

    protected open fun createClickListener(filterId: String): MenuItem.OnMenuItemClickListener {
        return MenuItem.OnMenuItemClickListener { item ->
            openFilterResults(this, filterId, item)
            // Returning true marks the click as handled.
            true
        }
    }

    protected fun getRegistry(): FilterRegistry {
        return registry
    }

    protected fun getScreenComponent(): FilterFeature {
        return screenComponent
    }

    protected open fun getFilterHelper(): FilterStyle {
        return filterHelper
    }

    fun release() {
        getMenuItem()?.setOnMenuItemClickListener(null)
        // dispose, unlike clear, leaves the composite disposed.
        getDisposables().dispose()
    }

    private fun openFilterResults(controller: FilterMenuController, filterId: String, item: MenuItem) {
        // The screen component's path gets a filter_id query parameter, so a path of /results
        // becomes /results?filter_id=<id>.
        val parsed = Uri.parse(controller.getScreenComponent().path)
        val uri = parsed.buildUpon()
            .appendQueryParameter("filter_id", filterId)
            .build()

        val intent = UriNavigator.Builder().build()
        intent.navigate(controller.getActivity(), uri)
        // The enter and exit animations replace the default transition for this navigation.
        controller.getActivity().overridePendingTransition(PendingTransitions.enter, PendingTransitions.exit)
    }

    /**
     * Swallows every error without logging or rethrowing.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            // errors are ignored
        }
    }
}
