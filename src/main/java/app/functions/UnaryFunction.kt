/*
 * Contract for a callable taking one argument and returning R.
 */
package app.functions

interface UnaryFunction<P1, R>: Function<R> {

    operator fun invoke(p1: P1): R
}
