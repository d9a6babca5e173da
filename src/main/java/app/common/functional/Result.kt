/*
 * Boxes either a success value or a Failure wrapping a throwable in one untyped field, so callers
 * tell the outcomes apart by that field's type. Equality, hashing and text all go by the field;
 * the companion pulls the exception out of a raw value.
 */
package app.common.functional

import java.io.Serializable

class Result<out T>(val value: Any?) : Serializable {

    override fun equals(other: Any?): Boolean {
        return other is Result<*> && this.value == other.value
    }

    override fun hashCode(): Int {
        return this.value?.hashCode() ?: 0
    }

    override fun toString(): String {
        // A failure prints through its own "Failure(...)" text, without the Success wrapper.
        return when (this.value) {
            is Failure -> this.value.toString()
            else -> "Success(${this.value})"
        }
    }

    class Failure(val exception: Throwable) : Serializable {

        override fun equals(other: Any?): Boolean {
            return other is Failure && this.exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String {
            return "Failure($exception)"
        }
    }

    companion object {

        fun exceptionOrNull(value: Any?): Throwable? {
            return if (value is Failure) {
                value.exception
            } else {
                null
            }
        }
    }
}
