package model;

import app.model.JsonValue;

/** Message payload: a group chat was created. Read and written through MessageDataAdapter. */
public final class GroupChatCreatedRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
