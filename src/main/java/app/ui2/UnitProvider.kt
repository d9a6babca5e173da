/*
 * Singleton function taking no arguments that does nothing, for places that need a () -> Unit.
 */
package app.ui2

object UnitProvider : () -> Unit {
    override fun invoke() {
    }
}
