/*
 * Holds a ProductStore together with a scope context that may be null.
 */
package app.scope

import app.billing.ProductStore
import app.context.DefaultScopeContext
import app.context.ScopeContext

class ModuleScope(
    context: DefaultScopeContext?,
    val module: ProductStore,
) {
    /**
     * Exposed only as the wider ScopeContext type, not DefaultScopeContext.
     */
    val context: ScopeContext? = context
}
