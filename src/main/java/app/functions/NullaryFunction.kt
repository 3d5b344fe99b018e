/*
 * Contract for a callable taking no arguments and returning R.
 */
package app.functions

interface NullaryFunction<R>: Function<R> {

    operator fun invoke(): R
}
