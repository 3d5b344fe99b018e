/*
 * Adapts a ProducerScope to a FlowCollector, so each emitted registration is sent into that
 * channel, suspending until it is accepted.
 */
package app.registration.data

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

import registration.Registration

class ForwardingCollector(
    private val collector: ProducerScope<Registration>
) : FlowCollector<Registration> {
    override suspend fun emit(value: Registration) {
        collector.send(value)
    }
}
