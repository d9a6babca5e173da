/*
 * Stores and loads schedules in two SQLCipher tables: t_schedule holds one row per schedule, with
 * nested objects kept as JSON text in BLOB columns, and t_schedule_member holds one row per
 * schedule and member. Full schedules come back through findBySid, which hands its row to
 * readScheduleRecord, and that method queries the member table for the same sid.
 * updateClosedStatus builds on findBySid to rewrite closed flags and the shared repeat info.
 * saveScheduleRecord writes a schedule row plus its members, while insertScheduleModels,
 * readCachedSchedule and bindScheduleArgs handle the lighter cached form. createTables must have
 * run on the database before any other method touches it.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import com.quanefen.sight.SightApplication;
import com.google.gson.reflect.TypeToken;

import dao.BaseDao;

import json.ConverterBuilder;
import json.ConverterFactoryConfig;

import app.model.ListingModel;
import app.model.MarketListingModels;

import sorting.ComparatorChain;

import util.CursorUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Holds no state besides the converter and the inherited database, so every method reads and
 * writes the tables directly, with nothing cached between calls.
 */
public final class ScheduleDao extends BaseDao {
    public static final Integer hoursPerDay = 24;
    /**
     * Number of bound values per member row in the batched member insert: sid, cid, joinValue,
     * comment and role, matching the five placeholders in each tuple.
     */
    public static final Integer columnsPerRow = 5;
    /**
     * Shared JSON converter. Every BLOB column holding an object (repeatInfo, character,
     * joinStatus) is written as JSON text turned into bytes with getBytes and read back with new
     * String, both using the platform default charset.
     */
    public final ConverterFactoryConfig gson = new ConverterBuilder().create();

