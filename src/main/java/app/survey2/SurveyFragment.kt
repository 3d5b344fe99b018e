/*
 * Shows the surveys for a linked object as an MVP view, where the linked object is a type and id
 * taken from the screen arguments. User actions go to the presenter as Observables, and the
 * presenter's SurveyViewState comes back through render. The linked object is pushed into a
 * BehaviorSubject once the activity is created and again after a successful login, which asks the
 * presenter to load. A cancelled or failed login pushes into a second subject instead. EmptyView
 * states 0, -1, 1 and 2 stand for empty, error, loading and login, and the first fully visible row
 * is saved and restored across recreation.
 */
package app.survey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.api.AccountManager
import app.mvp.MvpFragment
import app.R
import app.res.SurveysAppComponent
import app.res.SurveysModule
import app.res.SurveysComponent
import app.survey.AttendanceChecker
import app.survey2.model.LinkedObjectViewModel
import app.survey2.model.SurveyAnswer
import app.survey2.model.SurveyItem
import app.survey2.model.SurveySubmission
import app.survey2.viewstate.SurveyViewState
import util.UiThread
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.view.emptyview.EmptyView
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

open class SurveyFragment : MvpFragment<SurveyView, SurveyPresenter>(), SurveyView {
    private lateinit var surveysComponent: SurveysComponent

    private lateinit var surveysAppComponent: SurveysAppComponent

    private lateinit var linkedObject: LinkedObjectViewModel

    private lateinit var emptyView: EmptyView

    private lateinit var recyclerView: RecyclerView

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so a linked object emitted
     * before the presenter subscribes still reaches it.
     */
    private val showLoadingSubject = BehaviorSubject.create<LinkedObjectViewModel>()

    private val showLoginSubject = BehaviorSubject.create<Boolean>()

    private lateinit var layoutManager: LinearLayoutManager

    private val surveyAdapter = SurveyAdapter()

    /**
     * Bundle key for the first completely visible row. It is written in onSaveInstanceState and
     * read back in onActivityCreated.
     */
    private val scrollPositionKey = "SurveyFragment.RecyclerView.LastItemPosition"

    private val noScrollPosition = -1

    /**
     * Filled from saved state and consumed by the next showSurveys call. The value -1 means no
     * scroll is pending.
     */
    private var pendingScrollPosition = noScrollPosition

    /**
     * Starts a login from the login empty state. The callbacks from createSurveyCallbacks feed the
     * result back into the two subjects.
     */
    private val emptyActionListener = View.OnClickListener {
        AccountManager.getInstance().requestLogin(hostActivity, createSurveyCallbacks())
    }

