/*
 * Runs actions through two coroutine loops joined by channels. invokeAction sends an action into
 * invocations. The first loop executes each action, shares the resulting stream with the
 * side-effect observer, and sends each emitted action that ActionPolicy can handle into queue. The
 * second loop takes queued actions to the main thread and hands them to the current activity,
 * whose follow-up actions go back into invocations. Both loops start at construction in one scope,
 * and cancel stops them.
 */
package action.view

import actions.Action
import actions.ActionComponent
import actions.ActionPolicy
import androidx.fragment.app.FragmentActivity
import io.reactivex.BackpressureStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.withContext
import io.reactivex.Observer

class ActionInvocationProcessor(
    private val actionComponent: ActionComponent,
    private val sideEffect: Observer<Action>,
    private val activityProvider: () -> FragmentActivity?,
) {
    private val factory = actionComponent.actionRegistry
    /**
     * A plain Job, so cancelling the scope ends both loops and every pending send together.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    private val invocations = Channel<Action>(-2)
    private val queue = Channel<Action>(-2)

    init {
        // The loops must be running before invokeAction is called, or sent actions would only wait
        // in the channel.
        processInvocations(scope)
        processQueue(scope)
    }

    // Executes each invocation, forwards its results to the side effect and queues the ones that can be handled.
    private fun processInvocations(scope: CoroutineScope): Job = scope.launch(Dispatchers.Default) {
        invocations.receiveAsFlow()
            .flatMapMerge {
                val action = it
                actionComponent.actionExecutor
                    .execute(action)
                    .cache()
                    .also { observable -> observable.subscribe(sideEffect) }
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .asFlow()
                    .catch { }
            }.collect(
                object : FlowCollector<Action> {
                    override suspend fun emit(value: Action) {
                        val action = value
                        val shouldExecute = ActionPolicy.canHandle(factory, action)

                        if (shouldExecute) {
                            queue.send(action)
                        }
                    }
                },
            )
    }

    // Hands queued actions to the current activity on the main thread.
    private fun processQueue(scope: CoroutineScope): Job = scope.launch(Dispatchers.Default) {
        queue.receiveAsFlow()
            .collect(
                object : FlowCollector<Action> {
                    override suspend fun emit(value: Action) {
                        val action = value

                        withContext(Dispatchers.Main) {
                            // Without an activity the queued action is dropped.
                            val activity = activityProvider.invoke() ?: return@withContext

                            ActionPolicy.handle(
                                actionComponent.actionRegistry,
                                activity,
                                action,
                            ) {
                                // trySend does not suspend, which the non-suspending handle
                                // callback needs.
                                invocations.trySend(it)
                            }
                        }
                    }
                },
            )
    }

    /** Ends both processing loops and any pending invocation; the page calls it when destroyed. */
    fun cancel() = scope.cancel()

    fun invokeAction(action: Action) {
        // Sending from a coroutine keeps callers on the UI thread from waiting on the channel.
        scope.launch(Dispatchers.Default) {
            invocations.send(action)
        }
    }
}
