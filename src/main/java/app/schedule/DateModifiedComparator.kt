/*
 * Sorts item entries in descending order of their item's last-modified date by comparing the
 * second argument's date against the first's.
 */
package app.schedule

import app.model.ItemData
import functional.BiFunctionBlock

class DateModifiedComparator() : BiFunctionBlock<Any?, Any?, Any?> {
  companion object {
    val instance = DateModifiedComparator()
  }
  override fun invoke(o: Any?, o1: Any?): Any? {
    val left = o as ItemData.ItemEntry2
    return (o1 as ItemData.ItemEntry2).item.dateLastModified.compareTo(left.item.dateLastModified)
  }
}
