package app.model;

/**
 * Adds only the serialized cid field to JsonValue.
 */
public abstract class BaseEntity extends JsonValue {
    @da.JsonKey("cid")
    public String cid;
}
