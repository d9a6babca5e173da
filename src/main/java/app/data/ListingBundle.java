package app.data;

import app.model3.ProfileInfo;
import app.model3.SimpleKey;

import java.io.Serializable;
import java.util.List;

/** DTO pairing a header with its list of entries */
public final class ListingBundle implements Serializable {

  public final SimpleKey header;
  public final List<ProfileInfo> items;

  public ListingBundle(SimpleKey header, List<ProfileInfo> items) {
    this.header = header;
    // The list reference is kept as given, so later changes to that list show here.
    this.items = items;
  }
}
