package app.model;

import java.io.Serializable;

public final class MemberInfo implements Serializable {
    @da.b_2("cid") public String cid;
    @da.b_2("name") public String name;
    @da.b_2("world") public String world;
    @da.b_2("hierarchy") public int hierarchy;
    @da.b_2("joinedAt") public long joinedAt;

    /**
     * Parameter order differs from field order: hierarchy and joinedAt come first, then cid, name,
     * world.
     */
    public MemberInfo(int hierarchy, long joinedAt, String cid, String name, String world) {
        this.cid = cid;
        this.name = name;
        this.world = world;
        this.hierarchy = hierarchy;
        this.joinedAt = joinedAt;
    }
}
