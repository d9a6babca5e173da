package app.dao

import app.dto.CompletedQuestDto
import dc.g0_2
import ipc.invalidation.d_2
import ipc.invalidation.m_2
import ipc.invalidation.q_2
import ipc.invalidation.s_2
import j4.f_2

/**
 * DAO for completed quests
 *
 * Does not provide a way to get all quests or update individual quests.
 */
class QuestCompletionDaoImpl(
    val database: m_2
) : AddressBookRecordDao {

    val insertAdapter = InsertAdapter(database)
    val deleteAdapter = DeleteAdapter(database)

    override fun insertAll(quests: List<CompletedQuestDto>) {
        database.b()
        database.c()
        try {
            // o() is reached only if e() returns without throwing; j() runs in every case.
            insertAdapter.e(quests)
            database.o()
        } finally {
            database.j()
        }
    }

    override fun getAllByCid(cid: String): ArrayList<CompletedQuestDto> {
        val sql = "SELECT * FROM t_completed_quests WHERE cid = ?"
        val statement = q_2.f(1, sql)
        statement.bindString(1, cid)
        database.b()
        val cursor = ra.s_2.d1(database, statement, false)
        try {
            val columnIndexCid = g0_2.h0("cid", cursor)
            val columnIndexQuest = g0_2.h0("quest", cursor)

            val returnValue = ArrayList<CompletedQuestDto>(cursor.count)
            while (cursor.moveToNext()) {
                val item = CompletedQuestDto()
                val cidValue: String? =
                    if (cursor.isNull(columnIndexCid)) null else cursor.getString(columnIndexCid)
                // A NULL cid column throws here, and the finally block still closes the cursor and
                // releases the statement.
                item.cid = cidValue!!
                item.quest = cursor.getInt(columnIndexQuest)
                returnValue.add(item)
            }

            return returnValue
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun deleteByCid(cid: String) {
        database.b()
        val statement = deleteAdapter.a()
        statement.bindString(1, cid)

        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            // The statement goes back to deleteAdapter after j(), even when the delete threw.
            deleteAdapter.c(statement)
        }
    }

    class InsertAdapter(database: m_2) : d_2<CompletedQuestDto>(database, 1) {
        override fun b(): String {
            // With OR REPLACE, a row clashing with a unique key replaces the stored row instead of
            // failing the batch.
            return "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"
        }

        override fun d(statement: f_2, value: CompletedQuestDto) {
            // A null cid is stored as NULL, which never equals cid = ?, so neither getAllByCid nor
            // deleteByCid reaches such rows.
            if (value.cid != null) statement.bindString(1, value.cid)
            else statement.bindNull(1)
            statement.bindLong(2, value.quest.toLong())
        }
    }

    class DeleteAdapter(database: m_2) : s_2(database) {
        override fun b(): String {
            return "DELETE FROM t_completed_quests WHERE cid = ?"
        }
    }
}
