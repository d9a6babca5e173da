package app.data;

import app.model3.IdLabel;
import app.model.RetainerModels;

import java.io.Serializable;

/** DTO bundling the data shown for one market entry */
public final class MarketEntry implements Serializable {

  public final RetainerModels.Retainer entry;
  public final IdLabel listing;
  /**
   * price, quantity and timestamp are boxed and may be null. quantity alone can be reassigned
   * after construction.
   */
  public final Integer price;
  public Integer quantity;
  public final Long timestamp;
  public final int count;
  public final boolean enabled;

  public MarketEntry(
      RetainerModels.Retainer entry,
      IdLabel listing,
      Integer price,
      Integer quantity,
      Long timestamp,
      int count,
      boolean enabled) {
    this.entry = entry;
    this.listing = listing;
    this.price = price;
    this.quantity = quantity;
    this.timestamp = timestamp;
    this.count = count;
    this.enabled = enabled;
  }

  /** The retainer, under the listing settings screen's name. */
  public RetainerModels.Retainer getRetainer() {
    return entry;
  }

  /** The market tax rate of the retainer's town (the joined taxRate column); null when unknown. */
  public Integer getTaxRate() {
    return price;
  }
}