    /**
     * Show the empty state
     */
    private fun showEmptyState() {
        emptyView.setState(0);
        emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE)
    }

    /**
     * Show an error state
     */
    private fun showErrorState() {
        emptyView.setState(-1);
        emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);

        this.trackErrorShown()
    }

    /**
     * Show the loading state
     */
    private fun showLoadingState() {
        emptyView.setState(1);
        emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE)
    }

    /**
     * Show the retry state to the user
     */
    private fun showRetryState() {
        // State 2 is the login state bound in bindEmptyView, with its image and call-to-action
        // button.
        emptyView.setState(2);
        emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Show surveys
     */
    private fun showSurveys(surveys: List<SurveyItem>, authorized: Boolean) {
        emptyView.setState(0);
        emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE)

        this.surveyAdapter.setSurveys(surveys);

        // A saved position of 0 or -1 is not scrolled to. After one restore the value is reset, so
        // later renders keep the user's own scroll.
        if (this.pendingScrollPosition > 0) {
            this.layoutManager.scrollToPositionWithOffset(this.pendingScrollPosition, 0)

            this.pendingScrollPosition = noScrollPosition
        }

        if (authorized) {
            this.trackLoginShown()
        }
    }

    private fun trackErrorShown() {
        Analytics.track(getString(R.string.analytics_survey_error))
    }

    private fun trackLoginShown() {
        Analytics.track(getString(R.string.analytics_survey_login))
    }

    private fun bindEmptyView() {
        // Each Builder chain configures one EmptyView state. Those state numbers must match the
        // ones used by the show*State methods.
        val surveyStrings = ServiceLocator.getInstance().get(SurveysModule::class).createSurveyStrings()

        EmptyView.Builder
                .forView(this.emptyView)
                .state(0)
                .title(surveyStrings.getEmptyViewEmptyTitle())
                .message(surveyStrings.getEmptyViewEmptySubtitle())
                .commit()

        EmptyView.Builder
                .forView(this.emptyView)
                .state(-1)
                .title(surveyStrings.getEmptyViewErrorTitle())
                .message(surveyStrings.getEmptyViewErrorSubtitle())
                .commit()

        // When the fragment has no context, null is passed as the image.
        EmptyView.Builder
                .forView(this.emptyView)
                .state(2)
                .image(this.context?.let { ContextCompat.getDrawable(it, R.drawable.ic_survey_login) })
                .title(surveyStrings.getEmptyViewLoginTitle())
                .message(surveyStrings.getEmptyViewLoginSubtitle())
                .action(this.emptyActionListener, surveyStrings.getEmptyViewLoginCallToAction())
                .commit()
    }

    /**
     * Emit the linked object
     */
    private fun emitLinkedObject() {
        this.showLoadingSubject.onNext(this.linkedObject)
    }

    /**
     * Create the survey callbacks expected by [AccountManager]
     */
    private fun createSurveyCallbacks(): AccountManager.LoginCallback {
        // Each callback posts to the UI thread before emitting. Cancel and failure both push true
        // to showLoginSubject, while success re-emits the linked object so the presenter loads
        // again.
        return object : AccountManager.LoginCallback {
            override fun onLoginCancelled() {
                UiThread.runOnUi {
                    this@SurveyFragment.showLoginSubject.onNext(true)
                }
            }

            override fun onLoginFailed() {
                UiThread.runOnUi {
                    this@SurveyFragment.showLoginSubject.onNext(true)
                }
            }

            override fun onLoginSucceeded(retryRequired: Boolean) {
                UiThread.runOnUi {
                    this@SurveyFragment.emitLinkedObject()
                }
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onCreate must have found non-null screen arguments. Otherwise the lateinit linkedObject
        // is unset and reading it here throws.
        this.emitLinkedObject()

        // A missing bundle and a missing key both give -1.
        this.pendingScrollPosition = savedInstanceState?.getInt(this.scrollPositionKey, noScrollPosition)
                ?: noScrollPosition
    }

    override fun showLoadingIntent(): Observable<LinkedObjectViewModel> {
        // Observing on the io scheduler moves the handling of these intents off the main thread.
        return this.showLoadingSubject.observeOn(Schedulers.io())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // createPresenter reads surveysAppComponent, so both components are assigned before the
        // superclass's onCreate runs.
        this.surveysComponent = ServiceLocator.getInstance().getScreenComponent(SurveysComponent::class.java) as SurveysComponent
        this.surveysAppComponent = ServiceLocator.getInstance().getComponent(SurveysAppComponent::class.java) as SurveysAppComponent

        super.onCreate(savedInstanceState)

        val args = this.screenArguments

        if (args != null) {
            var type = args.getString("obj_types")
            var id = args.getString("id")

            // An empty type falls back to event, and an empty id falls back to the app's current
            // event id, or to empty if there is none. For example, arguments with an empty type
            // and id 42 give LinkedObjectViewModel(event, 42).
            if (type.isEmpty()) {
                type = "event"
            }

            if (id.isEmpty()) {
                id = ServiceLocator.getInstance()
                        .getOfType(AppInfoProvider::class)
                        .createAppInfo()
                        .eventId().orEmpty()
            }

            this.linkedObject = LinkedObjectViewModel(type, id)
        }
    }

    override fun submitIntent(): Observable<SurveySubmission> {
        return this.surveyAdapter.submitIntents().observeOn(Schedulers.io())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_survey, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter is a field created once per fragment and disposed only here, so it outlives
        // each recreation of the view.
        this.surveyAdapter.dispose()
    }

    override fun showLoginIntent(): Observable<Boolean> {
        return this.showLoginSubject.observeOn(Schedulers.io())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // layoutManager is assigned in onViewCreated, so this expects the view to have been
        // created. The saved value is -1 when no row is fully visible, and showSurveys then skips
        // the restore.
        outState.putInt(this.scrollPositionKey, this.layoutManager.findFirstCompletelyVisibleItemPosition())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.layoutManager = LinearLayoutManager(this.context)

        this.layoutManager.setRecycleChildrenOnDetach(true)
        this.layoutManager.findFirstCompletelyVisibleItemPosition()

        this.recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        this.recyclerView.setLayoutManager(this.layoutManager)
        this.recyclerView.setAdapter(this.surveyAdapter)
        this.recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setPreserveFocusAfterLayout(true)
        this.recyclerView.addItemDecoration(SurveyDividerDecoration(this.requireContext()))

        this.emptyView = view.findViewById<View>(R.id.empty_view) as EmptyView

        this.bindEmptyView()
    }

    override fun answerIntent(): Observable<SurveyAnswer<*>> {
        return this.surveyAdapter.answersIntents().observeOn(Schedulers.io())
    }

    override fun render(viewState: SurveyViewState) {
        // The checks run in priority order: retry, loading, error, then the survey list. For
        // example, a state with loading true and an error set shows the loading view. The last two
        // branches between them cover any list, so one branch always runs.
        when {
            viewState.showRetry -> this.showRetryState()
            viewState.loading -> this.showLoadingState()
            viewState.error != null -> this.showErrorState()
            viewState.surveys.isEmpty() -> this.showEmptyState()
            viewState.surveys.isNotEmpty() -> this.showSurveys(viewState.surveys, viewState.authorized)
        }
    }

    override fun createPresenter(): SurveyPresenter {
        // The presenter's strings come from the same SurveysModule source as bindEmptyView,
        // wrapped in a SurveyStringProvider.
        return SurveyPresenterImpl(this.surveysAppComponent,
                AttendanceChecker(),
                SurveyStringProvider(ServiceLocator.getInstance().get(SurveysModule::class).createSurveyStrings()))
    }

    override fun getPresenterView(): SurveyView {
        return this
    }
}
