/*
 * Holds Koin factories keyed by index key, along with sets of single-instance factories and
 * qualifiers and a list of child stores. Each instance gets a random session id, and equality and
 * hashing go by that id alone.
 */
package app.billing

import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory as Binding
import org.koin.core.instance.SingleInstanceFactory as Request
import org.koin.core.qualifier.Qualifier as ScopeContext
import java.util.UUID

class ProductStore(val debugMode: Boolean = false) {

    val listeners = HashSet<Request<*>>()
    val handlers = HashMap<String, Binding<*>>()
    val items = HashSet<ScopeContext>()
    val children = arrayListOf<ProductStore>()
    /**
     * Random per instance, so two separately built stores never compare equal in practice, even
     * with identical contents.
     */
    val sessionId = UUID.randomUUID().toString()

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> sessionId == (other as ProductStore).sessionId
        }
    }

    fun register(binding: Binding<*>) {
        val definition = binding.beanDefinition
        val type = definition.primaryType
        val mapping = indexKey(type, definition.qualifier, definition.scopeQualifier)
        // A later factory with the same type, qualifier and scope qualifier replaces the earlier
        // one under that key.
        handlers[mapping] = binding
    }
}
