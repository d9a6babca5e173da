/*
 * Serializable form data holding a title, body, note and flag.
 */
package app.data;

import java.io.Serializable;

/** DTO for simple form data */
public final class FormData implements Serializable {

  public String title;
  public String body;
  public String note;
  public Boolean flag;

  /**
   * Starts with empty strings and false, so no field is null until set.
   */
  public FormData() {
    title = "";
    body = "";
    flag = Boolean.FALSE;
    note = "";
  }
}
