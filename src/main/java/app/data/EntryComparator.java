/*
 * Orders item entries by the natural ordering of their key fields.
 */
package app.data;

import app.model.ItemModel;

import java.util.Comparator;

/** Comparator for item entries */
public final class EntryComparator implements Comparator {

  @Override
  public final int compare(Object left, Object right) {
    // Unchecked casts: an argument that is not an ItemModel.Entry throws ClassCastException.
    ItemModel.Entry typedLeft = (ItemModel.Entry) left;
    ItemModel.Entry typedRight = (ItemModel.Entry) right;

    return typedLeft.key.compareTo(typedRight.key);
  }
}
