/*
 * Replaces the stored member list of one fellowship with the members in a response. All existing
 * member rows for the fid are deleted first. The new members are then written with multi-row
 * INSERT statements, one compiled statement per chunk. Each row binds six values in a fixed order:
 * fid, cid, name, world, hierarchy and joinedAt. Afterwards two timestamps are saved: the server's
 * update time and the local time the list was read.
 */
package app.db.tasks;

import com.quanefen.sight.dto.response.FellowshipMembersResponse;

import com.quanefen.sight.db.dao.app.FellowshipMemberDao;
import com.quanefen.sight.db.dao.app.SightDao;

import dao.BaseDao;
import app.message.TransactionCallback;
import app.model.MemberInfo;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class FellowshipMembersWriter implements TransactionCallback {
    public final String fid;
    public final FellowshipMembersResponse response;

    public FellowshipMembersWriter(FellowshipMembersResponse response, String fid) {
        this.fid = fid;
        this.response = response;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        FellowshipMemberDao fellowshipMemberDao = new FellowshipMemberDao(sQLiteDatabase);
        SightDao sightDao = new SightDao(0, sQLiteDatabase);
        // Deleting first makes the stored list match the response exactly. If the response has no
        // members, chunkCount below is 0, no statement is compiled, and the fellowship ends with
        // no member rows.
        sQLiteDatabase.delete("t_fellowship_members", "fid = ?", new String[]{fid});
        FellowshipMembersResponse fellowshipMembersResponse = this.response;
        List<MemberInfo> members = fellowshipMembersResponse.getMembers();
        Integer columnCount = FellowshipMemberDao.rowsPerStatement;
        SQLiteStatement sQLiteStatement = null;
        try {
            // members are inserted in chunks that stay below the bind variable limit
            int rowsPerChunk = BaseDao.MAX_VARIABLE_NUMBER.intValue() / columnCount.intValue();
            // For example, with a limit of 999 and 6 columns, rowsPerChunk is 166. 400 members
            // then give ceil(400 / 166) = 3 chunks of 166, 166 and 68 rows.
            int chunkCount = (int) Math.ceil(((double) members.size()) / rowsPerChunk);
            for (int i = 1; i <= chunkCount; i++) {
                int rowsInChunk = rowsPerChunk;
                if (i == chunkCount) {
                    // Only the last chunk may be short. In the example it holds 400 − 2 × 166 = 68
                    // rows.
                    rowsInChunk = members.size() - ((i - 1) * rowsPerChunk);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(FellowshipMemberDao.insertSql);
                // The loop appends rowsInChunk - 1 placeholder groups after
                // FellowshipMemberDao.insertSql, so that prefix must already hold the first row's
                // group.
                for (int placeholder = 1; placeholder < rowsInChunk; placeholder++) {
                    sb.append(", " + BaseDao.placeholders(columnCount.intValue()));
                }
                // The previous chunk's statement is closed before the next one is compiled, so at
                // most one statement is open at a time.
                if (sQLiteStatement != null) {
                    sQLiteStatement.close();
                }
                sQLiteStatement = fellowshipMemberDao.database.compileStatement(sb.toString());
                int start = (i - 1) * rowsPerChunk;
                int end = start + rowsInChunk;
                for (int row = start; row < end; row++) {
                    // The offset assumes rowsPerStatement is 6, matching the six binds per row.
                    // The second row of a chunk has offset 6 and fills parameters 7 to 12.
                    int offset = (row - start) * columnCount.intValue();
                    MemberInfo memberInfo = members.get(row);
                    sQLiteStatement.bindString(offset + 1, fid);
                    sQLiteStatement.bindString(offset + 2, memberInfo.cid);
                    sQLiteStatement.bindString(offset + 3, memberInfo.name);
                    sQLiteStatement.bindString(offset + 4, memberInfo.world);
                    sQLiteStatement.bindLong(offset + 5, memberInfo.hierarchy);
                    sQLiteStatement.bindLong(offset + 6, memberInfo.joinedAt);
                }
                // One executeInsert writes the whole chunk in a single statement.
                sQLiteStatement.executeInsert();
            }
        } finally {
            // The finally block closes the last statement even when a bind or insert throws. In
            // that case the exception propagates and neither timestamp is saved.
            if (sQLiteStatement != null) {
                sQLiteStatement.close();
            }
        }
        sightDao.saveTimestamp(fellowshipMembersResponse.getUpdatedAt(), fid, "member_updated_at");
        // member_reading_at takes the local clock, unlike member_updated_at, which takes the
        // server's time.
        sightDao.saveTimestamp(System.currentTimeMillis(), fid, "member_reading_at");
        return Boolean.TRUE;
    }
}
