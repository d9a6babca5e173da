package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so fields keep Java defaults (null or 0) until assigned; recruiter
 * and leader each carry id, name and world.
 */
public final class RecruitmentInfo implements Serializable {
    @da.b_2("fid") public String fid;
    @da.b_2("name") public String name;
    @da.b_2("mainActivity") public int mainActivity;
    @da.b_2("subActivity1") public int subActivity1;
    @da.b_2("subActivity2") public int subActivity2;
    @da.b_2("createdAt") public long createdAt;
    @da.b_2("comment") public String comment;
    @da.b_2("lang") public List<String> lang;
    @da.b_2("period") public long period;
    @da.b_2("recruiterCharacterId") public String recruiterCharacterId;
    @da.b_2("recruiterCharacterName") public String recruiterCharacterName;
    @da.b_2("recruiterCharacterWorld") public String recruiterCharacterWorld;
    @da.b_2("leaderCharacterId") public String leaderCharacterId;
    @da.b_2("leaderCharacterName") public String leaderCharacterName;
    @da.b_2("leaderCharacterWorld") public String leaderCharacterWorld;
    @da.b_2("recruitingGoalMemberCount") public int recruitingGoalMemberCount;
    @da.b_2("memberCount") public int memberCount;
}
