package elements

/** A chain of elements, each one tested on its own by predicates. */
interface ElementChain {
    /** One link of the chain. */
    interface Element
}
