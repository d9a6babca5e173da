package model;

import app.model.JsonValue;

/** Message payload: members were added to a group chat. Read and written through MessageDataAdapter. */
public final class ChatRoomNameRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
