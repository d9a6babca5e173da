/*
 * A serializable record of one member, with JSON keys equal to the field names.
 */
package app.model;

import java.io.Serializable;

public final class MemberInfo implements Serializable {
    @da.JsonKey("cid") public String cid;
    @da.JsonKey("name") public String name;
    @da.JsonKey("world") public String world;
    @da.JsonKey("hierarchy") public int hierarchy;
    @da.JsonKey("joinedAt") public long joinedAt;

    /**
     * The argument order differs from the field order: hierarchy and joinedAt come before the
     * three strings.
     */
    public MemberInfo(int hierarchy, long joinedAt, String cid, String name, String world) {
        this.cid = cid;
        this.name = name;
        this.world = world;
        this.hierarchy = hierarchy;
        this.joinedAt = joinedAt;
    }
}
