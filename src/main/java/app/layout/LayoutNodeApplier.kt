/*
 * Applies tree edits to GroupRoomController nodes. The runtime's BaseApplier calls insertTopDown,
 * move and remove on the current node and clear on the root. Each of these changes the child
 * vector held in that node's trackers, calls the store's extra callback after every change, and
 * then detaches, attaches or invalidates nodes. insertBottomUp does nothing, so every insertion
 * runs top-down. onEndChanges passes the end of a change batch to the root's owner, if there is
 * one.
 */
package app.layout

import app.collection.MutableVector
import kotlin.jvm.functions.Function0 as ZeroArgFunction
import app.runtime.BaseApplier

class LayoutNodeApplier(root: GroupRoomController) : BaseApplier<GroupRoomController>(root) {
    override fun clear() {
        val group = root
        val children = group.trackers
        // Every kind but 0 first drops the references the GC has already cleared
        if (children.kind != 0) {
            children.cleanUpReferences()
        }
        // Children are detached from last to first while the vector still holds all of them. The
        // vector is emptied only afterwards, with one clear and one callback.
        val size = (children.store as MutableVector<*>).size
        for (i in size - 1 downTo 0) {
            group.detachChild((children.store as MutableVector<*>).content[i] as GroupRoomController)
        }
        (children.store as MutableVector<*>).clear()
        (children.extra as ZeroArgFunction<*>).invoke()
    }

    override fun insertBottomUp(index: Int, instance: GroupRoomController) {
        // Ignored: children are inserted in insertTopDown
    }

    override fun insertTopDown(index: Int, instance: GroupRoomController) {
        val group = current

        // A node can belong to only one tree, so inserting a node that still has a parent or an
        // owner fails, and the message prints both trees.
        check(instance.parent == null) {
            "Cannot insert " + instance + " because it already has a parent. This tree: " + group.treeString(0) + " Other tree: " + instance.parent?.treeString(0)
        }

        check(instance.owner == null) {
            "Cannot insert " + instance + " because it already has an owner. This tree: " + group.treeString(0) + " Other tree: " + instance.treeString(0)
        }

        instance.parent = group
        val children = group.trackers
        (children.store as MutableVector<Any?>).add(index, instance)
        (children.extra as ZeroArgFunction<*>).invoke()
        group.markStructureChanged()
        val virtual = group.isVirtual
        val isVirtual = instance.isVirtual
        // A virtual child raises realChildCount and may not go under a virtual parent. Its own
        // children are rewired below so that they wrap into this group's inner layout.
        if (isVirtual) {
            require(!virtual) { "Virtual LayoutNode can't be added into a virtual parent" }
            group.realChildCount++
        }
        group.invalidateLayers()
        val layout = group.layout
        // Under a virtual group, the child is wrapped by the inner layout of the group's parent
        // instead, or by null when the group has no parent.
        instance.layout.controller.wrappedBy = if (!virtual) layout.inner else group.parent?.layout?.inner
        if (isVirtual) {
            val childVector = instance.trackers.store as MutableVector<*>
            val count = childVector.size
            if (count > 0) {
                val content = childVector.content
                for (i in 0 until count) {
                    (content[i] as GroupRoomController).layout.controller.wrappedBy = layout.inner
                }
            }
        }
        val owner = group.owner
        if (owner != null) {
            instance.attach(owner)
        }
        // The group's childrenInfo.count grows by one, not by the child's count, whenever the new
        // child's count is above zero.
        if (instance.childrenInfo.count > 0) {
            val info = group.childrenInfo
            info.count = info.count + 1
        }
    }

    override fun move(from: Int, to: Int, count: Int) {
        val group = current
        if (from == to) {
            return
        }
        // When from > to, the item at from+offset is put at to+offset, so from=5, to=1, count=2
        // moves 5 to 1 and then 6 to 2, keeping their order. When from < to, each pass takes the
        // item now at from and inserts it at to+count-2. For example, [A,B,C,D,E,F] with from=1,
        // to=4, count=1 becomes [A,C,D,B,E,F].
        if (count > 0) {
            var offset = 0
            while (true) {
                val fromIndex: Int
                val toIndex: Int
                if (from > to) {
                    fromIndex = from + offset
                    toIndex = offset + to
                } else {
                    fromIndex = from
                    toIndex = to + count - 2
                }
                val children = group.trackers
                val removed = (children.store as MutableVector<Any?>).removeAt(fromIndex)
                (children.extra as ZeroArgFunction<*>).invoke()
                (children.store as MutableVector<Any?>).add(toIndex, removed as GroupRoomController)
                (children.extra as ZeroArgFunction<*>).invoke()
                offset++
                if (offset >= count) {
                    break
                }
            }
        }
        // These invalidations run once, after the whole move, and they also run when count is 0.
        group.markStructureChanged()
        group.invalidateLayers()
        group.invalidateSemantics()
    }

    override fun onEndChanges() {
        val owner = root.owner
        owner?.onChangesEnded()
    }

    override fun remove(index: Int, count: Int) {
        val group = current
        require(count >= 0) { "count ($count) must be greater than 0" }
        // Removal goes from the highest index down, so the indices still to be removed do not
        // shift. For example, index=2, count=3 removes 4, then 3, then 2, and count=0 returns at
        // once.
        var i = index + count - 1
        if (index > i) {
            return
        }
        while (true) {
            val children = group.trackers
            val removed = (children.store as MutableVector<*>).removeAt(i)
            (children.extra as ZeroArgFunction<*>).invoke()
            group.detachChild(removed as GroupRoomController)
            if (i == index) {
                return
            }
            i--
        }
    }
}
