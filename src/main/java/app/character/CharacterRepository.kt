/*
 * Reads and writes local database rows tied to the current character, whose id is fetched from
 * SightApplication on every call rather than kept in a field. Each DAO getter reaches the shared
 * database through the AppContainer singleton. Multi-step reads and the combined entity-and-detail
 * save run inside runInTransaction, so their work is done before the method returns. Removal
 * methods delete reaction rows one uuid at a time before touching relations, member, note and
 * message rows.
 */
package app.character

import android.support.v4.media.session.a_2
import androidx.fragment.app.TaskRunnable as d_2
import androidx.fragment.app.k_2
import app.data.AppContainer
import app.dao.MessageDao
import app.dao.SatisfactionStore
import app.dao.ChatMemberQueryDao
import app.dao.TaskDao
import app.dao.WidgetRelationRepository
import app.dto.ChatRoomLocalDto
import app.dto.FirestoreChatRoomDto
import app.mapper.ItemDetailMapper
import app.ui.util.FinalState
import dc.CursorUtil
import com.quanefen.sight.SightApplication
import gb.IterableHelpers
import sound.CharacterDetail
import sound.CharacterItem
import sound.ChatRoomItem
import v4.m0_2

/**
 * 自分のキャラクターに紐づくローカルDBのデータを読み書きする
 */
class CharacterRepository {
    private val db: AppContainer = AppContainer.getInstance()

    /**
     * 自分のキャラクターのリレーションを昇順で取得し、
     * トランザクション内で組み立てた一覧を返す（リレーションが無ければ空リスト）
     */
    fun fetchAll(): List<ChatRoomItem> {
        // The id is read once here and reused, so the relation query and the transaction see the
        // same character.
        val currentId: String = currentCharacterId()
        val sessionRelations = getCacheDao().getRelationsForCid(cid = currentId, orderBy = FinalState.ASC.name)

        // With no relations the method returns an empty list and never opens a transaction.
        if (sessionRelations.isEmpty()) return emptyList()

        val relations: MutableList<ChatRoomItem> = mutableListOf()

        // relations goes to k_2 with the fetched relations and the repository, and is returned in
        // whatever state the transaction leaves it.
        db.getDatabase().runInTransaction(k_2(3, sessionRelations, this, relations))
        return relations

    }

    /**
     * Always uses ascending order; the list handed to d_2 is returned once runInTransaction has
     * finished.
     */
    fun fetchAllSorted() : ArrayList<CharacterItem> {
        val orderBy = FinalState.ASC
        val relations: ArrayList<CharacterItem> = ArrayList()
        db.getDatabase().runInTransaction(d_2(this, orderBy, relations))
        return relations


    }


    /**
     * ridを指定して自分のキャラクターのデータを取得する
     */
    fun queryByRid(
        rid: String,
        flag: Long,
        limit: Int = 100,
        orderBy: FinalState = FinalState.ASC,
    ): List<CharacterItem> = getSatisfactionDao().findByKey(limit, flag, rid, currentCharacterId(), orderBy.value)


    /**
     * Read on each call, so a query made after the current character changes uses the new id.
     */
    fun currentCharacterId(): String = SightApplication.instance.getMyCharacterId()


    fun queryPage(
        rid: String,
        flag: Long,
        offset: Long
    ): List<CharacterItem> {
        // Asks the DAO for up to 100 rows starting at offset, then reverses them, so the page
        // comes back in the opposite order to the query.
        return IterableHelpers.reversed(getSatisfactionDao().findByRelation(
            flag = flag,
            rid = rid,
            cid = currentCharacterId(),
            offset = offset,
            limit = 100,
            ))
    }


    /**
     * Deletes through deleteAll and clear calls that take no character id, so rows for every
     * character go, unlike removeCurrentCharacter.
     */
    fun clearAll() {
        getCacheDao().clearAll()

        getSatisfactionDao().deleteAll()
        db.getDatabase().firestoreChatReactionDao().deleteAll()

        getNoteDao().deleteAll()

        getScripDao().clear()

    }

