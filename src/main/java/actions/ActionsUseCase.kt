/*
 * Holds two private adapters that wrap an upstream Flow with a custom FlowCollector.
 * ScanReduceFlow folds each upstream value into a running accumulator and forwards the running
 * value after every element. RemoveActionsFlow maps ActionsState values to their removed-action
 * sets and drops states that report none.
 */
package actions

import com.pritelor.core.model.ActionRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionsUseCase
    constructor() {
        private class ScanReduceFlow<T, R>(
            private val upstream: Flow<T>,
            private val toAccumulator: (T) -> R,
            private val reducer: suspend (R, T) -> R,
        ) {
            suspend fun collectInto(collector: FlowCollector<R?>) {
                // A new Ref is created on each call, so every collection starts from an empty
                // accumulator and separate collections never share state.
                val accumulator = Ref.ObjectRef<R?>()
                upstream.collect(ScanReduceCollector(accumulator, toAccumulator, reducer, collector))
            }

            private class ScanReduceCollector<T, R>(
                private val accumulator: Ref.ObjectRef<R?>,
                private val toAccumulator: (T) -> R,
                private val reducer: suspend (R, T) -> R,
                private val collector: FlowCollector<R?>,
            ) : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    val current = accumulator.element
                    // The first value seeds the accumulator, later values are reduced into it
                    accumulator.element = if (current == null) toAccumulator(value) else reducer(current, value)
                    // The running value is emitted after every upstream value: upstream 3, 4, 5
                    // with an identity toAccumulator and a summing reducer emits 3, 7, 12.
                    collector.emit(accumulator.element)
                }
            }
        }

        private class RemoveActionsFlow(
            private val upstream: Flow<ActionsState>,
        ) : Flow<Set<ActionRequest>> {
            override suspend fun collect(collector: FlowCollector<Set<ActionRequest>>) {
                upstream.collect(RemoveActionsCollector(collector))
            }

            private class RemoveActionsCollector(
                private val collector: FlowCollector<Set<ActionRequest>>,
            ) : FlowCollector<ActionsState> {
                override suspend fun emit(value: ActionsState) {
                    // States whose removedActions() returns null are skipped, so only non-null
                    // sets reach the downstream collector.
                    value.removedActions()?.let { collector.emit(it) }
                }
            }
        }
    }
