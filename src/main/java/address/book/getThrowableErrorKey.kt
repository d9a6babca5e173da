package address.book

/**
 * The error key for this throwable, as ErrorDialogHelper.getThrowableErrorKey gives it.
 */
fun Throwable?.getThrowableErrorKey(): String = ErrorDialogHelper.getThrowableErrorKey(this)
