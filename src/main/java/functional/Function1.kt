package functional

/** A function of one argument, under the name the handlers import. */
typealias Function1<A, R> = (A) -> R
