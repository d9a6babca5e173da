package model;

import app.model.JsonValue;

/** Message payload: the chat room icon was changed. Read and written through MessageDataAdapter. */
public final class MessageTextRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
