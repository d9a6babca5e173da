package app.dao

import app.dto.SatisfactionWidgetDto

interface ItemDao2 {
  /**
   * Vararg, so callers may pass any number of items, including none.
   */
  fun insertItems(vararg items: SatisfactionWidgetDto)

  fun getAllItems(): ArrayList<SatisfactionWidgetDto>

  /**
   * Per-item updates and deletes take itemId plus cid; note and field updates take only cid.
   */
  fun updateItemName(itemId: Int, cid: String, newName: String)

  fun updateItemValue(itemId: Int, cid: String, newValue: String)

  fun updateItemNote(cid: String, note: String)

  fun updateItemField(cid: String, newValue: String)

  fun deleteItemById(itemId: Int, cid: String)

  fun deleteItem(cid: String)

  fun findItem(itemId: Int, cid: String): SatisfactionWidgetDto?
}
