package app.data;

import app.json.JsonName;

import java.io.Serializable;

/** POJO for transmission of text in a message */
public class TextMessage implements Serializable {

  @JsonName("cid")
  public String cid = "";

  @JsonName("text")
  public String text = "";

  /**
   * Leaves cid and text as empty strings rather than null.
   */
  public TextMessage() {}

  public TextMessage(String cid, String text) {
    this.cid = cid;
    this.text = text;
  }
}
