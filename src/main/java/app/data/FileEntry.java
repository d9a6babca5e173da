package app.data;

import java.io.File;
import java.io.Serializable;

/** DTO combining a file with an index, a tag and an optional label */
public final class FileEntry implements Serializable {

  public final File file;
  public final int index;
  public final String tag;
  /**
   * label is the only mutable field, and it stays null until assigned.
   */
  public String label;

  public FileEntry(File file, int index, String tag) {
    this.file = file;
    this.index = index;
    this.tag = tag;
  }
}
