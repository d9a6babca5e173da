package app.model;

/**
 * Adds only the serialized cid field to JsonValue.
 */
public abstract class BaseEntity extends JsonValue {
    @da.b_2("cid")
    public String cid;
}