    fun removeCurrentCharacter() {
        val scrpis = getSatisfactionDao().findByRid(currentCharacterId())

        // Each member row's reaction rows are removed by uuid before the member rows themselves
        // are deleted below.
        scrpis.map { scrip->
            deleteByUuid(scrip.entity.uuid)
        }

        getCacheDao().deleteRelations(cid = currentCharacterId())
        getSatisfactionDao().deleteByRid(currentCharacterId())
        getNoteDao().deleteByCid(currentCharacterId())
        getScripDao().deleteMessage(currentCharacterId())
    }

    fun removeByRid(rid: String) {

        // Int.MAX_VALUE lifts the default 100-row limit so every row for this rid, with flag 0L,
        // is collected for reaction deletion.
        val list = queryByRid(rid = rid, flag = 0L, limit = Int.MAX_VALUE)

        list.map { scrip->
            deleteByUuid(scrip.entity.uuid)
        }

        // The cache, note and message DAOs are called through update methods here, while member
        // rows go through deleteByCidAndMyCid.
        getCacheDao().updateRelation(rid, currentCharacterId())
        getSatisfactionDao().deleteByCidAndMyCid(rid, currentCharacterId())

        getNoteDao().updateWarning(rid, currentCharacterId())

        getScripDao().updateMessage(rid, currentCharacterId())

    }

    fun deleteByUuid(uuid: String) {
        // Scoped to the current character id as well as the uuid.
        db.getDatabase().firestoreChatReactionDao().deleteByUuid(uuid, currentCharacterId())
    }

    fun insertEntries(list: List<String>) {
        val chatItems = mutableListOf<ChatRoomLocalDto>()
        // Ids already stored for the current character are skipped by returning from the lambda,
        // so only new rooms are collected.
        list.map {
            // 既に登録済みのものは追加しない
            if (getScripDao().findMessage(oid = it, cid = currentCharacterId()) != null) return@map

            // The sortKey is built by a_2.i from the current character id and the room id.
            val newId: String = a_2.i(currentCharacterId(), it)
            chatItems.add(ChatRoomLocalDto(chatRoom = it, sortKey = newId, authId = currentCharacterId()))
        }

        getScripDao().insertAll(chatItems)
    }

    fun loadByRid(rid: String): CharacterDetail? {
        // Returns null when no relation exists for rid; otherwise d_2 receives the empty detail
        // and the relation inside the transaction.
        val relation = getCacheDao().getRelation(rid, currentCharacterId()) ?: return null
        val detail = CharacterDetail(null)

        db.getDatabase().runInTransaction(d_2(2, detail, relation, this))
        return detail
    }

    fun findByRid(rid: String): ChatRoomItem? = db.getDatabase().firestoreChatRoomListDao().fetchRoom(rid, currentCharacterId())
    fun getRecordDao(): TaskDao = db.getDatabase().taskDao()

    fun getScripDao(): MessageDao = db.getDatabase().messageDao()

    fun getNoteDao(): SatisfactionStore = db.getDatabase().satisfactionStore()

    fun getSatisfactionDao(): ChatMemberQueryDao = db.getDatabase().chatMemberQueryDao()

    fun getCacheDao(): WidgetRelationRepository = db.getDatabase().widgetRelationRepository()


    fun replaceAll(list: List<FirestoreChatRoomDto>) {
        getCacheDao().insertRelations(list)
    }

    fun saveCharacters(dataList: List<CharacterItem>) {
        try {
            // Each CharacterItem gives one entity and any number of details through
            // ItemDetailMapper; a mapping failure stops the save before any insert.
            val entities = dataList.map {
                it.entity
            }
            val items = dataList.flatMap {
                ItemDetailMapper.toDetails(it)
            }


            // Entities are inserted before their details, and the two inserts are wrapped in a
            // transaction.
            db.getDatabase().runInTransaction {
                getSatisfactionDao().insertAll(items = entities)
                db.getDatabase().firestoreChatReactionDao().insertAll(items)
            }
        } catch (e: Exception) {
            // Exceptions are not rethrown: the message is logged as an Error_Dialog_Code event and
            // the method returns normally.
            CursorUtil.logEvent(SightApplication.instance.baseContext, "Error_Dialog_Code", m0_2.singletonList(e.message.toString()))
        }
    }

    fun updateFlag(rid: String, flag: Boolean) {
        // The flag is set only on the relation between rid and the current character.
        getCacheDao().setRelationFlag(rid, currentCharacterId(), flag)
    }


}
