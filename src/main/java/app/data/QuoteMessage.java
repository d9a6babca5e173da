/*
 * Text message that also carries the cid and sequence number of the message it quotes.
 */
package app.data;

import app.json.JsonName;

/** POJO for a message that quotes another message */
public final class QuoteMessage extends TextMessage {

  @JsonName("quoteCid")
  public String quoteCid;

  @JsonName("quoteSeqNum")
  public int quoteSequence;

  /**
   * The quoted sequence number comes first in the arguments, ahead of the inherited cid and text.
   */
  public QuoteMessage(int quoteSequence, String cid, String text, String quoteCid) {
    super(cid, text);
    this.quoteCid = quoteCid;
    this.quoteSequence = quoteSequence;
  }
}