    /**
     * The database handed in reaches this class as the inherited database field, which every
     * method here uses.
     */
    public ScheduleDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * sid is the primary key of t_schedule, so findBySid can see at most one row. The member
     * table's composite key (sid, cid) lets the INSERT OR REPLACE in saveScheduleRecord overwrite
     * an existing member of a schedule instead of adding a duplicate. BOOLEAN columns hold 0 or 1,
     * which the readers turn back into Boolean by comparing with 1.
     */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_schedule(sid                TEXT PRIMARY KEY NOT NULL,parentSid          TEXT,cid                TEXT NOT NULL,title              TEXT NOT NULL,startTime          BIGINT NOT NULL,endTime            BIGINT NOT NULL,category           INTEGER NOT NULL,rid                TEXT,comment            TEXT,closed             BOOLEAN NOT NULL,canceled           BOOLEAN NOT NULL,updatedAt          BIGINT,modifiedAt         BIGINT,deletedAt          BIGINT,censoredAt         BIGINT,titleCensoredAt    BIGINT,commentCensoredAt  BIGINT,scheduleDeletedAt  BIGINT,character          BLOB,joinStatus         BLOB,repetition         BOOLEAN,pushStatus         BOOLEAN,repeatInfo         BLOB,lastViewed         BIGINT);");
        db.execSQL("CREATE TABLE t_schedule_member(sid        TEXT NOT NULL,cid        TEXT NOT NULL,joinValue  INTEGER NOT NULL,comment    TEXT NOT NULL,role       TEXT NOT NULL,PRIMARY KEY (sid, cid));");
    }

    /**
     * Sorts the given list in place with Collections.sort. That sort is stable, so elements the
     * chain ranks equal keep their incoming order.
     */
    public static void sortSchedules(List list) {
        ListingTimeComparator primary = new ListingTimeComparator();
        ListingNameComparator secondary = new ListingNameComparator();
        ListingKeyComparator tertiary = new ListingKeyComparator();
        // The three comparators are added in time, name, key order.
        ComparatorChain chain = new ComparatorChain<>();
        chain.add(primary);
        chain.add(secondary);
        chain.add(tertiary);
        Collections.sort(list, chain);
    }

    /**
     * Applies a batch of closed-flag changes. An update is skipped when its sid has no stored row,
     * or when the stored row has an empty repeatInfo, because findBySid then returns null. Each
     * stored row gets its own closed value. All of them receive the same repeatInfo JSON, taken
     * from the first schedule found and patched once.
     */
    public final void updateClosedStatus(ListingModel.ClosedUpdateBatch batch) {
        Iterator<ListingModel.ClosedUpdate> iterator = batch.updates.iterator();
        ListingModel.RepeatInfo repeatInfo = null;
        while (iterator.hasNext()) {
            ListingModel.ClosedUpdate update = iterator.next();
            ListingModel.Schedule schedule = findBySid(update.sid);
            if (schedule == null) {
                continue;
            }
            // the repeat info of the first stored schedule is updated once and shared by all following updates
            if (repeatInfo == null) {
                repeatInfo = schedule.repeatInfo;
                // Patches every entry of that repeat info whose sid appears in the batch. If the
                // batch lists a sid twice, the later update wins because the inner loop runs to
                // the end. Example: entries A, B, C and updates B=true, C=false leave A as stored,
                // B closed and C open.
                for (int i = 0; i < repeatInfo.entries.size(); i++) {
                    for (int j = 0; j < batch.updates.size(); j++) {
                        if (repeatInfo.entries.get(i).sid.equals(batch.updates.get(j).sid)) {
                            repeatInfo.entries.get(i).closed = batch.updates.get(j).closed;
                        }
                    }
                }
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("closed", update.closed);
            TypeToken token = new TypeToken<ListingModel.RepeatInfo>() {
            };
            // The same repeatInfo object is serialized for every row in the batch, so after the
            // loop all updated schedules carry identical repeat info.
            contentValues.put("repeatInfo", gson.toJson(repeatInfo, token.getType()).getBytes());
            // Matches by sid only. If the row has vanished since findBySid, update changes zero
            // rows and nothing is inserted.
            database.update("t_schedule", contentValues, "sid = ?", new String[]{String.valueOf(update.sid)});
        }
    }

    /**
     * Builds a full Schedule from the current cursor row. The member rows for the same sid are
     * read first, and their cursor is closed in the finally block even if a getter throws. The
     * schedule itself is built only when the repeatInfo BLOB is non-null and at least one byte
     * long. Otherwise null is returned, and findBySid passes that on as if the schedule were
     * missing. The cursor is neither moved nor closed here; the caller owns it.
     */
    public final ListingModel.Schedule readScheduleRecord(Cursor cursor) {
        String sid = cursor.getString(cursor.getColumnIndex("sid"));
        String[] selectionArgs = {sid};
        // Every column is fetched (null projection) with no ORDER BY, so members come in no
        // guaranteed order.
        android.database.Cursor memberCursor = database.query("t_schedule_member", null, "sid = ?", selectionArgs, null, null, null);
        ArrayList<ListingModel.MemberRecord> members = new ArrayList<>();
        try {
            while (memberCursor.moveToNext()) {
                String memberCid = memberCursor.getString(memberCursor.getColumnIndex("cid"));
                Integer joinValue = memberCursor.getInt(memberCursor.getColumnIndex("joinValue"));
                String memberComment = memberCursor.getString(memberCursor.getColumnIndex("comment"));
                String role = memberCursor.getString(memberCursor.getColumnIndex("role"));
                members.add(new ListingModel.MemberRecord(joinValue, memberCid, memberComment, role));
            }
        } finally {
            memberCursor.close();
        }
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("repeatInfo"));
        if (blob != null && blob.length >= 1) {
            String parentSid = cursor.getString(cursor.getColumnIndex("parentSid"));
            String cid = cursor.getString(cursor.getColumnIndex("cid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            Long startTime = android.support.v4.media.session.a_2.h(cursor, "startTime");
            Long endTime = android.support.v4.media.session.a_2.h(cursor, "endTime");
            Integer category = androidx.activity.b_2.j(cursor, "category");
            String rid = cursor.getString(cursor.getColumnIndex("rid"));
            String comment = cursor.getString(cursor.getColumnIndex("comment"));
            // Stored booleans come back as integers; any value other than 1 yields false.
            Boolean closed = cursor.getInt(cursor.getColumnIndex("closed")) == 1;
            Boolean canceled = cursor.getInt(cursor.getColumnIndex("canceled")) == 1;
            Long modifiedAt = android.support.v4.media.session.a_2.h(cursor, "modifiedAt");
            Long deletedAt = android.support.v4.media.session.a_2.h(cursor, "deletedAt");
            Long censoredAt = android.support.v4.media.session.a_2.h(cursor, "censoredAt");
            Long titleCensoredAt = android.support.v4.media.session.a_2.h(cursor, "titleCensoredAt");
            Long commentCensoredAt = android.support.v4.media.session.a_2.h(cursor, "commentCensoredAt");
            Long scheduleDeletedAt = android.support.v4.media.session.a_2.h(cursor, "scheduleDeletedAt");
            Boolean pushStatus = cursor.getInt(cursor.getColumnIndex("pushStatus")) == 1;
            ListingModel.RepeatInfo repeatInfo = null;
            if (blob.length >= 1) {
                String json = new String(blob);
                // The BLOB holds JSON text written by saveScheduleRecord or updateClosedStatus. It
                // is decoded with the default charset, the same one getBytes used when writing.
                repeatInfo = (ListingModel.RepeatInfo) gson.fromJson(ListingModel.RepeatInfo.class, json);
            }
            Long lastViewed = android.support.v4.media.session.a_2.h(cursor, "lastViewed");
            // updatedAt, character, joinStatus and repetition are not read into the full Schedule;
            // of the two readers, only readCachedSchedule reads them.
            return new ListingModel.Schedule(sid, parentSid, cid, title, startTime, endTime, category, rid, comment, closed, canceled, modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt, pushStatus, members, repeatInfo, lastViewed);
        }
        return null;
    }

    /**
     * Looks up a schedule by primary key and reads only the first row. Returns null both when no
     * row exists and when the row has no repeat info. The cursor is closed even if
     * readScheduleRecord throws.
     */
    public final ListingModel.Schedule findBySid(String sid) {
        Cursor cursor = database.query("t_schedule", null, "sid = ?", new String[]{sid}, null, null, null, null);
        ListingModel.Schedule schedule;
        try {
            if (cursor.moveToFirst()) {
                schedule = readScheduleRecord(cursor);
            } else {
                schedule = null;
            }
        } finally {
            cursor.close();
        }
        return schedule;
    }

    /**
     * Builds the cached form of a schedule from the current cursor row without touching the member
     * table. Unlike readScheduleRecord, it returns an object for every row and decodes the
     * character and joinStatus BLOBs as JSON. parentSid, pushStatus and repeatInfo are not read.
     * Of the writers here, only insertScheduleModels and bindScheduleArgs supply character and
     * joinStatus; saveScheduleRecord never sets them.
     */
    public final MarketListingModels.CachedSchedule readCachedSchedule(Cursor cursor) {
        byte[] characterBlob = cursor.getBlob(cursor.getColumnIndex("character"));
        MarketListingModels.CharacterInfo character = (MarketListingModels.CharacterInfo) gson.fromJson(MarketListingModels.CharacterInfo.class, new String(characterBlob));
        byte[] joinStatusBlob = cursor.getBlob(cursor.getColumnIndex("joinStatus"));
        MarketListingModels.JoinStatusInfo joinStatus = (MarketListingModels.JoinStatusInfo) gson.fromJson(MarketListingModels.JoinStatusInfo.class, new String(joinStatusBlob));
        String sid = cursor.getString(cursor.getColumnIndex("sid"));
        String cid = cursor.getString(cursor.getColumnIndex("cid"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        Long startTime = android.support.v4.media.session.a_2.h(cursor, "startTime");
        Long endTime = android.support.v4.media.session.a_2.h(cursor, "endTime");
        Integer category = androidx.activity.b_2.j(cursor, "category");
        String comment = cursor.getString(cursor.getColumnIndex("comment"));
        String rid = cursor.getString(cursor.getColumnIndex("rid"));
        Boolean closed = cursor.getInt(cursor.getColumnIndex("closed")) == 1;
        Boolean canceled = cursor.getInt(cursor.getColumnIndex("canceled")) == 1;
        Long updatedAt = android.support.v4.media.session.a_2.h(cursor, "updatedAt");
        Long modifiedAt = android.support.v4.media.session.a_2.h(cursor, "modifiedAt");
        Long deletedAt = android.support.v4.media.session.a_2.h(cursor, "deletedAt");
        Long censoredAt = android.support.v4.media.session.a_2.h(cursor, "censoredAt");
        Long titleCensoredAt = android.support.v4.media.session.a_2.h(cursor, "titleCensoredAt");
        Long commentCensoredAt = android.support.v4.media.session.a_2.h(cursor, "commentCensoredAt");
        Long scheduleDeletedAt = android.support.v4.media.session.a_2.h(cursor, "scheduleDeletedAt");
        // repetition is nullable in the schema; only a stored 1 reads as true.
        Boolean repetition = cursor.getInt(cursor.getColumnIndex("repetition")) == 1;
        Long lastViewed = android.support.v4.media.session.a_2.h(cursor, "lastViewed");
        return new MarketListingModels.CachedSchedule(sid, cid, title, startTime, endTime, category, comment, rid, closed, canceled, updatedAt, modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt, character, joinStatus, repetition, lastViewed);
    }

    /**
     * Writes one full schedule and its members. Each repeat info in record.repeatInfos is handled
     * according to how its parentSid compares with record.schedule.parentSid. For a different
     * series, only the existing rows (one per entry sid) are updated with parentSid, repetition
     * and repeat info, and no rows are added. For the matching series, record.schedule itself is
     * written with update-then-insert, and then its members are upserted.
     */
    public final void saveScheduleRecord(ListingModel record) {
        List list = record.repeatInfos;
        Integer zero = 0;
        if (list == null) {
            // without repeat info a single, non-repeating entry is built from the schedule and the current user's membership
            Iterator iterator = CursorUtil.iterate(record.schedule.members);
            Object match = null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    // Picks the first member whose cid equals the one returned by getCurrentCid.
                    // That member's role, joinValue and comment become the Mode of the single
                    // entry built below.
                    if (((ListingModel.MemberRecord) candidate).cid.equals(SightApplication.instance.getCurrentCid())) {
                        match = candidate;
                        break;
                    }
                }
            }
            ListingModel.MemberRecord memberRecord = (ListingModel.MemberRecord) match;
            list = new ArrayList();
            ListingModel.Schedule schedule = record.schedule;
            String sid = schedule.sid;
            Integer joinValue = memberRecord.joinValue;
            // The single entry copies start, end, closed and canceled from the schedule, and the
            // settings carry the device's default time zone ID.
            list.add(new ListingModel.RepeatInfo(sid, Collections.singletonList(new ListingModel.ScheduleEntry(sid, schedule.startTime, schedule.endTime, schedule.closed, schedule.canceled, new ListingModel.Mode(memberRecord.role, joinValue, memberRecord.comment))), new ListingModel.RepeatSettings(Integer.valueOf(1), zero, new ArrayList(), zero, TimeZone.getDefault().getID())));
            ListingModel.Schedule schedule2 = record.schedule;
            // The built repeat info has sid as its parentSid. Setting the schedule's parentSid to
            // sid as well makes the two match in the loop below, so this repeat info takes the
            // branch that writes the full row and the members.
            schedule2.parentSid = schedule2.sid;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ListingModel.RepeatInfo repeatInfo = (ListingModel.RepeatInfo) it.next();
            // Example: a record with parentSid P and repeat infos for P and Q rewrites the P row
            // fully. Only the rows listed in Q's entries get Q's parentSid and JSON.
            if (!repeatInfo.parentSid.equals(record.schedule.parentSid)) {
                for (ListingModel.ScheduleEntry scheduleEntry : repeatInfo.entries) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("parentSid", repeatInfo.parentSid);
                    // repetition is true only when repeatCount is above 1; a count of 1 or 0
                    // stores false.
                    contentValues.put("repetition", Boolean.valueOf(repeatInfo.settings.repeatCount > 1));
                    Type repeatInfoType = new TypeToken<ListingModel.RepeatInfo>() {
                    }.getType();
                    contentValues.put("repeatInfo", gson.toJson(repeatInfo, repeatInfoType).getBytes());
                    // Keyed by each entry's own sid; an entry with no stored row changes nothing.
                    database.update("t_schedule", contentValues, "sid = ?", new String[]{scheduleEntry.sid});
                }
            } else {
                // Every non-null entry writes the same values, taken from record.schedule and this
                // repeat info, to the row with record.schedule.sid. The entry itself only decides
                // whether the write happens. An empty entries list writes neither the row nor the
                // members.
                for (ListingModel.ScheduleEntry scheduleEntry : repeatInfo.entries) {
                    if (scheduleEntry == null) {
                        continue;
                    }
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("sid", record.schedule.sid);
                    contentValues2.put("parentSid", record.schedule.parentSid);
                    contentValues2.put("cid", record.schedule.cid);
                    contentValues2.put("title", record.schedule.title);
                    contentValues2.put("startTime", record.schedule.startTime);
                    contentValues2.put("endTime", record.schedule.endTime);
                    contentValues2.put("category", record.schedule.category);
                    contentValues2.put("rid", record.schedule.rid);
                    contentValues2.put("comment", record.schedule.comment);
                    contentValues2.put("closed", record.schedule.closed);
                    contentValues2.put("canceled", record.schedule.canceled);
                    contentValues2.put("updatedAt", record.updatedAt);
                    contentValues2.put("modifiedAt", record.schedule.modifiedAt);
                    contentValues2.put("repetition", Boolean.valueOf(repeatInfo.settings.repeatCount > 1));
                    contentValues2.put("deletedAt", record.schedule.deletedAt);
                    contentValues2.put("censoredAt", record.schedule.censoredAt);
                    contentValues2.put("titleCensoredAt", record.schedule.titleCensoredAt);
                    contentValues2.put("commentCensoredAt", record.schedule.commentCensoredAt);
                    contentValues2.put("scheduleDeletedAt", record.schedule.scheduleDeletedAt);
                    contentValues2.put("pushStatus", record.schedule.pushStatus);
                    Type repeatInfoType = new TypeToken<ListingModel.RepeatInfo>() {
                    }.getType();
                    contentValues2.put("repeatInfo", gson.toJson(repeatInfo, repeatInfoType).getBytes());
                    // lastViewed takes record.updatedAt, not a value from the schedule.
                    contentValues2.put("lastViewed", record.updatedAt);
                    boolean saved = true;
                    // The update runs first, so an existing row keeps columns not set here, such
                    // as character and joinStatus. An insert is tried only when no row has this
                    // sid. It uses conflict algorithm 4 (CONFLICT_IGNORE in SQLiteDatabase), which
                    // returns -1 when no row is inserted, and in that case the members are
                    // skipped.
                    if (database.update("t_schedule", contentValues2, "sid = ?", new String[]{record.schedule.sid}) <= 0) {
                        if (database.insertWithOnConflict("t_schedule", null, contentValues2, 4) == -1) {
                            saved = false;
                        }
                    }
                    if (saved) {
                        String sid = record.schedule.sid;
                        List<ListingModel.MemberRecord> members = record.schedule.members;
                        Integer columns = columnsPerRow;
                        // Each member uses five bind variables, so one statement carries
                        // MAX_VARIABLE_NUMBER / 5 rows, rounded down. Example: with 450 members
                        // and 200 rows per batch, batchCount is ceil(450 / 200) = 3. Batches 1 and
                        // 2 take 200 rows each, and batch 3 takes 450 - 2 * 200 = 50. With no
                        // members, batchCount is 0 and no statement runs.
                        int rowsPerBatch = BaseDao.MAX_VARIABLE_NUMBER / columns.intValue();
                        int batchCount = (int) Math.ceil((double) members.size() / rowsPerBatch);
                        // members are written in chunks so one statement stays within the bind variable limit
                        for (int batch = 1; batch <= batchCount; batch++) {
                            int rows;
                            if (batch == batchCount) {
                                rows = members.size() - (batch - 1) * rowsPerBatch;
                            } else {
                                rows = rowsPerBatch;
                            }
                            StringBuilder sb = new StringBuilder();
                            // The first tuple is in the base text and rows - 1 more are appended,
                            // giving exactly rows tuples of five placeholders.
                            sb.append("INSERT OR REPLACE INTO t_schedule_member(sid, cid, joinValue, comment, role) VALUES (?, ?, ?, ?, ?)");
                            for (int row = 1; row < rows; row++) {
                                sb.append(", (?, ?, ?, ?, ?)");
                            }
                            SQLiteStatement compileStatement = database.compileStatement(sb.toString());
                            try {
                                int start = (batch - 1) * rowsPerBatch;
                                int end = rows + start;
                                for (int index = start; index < end; index++) {
                                    // Row k of the batch binds indexes 5k + 1 to 5k + 5 (bind
                                    // indexes start at 1), in the column order of the INSERT.
                                    int offset = (index - start) * columns.intValue();
                                    ListingModel.MemberRecord memberRecord2 = members.get(index);
                                    compileStatement.bindString(offset + 1, sid);
                                    compileStatement.bindString(offset + 2, memberRecord2.cid);
                                    compileStatement.bindLong(offset + 3, memberRecord2.joinValue);
                                    compileStatement.bindString(offset + 4, memberRecord2.comment);
                                    compileStatement.bindString(offset + 5, memberRecord2.role);
                                }
                                // INSERT OR REPLACE on the (sid, cid) key overwrites a member
                                // already stored for this schedule. Members missing from the list
                                // stay in the table.
                                compileStatement.executeInsert();
                            } finally {
                                // The statement is closed even if a bind or the insert throws,
                                // before the next batch compiles its own.
                                compileStatement.close();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each cached schedule with conflict algorithm 5 (CONFLICT_REPLACE), so an existing row
     * with the same sid is deleted and replaced. The two columns not set here, parentSid and
     * repeatInfo, end up NULL in the new row. readScheduleRecord then returns null for that sid
     * until saveScheduleRecord writes repeat info again.
     */
    public final void insertScheduleModels(List<MarketListingModels.CachedSchedule> list) {
        Iterator<MarketListingModels.CachedSchedule> it = list.iterator();
        while (it.hasNext()) {
            MarketListingModels.CachedSchedule cachedSchedule = it.next();
            ContentValues contentValues = new ContentValues();
            contentValues.put("sid", cachedSchedule.sid);
            contentValues.put("cid", cachedSchedule.cid);
            contentValues.put("title", cachedSchedule.title);
            contentValues.put("startTime", cachedSchedule.startTime);
            contentValues.put("endTime", cachedSchedule.endTime);
            contentValues.put("category", cachedSchedule.category);
            contentValues.put("rid", cachedSchedule.rid);
            contentValues.put("comment", cachedSchedule.comment);
            contentValues.put("closed", cachedSchedule.closed);
            contentValues.put("canceled", cachedSchedule.canceled);
            contentValues.put("updatedAt", cachedSchedule.updatedAt);
            MarketListingModels.JoinStatusInfo joinStatusInfo = cachedSchedule.joinStatus;
            Type joinStatusType = new TypeToken<MarketListingModels.JoinStatusInfo>() {
            }.getType();
            contentValues.put("joinStatus", gson.toJson(joinStatusInfo, joinStatusType).getBytes());
            Type characterType = new TypeToken<MarketListingModels.CharacterInfo>() {
            }.getType();
            contentValues.put("character", gson.toJson(cachedSchedule.character, characterType).getBytes());
            contentValues.put("modifiedAt", cachedSchedule.modifiedAt);
            contentValues.put("repetition", cachedSchedule.repetition);
            contentValues.put("deletedAt", cachedSchedule.deletedAt);
            contentValues.put("censoredAt", cachedSchedule.censoredAt);
            contentValues.put("titleCensoredAt", cachedSchedule.titleCensoredAt);
            contentValues.put("commentCensoredAt", cachedSchedule.commentCensoredAt);
            contentValues.put("scheduleDeletedAt", cachedSchedule.scheduleDeletedAt);
            contentValues.put("lastViewed", cachedSchedule.lastViewed);
            contentValues.put("pushStatus", cachedSchedule.pushStatus);
            database.insertWithOnConflict("t_schedule", null, contentValues, 5);
        }
    }

    /**
     * Binds one cached schedule into a compiled statement at indexes offset + 1 through offset +
     * 24. offset lets several rows share one statement; for example, offset 24 fills indexes 25 to
     * 48. The caller's SQL decides which columns these indexes feed. sid is bound five times, at
     * positions 1, 2, 22, 23 and 24.
     */
    public final void bindScheduleArgs(MarketListingModels.CachedSchedule cachedSchedule, SQLiteStatement statement, int offset) {
        statement.bindString(offset + 1, cachedSchedule.sid);
        statement.bindString(offset + 2, cachedSchedule.sid);
        statement.bindString(offset + 3, cachedSchedule.cid);
        statement.bindString(offset + 4, cachedSchedule.title);
        statement.bindLong(offset + 5, cachedSchedule.startTime);
        statement.bindLong(offset + 6, cachedSchedule.endTime);
        statement.bindLong(offset + 7, cachedSchedule.category);
        String rid = cachedSchedule.rid;
        // A null rid leaves position 8 unbound instead of passing null to bindString. SQLite reads
        // an unbound index as NULL on a freshly compiled or cleared statement.
        if (rid != null) {
            statement.bindString(offset + 8, rid);
        }
        statement.bindString(offset + 9, cachedSchedule.comment);
        // Booleans are bound as 1 or 0, the form the readers compare against 1.
        int closedIndex = offset + 10;
        long closedFlag = 1;
        if (!cachedSchedule.closed) {
            closedFlag = 0;
        }
        statement.bindLong(closedIndex, closedFlag);
        int canceledIndex = offset + 11;
        long canceledFlag = 1;
        if (!cachedSchedule.canceled) {
            canceledFlag = 0;
        }
        statement.bindLong(canceledIndex, canceledFlag);
        statement.bindLong(offset + 12, cachedSchedule.updatedAt);
        statement.bindLong(offset + 13, cachedSchedule.modifiedAt);
        statement.bindLong(offset + 14, cachedSchedule.deletedAt);
        statement.bindLong(offset + 15, cachedSchedule.censoredAt);
        statement.bindLong(offset + 16, cachedSchedule.titleCensoredAt);
        statement.bindLong(offset + 17, cachedSchedule.commentCensoredAt);
        statement.bindLong(offset + 18, cachedSchedule.scheduleDeletedAt);
        MarketListingModels.CharacterInfo characterInfo = cachedSchedule.character;
        ConverterFactoryConfig converterFactoryConfig = this.gson;
        // character and joinStatus go in as JSON bytes, the same form readCachedSchedule decodes
        // with new String.
        statement.bindBlob(offset + 19, converterFactoryConfig.toJson(characterInfo, MarketListingModels.CharacterInfo.class).getBytes());
        statement.bindBlob(offset + 20, converterFactoryConfig.toJson(cachedSchedule.joinStatus, MarketListingModels.JoinStatusInfo.class).getBytes());
        int repetitionIndex = offset + 21;
        Boolean bool = cachedSchedule.repetition;
        long repetitionFlag = 1;
        // repetition is a nullable Boolean; null binds 0, just like false.
        if (bool == null || !bool.booleanValue()) {
            repetitionFlag = 0;
        }
        statement.bindLong(repetitionIndex, repetitionFlag);
        statement.bindString(offset + 22, cachedSchedule.sid);
        statement.bindString(offset + 23, cachedSchedule.sid);
        statement.bindString(offset + 24, cachedSchedule.sid);
    }
}
