package model;

import app.model.JsonValue;

/** Message payload: a quoting message. Read and written through MessageDataAdapter. */
public final class ChatRoomKickedRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
