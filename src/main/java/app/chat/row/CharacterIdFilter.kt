/*
 * Predicate that accepts a ClassJobInfo only when its code equals the given target id.
 */
package app.chat.row

import app.model3.ClassJobInfo

class CharacterIdFilter(private val targetId: String) : Function1<ClassJobInfo, Boolean> {
    override fun invoke(it: ClassJobInfo): Boolean {
        return it.code == this.targetId
    }
}
