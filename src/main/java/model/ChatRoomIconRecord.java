package model;

import app.model.JsonValue;

/** Message payload: the chat room was renamed. Read and written through MessageDataAdapter. */
public final class ChatRoomIconRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
