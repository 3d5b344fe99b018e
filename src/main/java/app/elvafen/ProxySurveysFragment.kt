/*
 * Adds a count header and an adapter, then fills both from the survey repository on the main
 * thread. The surveys list grows in step with the adapter's rows, so a tap maps back to its
 * survey. Both subscriptions live in one CompositeDisposable that is cleared with the view.
 */
package app.elvafen

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.ListFragment
import app.R
import com.pritelor.core.model.ServiceLocator
import feature.FeatureModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import navigation.ActionClick
import survey.SurveyFeature
import surveys.SurveyEntry
import util.EventBusUtil

/**
 * The screen of the survey feature's path (/proxy_surveys): how many of the event's web surveys
 * are still to answer, and the surveys, each opening its page in the in-app browser.
 */
class ProxySurveysFragment : ListFragment() {

    private val loads = CompositeDisposable()
    private val surveys = ArrayList<SurveyEntry>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feature = ServiceLocator.getInstance().get(SurveyFeature::class.java)
        (feature as? FeatureModule)?.prepare()
        // Without a repository the method returns before the header and adapter are set, leaving
        // the list empty.
        val repository = feature.getSurveyRepository() ?: return
        val count = TextView(requireContext()).apply { setPadding(32, 24, 32, 24) }
        listView.addHeaderView(count, null, false)
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        listAdapter = adapter
        (repository as? ProxyWebSurveyRepository)?.unreadCount?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { count.text = getString(R.string.proxy_surveys_unfinished, it) }?.let { loads.add(it) }
        // Each emitted survey is appended to the list and to the adapter in the same step; an
        // error shows its message as the empty text.
        loads.add(repository.getSurveys().observeOn(AndroidSchedulers.mainThread()).subscribe({
            surveys.add(it)
            adapter.add(getString(if (it.isCompleted) R.string.proxy_survey_completed else R.string.proxy_survey_open, it.id))
        }, { setEmptyText(it.message) }))
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The header takes position 0, so with one header a tap at position 3 opens surveys[2];
        // getOrNull gives null for the header's -1.
        surveys.getOrNull(position - l.headerViewsCount)?.let {
            EventBusUtil.navigate(ActionClick("/web?url=" + Uri.encode(it.url)))
        }
    }

    override fun onDestroyView() {
        loads.clear()
        surveys.clear()
        super.onDestroyView()
    }
}
