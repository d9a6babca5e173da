package app.data;

/** POJO for a message that carries only a cid and empty text */
public final class TextOnlyMessage extends TextMessage {

  public TextOnlyMessage(String cid) {
    // Text is the empty string, never null, matching the TextMessage defaults.
    super(cid, "");
  }
}
