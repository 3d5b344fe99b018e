/*
 * Shows an action of one type for a details page's data object and lets the user run it. When the
 * view is created, it looks up the stored action on the io scheduler. If one is found, it is
 * posted to the UI thread, where ActionPolicy may handle it and the ActionView gets its large view
 * definition. Taps go to a lazily built ActionInvocationProcessor, whose state observer redraws
 * the view and logs errors. Rx subscriptions share one CompositeDisposable, which onDestroy
 * disposes along with the processor.
 */
package action.view

import actions.Action
import actions.ActionComponent
import actions.ActionPolicy
import actions.ActionType
import app.actionstyle.ViewSize
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.typeName
import details.DetailsParams
import details.LifecycleListener
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import section.DetailSection
import util.Logger
import util.UiThread

internal open class ActionDetailSection(
    actionType: ActionType,
    sectionInfo: Cursor,
    view: DetailsParams,
    dataObject: DataObject,
) : DetailSection(sectionInfo, view, dataObject), LifecycleListener {

    /**
     * Carries the action type's name, so log lines from sections of different types can be told
     * apart.
     */
    protected val tag = "ActionDetailSection::${actionType.name}"

    private val actionComponent = ServiceLocator.getInstance()
        .getAppComponent(ActionComponent::class.java) as ActionComponent

    protected val factory = actionComponent.actionRegistry
    /**
     * May be null when the registry has no handle for the type; createView and emitLoadedAction
     * both check this.
     */
    protected val interactor = factory.getHandle(actionType)

    private val disposables = CompositeDisposable()

    override fun createView(parent: ViewGroup): View {
        // Without a handle for this action type the section stays empty.
        if (interactor == null) {
            return View(parent.context)
        }

        // Starts the lookup before the view is returned, so a found action is posted back to the
        // UI thread and applied to sectionView through a cast.
        loadAction()

        return ActionView(parent.context).also {
            it.setActionOnClickListener {
                // Hands the action reported by the view to executeAction, which subclasses may
                // override.
                executeAction(it)
            }
        }
    }

    override fun onPause() = Unit

    override fun onSaveInstanceState(bundle: Bundle?) = Unit

    override fun onBackPressed() = false

    override fun onStart() = Unit

    override fun onDestroy() {
        // Every subscription from loadAction and executeAction is added to disposables, so this is
        // where they all end, with the processor's loops.
        disposables.dispose()
        // Checking isInitialized keeps a page that never had a tap from building a processor only
        // to cancel it.
        if (processorHolder.isInitialized()) processor.cancel()
    }

    override fun onResume() = Unit

    override fun onCreate(bundle: Bundle?) = Unit

    override fun onRestoreInstanceState(bundle: Bundle?) = Unit

    override fun onStop() = Unit

    private fun toRequest(dataObject: DataObject): ActionRequest {
        // The target is the object's type name plus its id, and the data is sent as the string
        // form of the object's data.
        return ActionRequest(
            target = ActionTarget(
                type = dataObject.typeName(),
                id = dataObject.getId(),
            ),
            data = dataObject.getData().toString(),
        )
    }

    // Emits the stored action for this section's data object, if there is one.
    private fun emitLoadedAction(emitter: MaybeEmitter<Action>) {
        // Copied into a local so the null check holds for the rest of the method.
        val interactor = interactor

        if (interactor != null) {
            val repository = interactor.actionRepository
            run {
                val data = getDataObject()
                val request = toRequest(data)
                val model = repository.getAction(request)

                if (model != null) {
                    emitter.onSuccess(model)
                }
            }
        }

        // A Maybe takes only its first terminal signal, so this completion matters only when
        // nothing was emitted. A missing action then ends the stream empty and leaves the view as
        // it is.
        emitter.onComplete()
    }

    /**
     * Runs tapped actions off the main thread and hands their take-overs to this page's activity;
     * each state an action goes through is drawn by [actionStates].
     */
    private val processorHolder = lazy { ActionInvocationProcessor(actionComponent, actionStates, ::getActivity) }
    /**
     * Declared ahead of actionStates but lazy, so actionStates is set by the time the processor is
     * first built.
     */
    private val processor by processorHolder

    private val actionStates = object : Observer<Action> {
        override fun onSubscribe(d: Disposable) {
            // Adding each state subscription here lets onDestroy dispose it with the others.
            disposables.add(d)
        }

        override fun onNext(t: Action) {
            // States arrive from the processor's background work, so view changes are posted to
            // the UI thread.
            UiThread.post {
                (sectionView as? ActionView)?.setViewDefinition(ActionPolicy.viewDefinition(factory, ViewSize.Large, t))
            }
        }

        override fun onError(e: Throwable) = onActionError(e)

        override fun onComplete() = Unit
    }

    protected open fun executeAction(action: Action) {
        processor.invokeAction(action)
    }

    private fun onActionSuccess(action: Action) {
        showAction(action)
    }

    private fun onActionError(error: Throwable) {
        Logger.log(tag, error.message)
    }

    protected open fun loadAction() {
        disposables.add(
            Maybe
                .create(::emitLoadedAction)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ::onQueuedActionSuccess,
                    ::onQueuedActionError,
                ),
        )
    }

    private fun onQueuedActionSuccess(action: Action) {
        showAction(action)
    }

    private fun onQueuedActionError(error: Throwable) {
        Logger.log(tag, error.message)
    }

    protected open fun showAction(action: Action) {
        UiThread.post {
            getActivity()?.let {
                // The callback is executeAction, so any action that handling triggers goes through
                // the processor.
                ActionPolicy.handle(factory, it, action, ::executeAction)
            }

            (sectionView as? ActionView)?.let {
                val definition = ActionPolicy.viewDefinition(factory, ViewSize.Large, action)

                it.setViewDefinition(definition)
            }
        }
    }
}
