/*
 * Wraps a throwable as a Result.Failure, and rethrows the wrapped exception from a raw result.
 */
package app.common.functional

fun failure(exception: Throwable): Result.Failure {
    return Result.Failure(exception)
}

fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) {
        throw result.exception
    }
}
