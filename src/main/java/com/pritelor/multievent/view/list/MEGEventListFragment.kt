/*
 * Builds the event list screen in code: a ListView over a text that stands in while the list is
 * empty, filled from the multi-event module's view model. The events are filtered by the module's
 * status provider, and each emission replaces the list's adapter and click listener. The
 * subscription is kept in loading until the view is destroyed.
 */
package com.pritelor.multievent.view.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.multievent.MultiEventModule
import com.pritelor.core.model.ServiceLocator
import event.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The event catalogue as a list: title and dates of each open event; a tap opens that event.
 */
class MEGEventListFragment : Fragment() {

    /**
     * Looked up on first use, so the module is fetched when the view is first built rather than
     * when the fragment is created.
     */
    private val module by lazy { ServiceLocator.getInstance().get(MultiEventModule::class.java) }
    /**
     * The subscription of the current view; it is disposed in onDestroyView so that no later
     * result touches views that are gone.
     */
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        val empty = TextView(inflater.context).apply { text = module.getStrings().getLoadingMessage() }
        val root = android.widget.FrameLayout(inflater.context).apply {
            addView(list)
            addView(empty)
        }
        // The list shows this text while it has no rows: first the loading message, then the empty
        // or error message set below.
        list.emptyView = empty
        val presenter = module.createPresenterHelper()
        val status = module.createStatusProvider()
        // Only events the status provider calls open are kept; the subscription is made on the io
        // scheduler and results arrive on the main thread.
        loading = module.createViewModel().events()
            .map { events -> events.filter { status.isOpen(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ events ->
                empty.text = module.getStrings().getEmptyMessage()
                // The base getView inflates or reuses the two-line row, then both texts are
                // overwritten with the presenter's title and subtitle.
                list.adapter = object : ArrayAdapter<Event>(inflater.context, android.R.layout.simple_list_item_2, android.R.id.text1, events) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val row = super.getView(position, convertView, parent)
                        row.findViewById<TextView>(android.R.id.text1)?.text = presenter.title(events[position])
                        row.findViewById<TextView>(android.R.id.text2)?.text = presenter.subtitle(events[position])
                        return row
                    }
                }
                // The position indexes the same filtered list the adapter shows.
                list.setOnItemClickListener { _, _, position, _ ->
                    module.createNavigator().openEvent(requireActivity(), events[position])
                }
            }, {
                // On an error the empty-list text becomes the error message.
                empty.text = module.getStrings().getErrorMessage()
            })
        return root
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }
}
