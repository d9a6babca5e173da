package collection

/**
 * Members of a JSON object: keys in insertion order, so an object is written back in the order
 * it was read or built.
 */
class ObjectMap<K, V> : java.util.LinkedHashMap<K, V>()
