/*
 * Abstract base for a suspending step that takes Unit, extended by SuspendingCoroutine.
 */
package app.common.functional

abstract class SuspendBlock<T, R> {

    abstract suspend fun runBlock(value: Unit)
}
