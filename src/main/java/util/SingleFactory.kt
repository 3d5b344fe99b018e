package util

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/** A Flowable that runs [source] on each subscription, buffering what it emits. */
object SingleFactory {
    fun <T> create(source: (FlowableEmitter<T>) -> Unit): Flowable<T> =
        Flowable.create({ emitter -> source(emitter) }, BackpressureStrategy.BUFFER)
}

/** Booleans in integer columns: 1 true, 0 false. */
object BooleanColumn {
    fun toInt(value: Boolean): Int = if (value) 1 else 0
    fun fromInt(value: Int): Boolean = value != 0
}
