package app.model;

import app.model.JsonValue;

/** Message payload: a stamp message. Read and written through MessageDataAdapter. */
public final class MessageRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
