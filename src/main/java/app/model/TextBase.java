package app.model;

/**
 * Shared cid, text and uuid fields for Constants and NoticeRecord.
 */
public abstract class TextBase extends JsonValue {
    @da.b_2("cid") public String cid;
    @da.b_2("text") public String text;
    @da.b_2("uuid") public String uuid;
}
