package model;

import app.model.JsonValue;

/** Message payload: the chat room background was changed. Read and written through MessageDataAdapter. */
public final class ChatRoomBackgroundRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
