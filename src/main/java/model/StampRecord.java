package model;

import app.model.JsonValue;

/** Message payload: a member was kicked from the chat room. Read and written through MessageDataAdapter. */
public final class StampRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
