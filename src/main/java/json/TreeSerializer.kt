package json

import tree.ContextFactory

/** Writes a T as a JSON tree; the context writes nested values with the plain converter. */
interface TreeSerializer<T> {
    fun serialize(src: T, context: ContextFactory.Context): JsonNode
}
