package model;

import app.model.JsonValue;

/** Message payload: a member left a group chat. Read and written through MessageDataAdapter. */
public final class GroupChatMemberLeftRecord extends JsonValue {
    /** The character the event is about. */
    public String cid;
}
