/*
 * Attaches one throwable to another as a suppressed exception through reflection on Throwable's
 * public methods. The method is looked up once, when the nested companion is first initialized,
 * and is reused for every call after that.
 */
package app.exception

import java.lang.reflect.Method

open class SuppressedExceptionHelper {

    open fun addSuppressedException(cause: Throwable, exception: Throwable) {
        // If no public addSuppressed(Throwable) was found, the call returns quietly without
        // attaching anything.
        val addSuppressedMethod = AddSuppressedMethodHolder.addSuppressedMethod ?: return
        addSuppressedMethod.invoke(cause, exception)
    }

    class AddSuppressedMethodHolder {
        companion object {
            val addSuppressedMethod: Method? =
                Throwable::class.java.methods.find {
                    it.name == "addSuppressed" && it.parameterTypes.size == 1
                            && it.parameterTypes[0] === Throwable::class.java
                }

            init {
                // getSuppressed is looked up as well; the result is not kept.
                Throwable::class.java.methods.find { it.name == "getSuppressed" }
            }
        }
    }
}
