package functional

/** A function of two arguments, as the comparators implement it. */
typealias BiFunctionBlock<A, B, R> = (A, B) -> R
