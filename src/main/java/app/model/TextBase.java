/*
 * A shared base giving its subclasses the JSON fields cid, text and uuid.
 */
package app.model;

public abstract class TextBase extends JsonValue {
    @da.JsonKey("cid") public String cid;
    @da.JsonKey("text") public String text;
    @da.JsonKey("uuid") public String uuid;
}
