/*
 * Reconciles the stored fellowship list with a freshly received one inside the caller's
 * transaction. It first reads the stored fids. It then strikes out every fid that still appears in
 * the new list and deletes the rest from the fellowship, timestamp, detail, bbs and member tables.
 * Finally it hands the new list to insertAll and records the local time as the list's update time.
 * The fid query must run before insertAll, or the fids just inserted would be compared against
 * themselves. For example, stored [A, B, C] and new [B, D] leave [A, C], whose rows are deleted,
 * and B and D are passed to insertAll.
 */
package app.db.tasks;

import com.quanefen.sight.db.dao.app.FellowshipBbsDao;
import com.quanefen.sight.db.dao.app.FellowshipDao;
import com.quanefen.sight.db.dao.app.FellowshipDetailDao;
import com.quanefen.sight.db.dao.app.FellowshipMemberDao;
import com.quanefen.sight.db.dao.app.SightDao;

import app.message.TransactionCallback;
import app.model.FellowshipInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipListSync implements TransactionCallback {
    public final List fellowships;

    public FellowshipListSync(List fellowships) {
        this.fellowships = fellowships;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        FellowshipDao fellowshipDao = new FellowshipDao(sQLiteDatabase);
        SightDao sightDao = new SightDao(0, sQLiteDatabase);
        FellowshipDetailDao fellowshipDetailDao = new FellowshipDetailDao(sQLiteDatabase);
        FellowshipBbsDao fellowshipBbsDao = new FellowshipBbsDao(sQLiteDatabase);
        FellowshipMemberDao fellowshipMemberDao = new FellowshipMemberDao(sQLiteDatabase);
        // This snapshot is taken before any write, so it reflects only what was stored before this
        // sync.
        ArrayList fids = fellowshipDao.queryFids();
        List list = this.fellowships;
        Iterator it = list.iterator();
        // what remains in fids are stored fellowships missing from the new list
        while (it.hasNext()) {
            FellowshipInfo fellowshipInfo = (FellowshipInfo) it.next();
            if (fids.contains(fellowshipInfo.fid)) {
                fids.remove(fellowshipInfo.fid);
            }
        }
        Iterator it2 = fids.iterator();
        // Each remaining fid is a fellowship that vanished from the new list, so its rows are
        // removed from every per-fellowship table listed below.
        while (it2.hasNext()) {
            String fid = (String) it2.next();
            fellowshipDao.database.delete("t_fellowship", "fid = ?", new String[]{fid});
            sightDao.database.delete("t_fellowship_timestamp", "fid = ?", new String[]{fid});
            fellowshipDetailDao.database.delete("t_fellowship_detail", "fid = ?", new String[]{fid});
            fellowshipBbsDao.database.delete("t_fellowship_bbs", "fid = ?", new String[]{fid});
            fellowshipMemberDao.database.delete("t_fellowship_members", "fid = ?", new String[]{fid});
        }
        // With an empty list, insertAll is skipped but the deletion above has already removed
        // every stored fellowship, and the timestamp is still saved.
        if (list.size() > 0) {
            fellowshipDao.insertAll(list);
        }
        // The literal "fellowship" fills the fid slot of saveTimestamp, and the time comes from
        // the local clock, not from the server.
        sightDao.saveTimestamp(System.currentTimeMillis(), "fellowship", "list_updated_at");
        return Boolean.TRUE;
    }
}
