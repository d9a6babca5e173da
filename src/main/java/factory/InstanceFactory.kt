/*
 * Turns untyped params and an InstanceContext into an Instance through resolve.
 */
package factory

import i3.Instance
import zb.InstanceContext

public interface InstanceFactory<T, V> {
    fun resolve(params: Any?, context: InstanceContext): Instance
}
