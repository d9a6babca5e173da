package data;

import app.data.TextMessage;

/** POJO for a sent chat message that carries a cid and its text. */
public final class StampMessage extends TextMessage {

  public StampMessage() {}

  public StampMessage(String cid, String text) {
    super(cid, text);
  }
}
