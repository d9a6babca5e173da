package app.data;

import app.model.ListingModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Pairs each updated entry with the current entry of the same id */
public final class ListDiff {

  public static final class Change {
    public final ListingModel.ScheduleEntry oldItem;
    public final ListingModel.ScheduleEntry newItem;

    public Change(ListingModel.ScheduleEntry oldItem, ListingModel.ScheduleEntry newItem) {
      this.oldItem = oldItem;
      this.newItem = newItem;
    }
  }

  public final ArrayList<Change> changes = new ArrayList<>();

  public ListDiff() {}

  /**
   * current is changed in place: each matched entry is removed from it.
   */
  public ListDiff(ArrayList current, List updated) {
    computeDiff(current, updated);
  }

  /**
   * Example: current [A,B] and updated [B,C] give (B,B), (null,C), (A,null), and current is left
   * holding [A].
   */
  public final void computeDiff(ArrayList current, List updated) {

    // Earlier results are dropped, so a reused instance holds only the latest comparison.
    changes.clear();

    // Double loop: compare items in A with those in B
    for (int i = 0, length = updated.size(); i < length; i++) {
      Iterator itr;
      ListingModel.ScheduleEntry oldListing = null;
      // Each updated entry yields exactly one Change. oldItem stays null when no current entry has
      // its id.
      ListingModel.ScheduleEntry newListing = (ListingModel.ScheduleEntry) updated.get(i);

      // 1.A. Look for old item first
      for (itr = current.iterator(); itr.hasNext(); ) {
        ListingModel.ScheduleEntry temp = (ListingModel.ScheduleEntry) itr.next();

        // Onto removing / storing that item
        if (!newListing.getId().equals(temp.getId())) continue;
        // The iterator is not used after this removal because the loop breaks at once. Duplicate
        // ids are paired off one at a time.
        current.remove(temp);
        oldListing = temp;
        break;
      }

      // 1.B. Categorize
      Change change = new Change(oldListing, newListing);
      changes.add(change);
    }

    // II. Deal with stragglers
    if (current.isEmpty()) return;
    // Entries still in current had no updated counterpart and become Changes with a null newItem.
    for (Object o : current) {
      ListingModel.ScheduleEntry oldListing = (ListingModel.ScheduleEntry) o;
      changes.add(new Change(oldListing, null));
    }
  }
}
