/*
 * Implements SightRoomDatabase on top of Room: it declares 23 tables, checks on open that their
 * shape in the file matches what the DAOs expect, and gives out one cached DAO object per
 * accessor. Room calls createOpenHelper and createInvalidationTracker while it builds the
 * database. The open helper's delegate creates, drops or validates tables. In onOpen it stores the
 * opened handle and starts the tracker before any user callback runs. The same table list appears
 * in createInvalidationTracker, createAllTables, dropAllTables, onValidateSchema and
 * clearAllTables, so adding or renaming a table means changing all five, and each DAO getter keeps
 * its single instance in a @Volatile field.
 */
package com.quanefen.sight.db.room

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.ItemDao as AddressBookCharacterDao
import app.dao.AddressBookDaoImpl as AddressBookCharacterDao_Impl
import app.dao.AddressBookBulkDao as AddressBookSectionDao
import app.dao.AddressBookDaoImpl2 as AddressBookSectionDao_Impl
import app.dao.AddressBookRecordDao as CompletedQuestDao
import app.dao.QuestCompletionDaoImpl as CompletedQuestDao_Impl
import app.dao.RetainerTaskDao as EorzeaAlarmDao
import app.dao.AlarmDaoImpl as EorzeaAlarmDao_Impl
import app.dao.TaskDao as FcDetailDao
import app.dao.FreeCompanyDaoImpl as FcDetailDao_Impl
import app.dao.SatisfactionStore as FirestoreChatMemberDao
import app.dao.FirestoreChatMemberDaoImpl as FirestoreChatMemberDao_Impl
import app.dao.ChatMemberQueryDao as FirestoreChatMessageDao
import app.dao.MessageDao2 as FirestoreChatMessageDao_Impl
import dao.FirestoreChatReactionDao
import dao.FirestoreChatReactionDao_Impl
import app.dao.WidgetRelationRepository as FirestoreChatRoomDao
import app.dao.ChatRoomDaoImpl as FirestoreChatRoomDao_Impl
import dao.ChatRoomQueries as FirestoreChatRoomListDao
import app.dao.MessageDao as FirestoreChatRoomLocalValueDao
import app.dao.RoomLocalValuesDao as FirestoreChatRoomLocalValueDao_Impl
import app.dao.QueueDao as FirestoreChatStampDao
import app.dao.StampDaoImpl as FirestoreChatStampDao_Impl
import app.dao.SettingsDao as HomeGridMenuDao
import app.dao.HomeGridMenuDao as HomeGridMenuDao_Impl
import app.dao.AddressBookLocalDao as HomeStyleSettingDao
import app.dao.HomeStyleDaoImpl as HomeStyleSettingDao_Impl
import app.dao.ResourceVersionDao as LastReferencedResourceVersionDao
import app.dao.ResourceVersionDaoImpl as LastReferencedResourceVersionDao_Impl
import app.dao.ResourceDao as MarketSalesNotificationDao
import app.dao.MarketSalesNotificationDaoImpl as MarketSalesNotificationDao_Impl
import app.dao.QuestCompletionDao as RetainerVentureHistoryDao
import app.dao.MyVentureHistoryDao as RetainerVentureHistoryDao_Impl
import app.dao.RetainerDao as RetainerVentureTaskListSettingDao
import app.dao.TaskListSettingsDaoImpl as RetainerVentureTaskListSettingDao_Impl
import app.dao.ItemDao2 as SatisfactionWidgetDao
import app.dao.SatisfactionDao as SatisfactionWidgetDao_Impl
import app.dao.SatisfactionCache as SatisfactionWidgetRelationDao
import app.dao.SatisfactionWidgetRelationDaoImpl as SatisfactionWidgetRelationDao_Impl
import app.dao.WidgetConfigDao as ScripWidgetDao
import app.dao.ScripDao as ScripWidgetDao_Impl
import app.dao.ScripRepository as ScripWidgetRelationDao
import app.dao.ScripWidgetRelationDaoImpl as ScripWidgetRelationDao_Impl
import app.dao.TomestoneDao as TomestoneWidgetDao
import app.dao.TomestoneDaoImpl as TomestoneWidgetDao_Impl
import app.dao.ReportDao as TomestoneWidgetRelationDao
import app.dao.TomestoneWidgetDao as TomestoneWidgetRelationDao_Impl
import chat.store.ChatRoomDao as DaoSupport
import java.util.Arrays
import java.util.Collections

/**
 * Every DAO is constructed with this instance as its only argument. Each of the 24 nullable fields
 * below starts empty and is filled only by its matching getter. No code in this class assigns null
 * to them again.
 */
class SightRoomDatabase_Impl : SightRoomDatabase() {
    @Volatile
    @JvmField
    var _scripWidgetRelationDao: ScripWidgetRelationDao_Impl? = null

    @Volatile
    @JvmField
    var _satisfactionWidgetDao: SatisfactionWidgetDao_Impl? = null

    @Volatile
    @JvmField
    var _satisfactionWidgetRelationDao: SatisfactionWidgetRelationDao_Impl? = null

    @Volatile
    @JvmField
    var _retainerVentureHistoryDao: RetainerVentureHistoryDao_Impl? = null

    @Volatile
    @JvmField
    var _completedQuestDao: CompletedQuestDao_Impl? = null

    @Volatile
    @JvmField
    var _lastReferencedResourceVersionDao: LastReferencedResourceVersionDao_Impl? = null

    @Volatile
    @JvmField
    var _homeGridMenuDao: HomeGridMenuDao_Impl? = null

    @Volatile
    @JvmField
    var _homeStyleSettingDao: HomeStyleSettingDao_Impl? = null

    @Volatile
    @JvmField
    var _retainerVentureTaskListSettingDao: RetainerVentureTaskListSettingDao_Impl? = null

    @Volatile
    @JvmField
    var _eorzeaAlarmDao: EorzeaAlarmDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatRoomDao: FirestoreChatRoomDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatMessageDao: FirestoreChatMessageDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatReactionDao: FirestoreChatReactionDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatStampDao: FirestoreChatStampDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatMemberDao: FirestoreChatMemberDao_Impl? = null

    @Volatile
    @JvmField
    var _firestoreChatRoomLocalValueDao: FirestoreChatRoomLocalValueDao_Impl? = null

    /**
     * Unlike its neighbours, this cache field is typed as DaoSupport itself, the class that
     * firestoreChatRoomListDao constructs with an extra argument of 1. The getter hands it back as
     * FirestoreChatRoomListDao.
     */
    @Volatile
    @JvmField
    var _firestoreChatRoomListDao: DaoSupport? = null

    @Volatile
    @JvmField
    var _addressBookCharacterDao: AddressBookCharacterDao_Impl? = null

    @Volatile
    @JvmField
    var _addressBookSectionDao: AddressBookSectionDao_Impl? = null

    @Volatile
    @JvmField
    var _fcDetailDao: FcDetailDao_Impl? = null

    @Volatile
    @JvmField
    var _marketSalesNotificationDao: MarketSalesNotificationDao_Impl? = null

    @Volatile
    @JvmField
    var _tomestoneWidgetDao: TomestoneWidgetDao_Impl? = null

    @Volatile
    @JvmField
    var _tomestoneWidgetRelationDao: TomestoneWidgetRelationDao_Impl? = null

    /**
     * This is the last of the 24 cache fields. getRequiredTypeConverters lists the same 24 DAO
     * interfaces, so adding a DAO means touching both places.
     */
    @Volatile
    @JvmField
    var _scripWidgetDao: ScripWidgetDao_Impl? = null

    // Each DAO is created lazily once, guarded by the database lock.
    override fun firestoreChatStampDao(): FirestoreChatStampDao {
        // This read takes no lock. Once the field is set, every later call returns here and never
        // contends for the monitor, which all the DAO getters in this class share.
        if (_firestoreChatStampDao != null) {
            return _firestoreChatStampDao!!
        }
        // Only threads that saw null at the first check reach the lock. The check repeats inside
        // because another thread may have built the DAO between the two reads.
        synchronized(this) {
            if (_firestoreChatStampDao == null) {
                // The new DAO gets this database instance as its only constructor argument.
                _firestoreChatStampDao = FirestoreChatStampDao_Impl(this)
            }
            // Because the return is inside the synchronized block, the !! reads the value this
            // thread just wrote or just saw there, so it cannot be null at this point.
            return _firestoreChatStampDao!!
        }
    }

    /**
     * Suppose two threads make their first call together. Both may see null on the outer check,
     * but only the one that enters the lock first constructs HomeGridMenuDao_Impl, and both get
     * that same object back.
     */
    override fun homeGridMenuDao(): HomeGridMenuDao {
        if (_homeGridMenuDao != null) {
            return _homeGridMenuDao!!
        }
        synchronized(this) {
            if (_homeGridMenuDao == null) {
                _homeGridMenuDao = HomeGridMenuDao_Impl(this)
            }
            return _homeGridMenuDao!!
        }
    }

    /**
     * The first caller pays for one construction under the lock. Every later caller takes the
     * unlocked read and gets the cached HomeStyleSettingDao_Impl, typed as HomeStyleSettingDao.
     */
    override fun homeStyleSettingDao(): HomeStyleSettingDao {
        if (_homeStyleSettingDao != null) {
            return _homeStyleSettingDao!!
        }
        synchronized(this) {
            if (_homeStyleSettingDao == null) {
                _homeStyleSettingDao = HomeStyleSettingDao_Impl(this)
            }
            return _homeStyleSettingDao!!
        }
    }

    /**
     * Each getter guards its own field, but they all lock the same monitor. A first-time creation
     * of this DAO can therefore wait briefly behind a first-time creation of any other DAO.
     */
    override fun lastReferencedResourceVersionDao(): LastReferencedResourceVersionDao {
        if (_lastReferencedResourceVersionDao != null) {
            return _lastReferencedResourceVersionDao!!
        }
        synchronized(this) {
            if (_lastReferencedResourceVersionDao == null) {
                _lastReferencedResourceVersionDao = LastReferencedResourceVersionDao_Impl(this)
            }
            return _lastReferencedResourceVersionDao!!
        }
    }

    /**
     * The declared return type is the MarketSalesNotificationDao interface. Callers see only that
     * interface, while the field keeps the concrete MarketSalesNotificationDao_Impl.
     */
    override fun marketSalesNotificationDao(): MarketSalesNotificationDao {
        if (_marketSalesNotificationDao != null) {
            return _marketSalesNotificationDao!!
        }
        synchronized(this) {
            if (_marketSalesNotificationDao == null) {
                _marketSalesNotificationDao = MarketSalesNotificationDao_Impl(this)
            }
            return _marketSalesNotificationDao!!
        }
    }

    /**
     * Worked case: thread A reads null, takes the lock and constructs the DAO. Thread B is blocked
     * meanwhile and enters after A leaves. B finds the field set on the inner check and returns
     * A's instance, so only one RetainerVentureHistoryDao_Impl exists per database object.
     */
    override fun retainerVentureHistoryDao(): RetainerVentureHistoryDao {
        if (_retainerVentureHistoryDao != null) {
            return _retainerVentureHistoryDao!!
        }
        synchronized(this) {
            if (_retainerVentureHistoryDao == null) {
                _retainerVentureHistoryDao = RetainerVentureHistoryDao_Impl(this)
            }
            return _retainerVentureHistoryDao!!
        }
    }

    /**
     * Nothing in this class resets the field. The instance returned by the first call is therefore
     * returned for the whole life of this database object.
     */
    override fun retainerVentureTaskListSettingDao(): RetainerVentureTaskListSettingDao {
        if (_retainerVentureTaskListSettingDao != null) {
            return _retainerVentureTaskListSettingDao!!
        }
        synchronized(this) {
            if (_retainerVentureTaskListSettingDao == null) {
                _retainerVentureTaskListSettingDao = RetainerVentureTaskListSettingDao_Impl(this)
            }
            return _retainerVentureTaskListSettingDao!!
        }
    }

    /**
     * This follows the shared pattern but builds DaoSupport with this database and the integer 1
     * instead of an _Impl class. The result is returned as FirestoreChatRoomListDao.
     */
    override fun firestoreChatRoomListDao(): FirestoreChatRoomListDao {
        if (_firestoreChatRoomListDao != null) {
            return _firestoreChatRoomListDao!!
        }
        synchronized(this) {
            if (_firestoreChatRoomListDao == null) {
                _firestoreChatRoomListDao = DaoSupport(this, 1)
            }
            return _firestoreChatRoomListDao!!
        }
    }

    /**
     * The satisfaction relation DAO and the satisfaction data DAO are separate accessors with
     * separate caches. Getting one never constructs the other.
     */
    override fun satisfactionWidgetRelationDao(): SatisfactionWidgetRelationDao {
        if (_satisfactionWidgetRelationDao != null) {
            return _satisfactionWidgetRelationDao!!
        }
        synchronized(this) {
            if (_satisfactionWidgetRelationDao == null) {
                _satisfactionWidgetRelationDao = SatisfactionWidgetRelationDao_Impl(this)
            }
            return _satisfactionWidgetRelationDao!!
        }
    }

    /**
     * If the constructor throws, the field stays null and the exception releases the lock. The
     * next call simply tries the construction again.
     */
    override fun satisfactionWidgetDao(): SatisfactionWidgetDao {
        if (_satisfactionWidgetDao != null) {
            return _satisfactionWidgetDao!!
        }
        synchronized(this) {
            if (_satisfactionWidgetDao == null) {
                _satisfactionWidgetDao = SatisfactionWidgetDao_Impl(this)
            }
            return _satisfactionWidgetDao!!
        }
    }

    override fun scripWidgetDao(): ScripWidgetDao {
        if (_scripWidgetDao != null) {
            return _scripWidgetDao!!
        }
        synchronized(this) {
            if (_scripWidgetDao == null) {
                _scripWidgetDao = ScripWidgetDao_Impl(this)
            }
            return _scripWidgetDao!!
        }
    }

    /**
     * The order of the getters in this class has no effect. Each one touches only its own field
     * and the shared monitor.
     */
    override fun scripWidgetRelationDao(): ScripWidgetRelationDao {
        if (_scripWidgetRelationDao != null) {
            return _scripWidgetRelationDao!!
        }
        synchronized(this) {
            if (_scripWidgetRelationDao == null) {
                _scripWidgetRelationDao = ScripWidgetRelationDao_Impl(this)
            }
            return _scripWidgetRelationDao!!
        }
    }

    /**
     * This getter and tomestoneWidgetRelationDao keep independent cached instances. A failure
     * while building one leaves the other's cache untouched.
     */
    override fun tomestoneWidgetDao(): TomestoneWidgetDao {
        if (_tomestoneWidgetDao != null) {
            return _tomestoneWidgetDao!!
        }
        synchronized(this) {
            if (_tomestoneWidgetDao == null) {
                _tomestoneWidgetDao = TomestoneWidgetDao_Impl(this)
            }
            return _tomestoneWidgetDao!!
        }
    }

    /**
     * Callers on many threads all get this single object, so any state that
     * TomestoneWidgetRelationDao_Impl keeps is shared by all of them.
     */
    override fun tomestoneWidgetRelationDao(): TomestoneWidgetRelationDao {
        if (_tomestoneWidgetRelationDao != null) {
            return _tomestoneWidgetRelationDao!!
        }
        synchronized(this) {
            if (_tomestoneWidgetRelationDao == null) {
                _tomestoneWidgetRelationDao = TomestoneWidgetRelationDao_Impl(this)
            }
            return _tomestoneWidgetRelationDao!!
        }
    }

    /**
     * Tells Room which tables can be observed. A write to any of the 23 names listed is reported
     * to the tracker's observers, such as observable queries.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        // Left empty because none of the tables created below is an FTS table, so no shadow table
        // needs mapping back to a visible table name.
        val shadowTablesMap = HashMap<String, String>(0)
        // Left empty because no database view is declared, so no view needs expanding into the
        // tables it reads.
        val viewTables = HashMap<String, Set<String>>(0)
        // This list must name each table that createAllTables makes. A table left out here would
        // not be tracked, so observers of it would not be told about changes.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "t_firestorechat_rooms", "t_firestorechat_messages",
            "t_firestorechat_reactions", "t_firestorechat_stamps", "t_firestorechat_members",
            "t_firestorechat_room_local_values", "t_address_books", "t_address_book_sections", "t_fc_details",
            "t_market_sales_notification", "t_tomestone_datas", "t_tomestone_widget_relations", "t_scrip_datas",
            "t_scrip_widget_relations", "t_satisfaction_datas", "t_satisfaction_widget_relations",
            "t_retainer_venture_history", "t_completed_quests", "t_last_referenced_resource_version",
            "t_home_grid_menu", "t_home_style_settings", "t_venture_task_list_settings", "t_eorzea_alarms")
    }

    /**
     * RoomOpenHelper wraps the delegate below together with the schema version and the two
     * identity hashes. The factory from the configuration then turns that into the helper Room
     * uses to open the file.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 16 is the schema version. An existing file at a lower version is upgraded through the
        // configured migrations. If no path exists and destructive fallback is allowed, Room runs
        // dropAllTables and then createAllTables.
        val res = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(16) {
            // Called for a new file and after dropAllTables on the destructive path. IF NOT EXISTS
            // keeps a rerun from failing on a table that is already there.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The primary key is (my_cid, rid), so the same rid may appear once for each
                // my_cid. A second row with both values equal breaks the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_rooms` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `chat_type` TEXT NOT NULL, `group_name` TEXT NOT NULL, `group_icon_no` INTEGER NOT NULL, `group_icon_cid` TEXT NOT NULL, `group_member_counts` INTEGER NOT NULL, `group_kicker_name` TEXT NOT NULL, `group_kicker_cid` TEXT NOT NULL, `talk_member_cid` TEXT NOT NULL, `push_status` INTEGER NOT NULL, `display_status` TEXT NOT NULL, `group_kicked_at_ns` INTEGER NOT NULL, `last_message_at_ns` INTEGER NOT NULL, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `joined_at_ns` INTEGER NOT NULL, `last_read_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`))")
                // The key order my_cid, rid, uuid matches the key positions 1, 2, 3 that
                // onValidateSchema expects. Reordering the key here without changing those numbers
                // makes validation fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_messages` (`uuid` TEXT NOT NULL, `rid` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `message_args` TEXT NOT NULL, `message_args_cids` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `reaction_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `uuid`))")
                // The key has four columns. One cid can hold several rows for one message_uuid
                // under the same my_cid only if their emoji_tag values differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_reactions` (`cid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `message_uuid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `emoji_tag` TEXT NOT NULL, `display_order` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `cid`, `message_uuid`, `emoji_tag`))")
                // Every column is part of the key, so two rows collide only when key,
                // display_order and stamp_count are all equal.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_stamps` (`key` INTEGER NOT NULL, `display_order` INTEGER NOT NULL, `stamp_count` INTEGER NOT NULL, PRIMARY KEY(`key`, `display_order`, `stamp_count`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_members` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `cid` TEXT NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `cid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_room_local_values` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `unread_count` INTEGER NOT NULL, `last_created_at_ns` INTEGER NOT NULL, `last_reaction_at_ns` INTEGER NOT NULL, `last_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`))")
                // The primary key is address_book_id alone. The unique index created next is what
                // limits each (section_id, cid) pair to one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_address_books` (`address_book_id` TEXT NOT NULL, `section_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `accid` INTEGER NOT NULL, `character_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `world` TEXT NOT NULL, `portrait` TEXT NOT NULL, `is_sight_user` INTEGER NOT NULL, `is_visible_online_status` INTEGER NOT NULL, `has_deleted` INTEGER NOT NULL, PRIMARY KEY(`address_book_id`))")
                // A second row with an existing section_id and cid pair fails this unique
                // constraint even when its address_book_id differs.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_address_books_section_id_cid` ON `t_address_books` (`section_id`, `cid`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_address_book_sections` (`section_id` TEXT NOT NULL, `section_type` TEXT NOT NULL, `section_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`section_id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_fc_details` (`fcid` TEXT NOT NULL, `rid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `name` TEXT NOT NULL, `chat_room_operate_status` TEXT NOT NULL, `master_cid` TEXT NOT NULL, `lodestone_path` TEXT NOT NULL, `crest_base_path` TEXT NOT NULL, `crest_frame_path` TEXT NOT NULL, `crest_symbol_path` TEXT NOT NULL, PRIMARY KEY(`fcid`, `my_cid`))")
                // Keyed by my_cid alone, so the table holds at most one row per my_cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_market_sales_notification` (`my_cid` TEXT NOT NULL, `interval` TEXT NOT NULL, `time_range` TEXT NOT NULL, `time_range_value` TEXT NOT NULL, PRIMARY KEY(`my_cid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_tomestone_datas` (`cid` TEXT NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_tomestone_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_scrip_datas` (`cid` TEXT NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_scrip_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                // Unlike the tomestone and scrip data tables, the key here is (cid, npc_id), which
                // allows one row per npc_id for each cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_satisfaction_datas` (`cid` TEXT NOT NULL, `npc_id` INTEGER NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`, `npc_id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_satisfaction_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                // requested_at is the only column outside the key. Repeating the same retainer_id,
                // cid, class_job and task_id cannot add a second row with a different time.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_retainer_venture_history` (`retainer_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `class_job` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `requested_at` INTEGER NOT NULL, PRIMARY KEY(`retainer_id`, `cid`, `class_job`, `task_id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_completed_quests` (`cid` TEXT NOT NULL, `quest` INTEGER NOT NULL, PRIMARY KEY(`cid`, `quest`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_last_referenced_resource_version` (`cid` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                // timezone is the only column in this table without NOT NULL. That matches notNull
                // false for it in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_home_grid_menu` (`id` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `order` INTEGER NOT NULL, `page` INTEGER NOT NULL, `timezone` INTEGER, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_home_style_settings` (`cid` TEXT NOT NULL, `total_page` INTEGER NOT NULL, `text_color` TEXT NOT NULL, `menu_button_color` TEXT NOT NULL, `wallpaper_nex_key` INTEGER NOT NULL, PRIMARY KEY(`cid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_venture_task_list_settings` (`cid` TEXT NOT NULL, `default_list` TEXT NOT NULL, `sort_order` TEXT NOT NULL, `show_unavailable` INTEGER NOT NULL, PRIMARY KEY(`cid`))")
                // id is declared INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it an
                // alias of the rowid. Inserting null for it lets SQLite assign the next id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_eorzea_alarms` (`id` INTEGER, `aid` TEXT NOT NULL, `cid` TEXT NOT NULL, `base_time` TEXT NOT NULL, `repeat` INTEGER NOT NULL, `hours` INTEGER NOT NULL, `mins` INTEGER NOT NULL, `description` TEXT NOT NULL, `sound` TEXT NOT NULL, `minutes_before` INTEGER NOT NULL, `category` INTEGER NOT NULL, `device_time_zone` TEXT NOT NULL, `active` INTEGER NOT NULL, `reserve_time` INTEGER NOT NULL, `supposed_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // This is Room's own bookkeeping table. It is not in the invalidation list, and
                // clearAllTables does not empty it.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The hash written here must equal the first hash passed to RoomOpenHelper below.
                // On open, Room compares the stored value against that hash and the second one,
                // and rejects a file whose value matches neither.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f682fe8eaf973ede44f7fea96f559af')")
            }

            // The destructive path drops every table this database declares, then tells each
            // registered callback through onDestructiveMigration. Room recreates the tables
            // afterwards through createAllTables.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_rooms`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_messages`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_reactions`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_stamps`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_members`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_room_local_values`")
                db.execSQL("DROP TABLE IF EXISTS `t_address_books`")
                db.execSQL("DROP TABLE IF EXISTS `t_address_book_sections`")
                db.execSQL("DROP TABLE IF EXISTS `t_fc_details`")
                db.execSQL("DROP TABLE IF EXISTS `t_market_sales_notification`")
                db.execSQL("DROP TABLE IF EXISTS `t_tomestone_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_tomestone_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_scrip_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_scrip_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_retainer_venture_history`")
                db.execSQL("DROP TABLE IF EXISTS `t_completed_quests`")
                db.execSQL("DROP TABLE IF EXISTS `t_last_referenced_resource_version`")
                db.execSQL("DROP TABLE IF EXISTS `t_home_grid_menu`")
                db.execSQL("DROP TABLE IF EXISTS `t_home_style_settings`")
                db.execSQL("DROP TABLE IF EXISTS `t_venture_task_list_settings`")
                db.execSQL("DROP TABLE IF EXISTS `t_eorzea_alarms`")
                // mCallbacks comes from RoomDatabase and is null when no callback was registered,
                // hence the null check. The callbacks run in list order.
                val list = this@SightRoomDatabase_Impl.mCallbacks
                if (list != null) {
                    val size = list.size
                    for (i in 0 until size) {
                        list[i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs for a new file after createAllTables. It only forwards to the registered
            // callbacks, so their onCreate sees every table already in place.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val list = this@SightRoomDatabase_Impl.mCallbacks
                if (list != null) {
                    val size = list.size
                    for (i in 0 until size) {
                        list[i].onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the opened handle on the base class first, so work that follows,
                // including the callbacks, goes through this connection.
                this@SightRoomDatabase_Impl.mDatabase = db
                // Starts the invalidation tracker on this connection before the callbacks run, so
                // the tracker is set up by the time any callback touches the tables.
                this@SightRoomDatabase_Impl.internalInitInvalidationTracker(db)
                val list = this@SightRoomDatabase_Impl.mCallbacks
                if (list != null) {
                    val size = list.size
                    for (i in 0 until size) {
                        list[i].onOpen(db)
                    }
                }
            }

            // Empty because this schema declares no FTS tables, so nothing has to be rebuilt after
            // the migrations finish.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Drops any leftover FTS content-sync triggers before migrations run. With no FTS
                // tables in this schema there is normally none to drop.
                dropFtsSyncTriggers(db)
            }

            // For each table, builds the expected TableInfo from constants and reads the real one
            // from the file with TableInfo.read. It returns the first mismatch with both
            // descriptions, or success if every table matches. RoomOpenHelper runs this after
            // migrations.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity equals the column count, 19 here. The TableInfo.Column arguments
                // are name, type, notNull, primary-key position and default value. A key position
                // of 0 means the column is not in the key.
                val hashMap: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(19)
                // rid has key position 2 and my_cid has position 1, matching PRIMARY KEY(`my_cid`,
                // `rid`). Swapping the numbers would make validation fail against the table as
                // created.
                hashMap.put("rid", TableInfo.Column("rid", "TEXT", true, 2, null, 1))
                hashMap.put("relation_id", TableInfo.Column("relation_id", "TEXT", true, 0, null, 1))
                hashMap.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap.put("chat_type", TableInfo.Column("chat_type", "TEXT", true, 0, null, 1))
                hashMap.put("group_name", TableInfo.Column("group_name", "TEXT", true, 0, null, 1))
                hashMap.put("group_icon_no", TableInfo.Column("group_icon_no", "INTEGER", true, 0, null, 1))
                hashMap.put("group_icon_cid", TableInfo.Column("group_icon_cid", "TEXT", true, 0, null, 1))
                hashMap.put("group_member_counts", TableInfo.Column("group_member_counts", "INTEGER", true, 0, null, 1))
                hashMap.put("group_kicker_name", TableInfo.Column("group_kicker_name", "TEXT", true, 0, null, 1))
                hashMap.put("group_kicker_cid", TableInfo.Column("group_kicker_cid", "TEXT", true, 0, null, 1))
                hashMap.put("talk_member_cid", TableInfo.Column("talk_member_cid", "TEXT", true, 0, null, 1))
                hashMap.put("push_status", TableInfo.Column("push_status", "INTEGER", true, 0, null, 1))
                hashMap.put("display_status", TableInfo.Column("display_status", "TEXT", true, 0, null, 1))
                hashMap.put("group_kicked_at_ns", TableInfo.Column("group_kicked_at_ns", "INTEGER", true, 0, null, 1))
                hashMap.put("last_message_at_ns", TableInfo.Column("last_message_at_ns", "INTEGER", true, 0, null, 1))
                hashMap.put("created_at_ns", TableInfo.Column("created_at_ns", "INTEGER", true, 0, null, 1))
                hashMap.put("updated_at_ns", TableInfo.Column("updated_at_ns", "INTEGER", true, 0, null, 1))
                hashMap.put("joined_at_ns", TableInfo.Column("joined_at_ns", "INTEGER", true, 0, null, 1))
                hashMap.put("last_read_at_ns", TableInfo.Column("last_read_at_ns", "INTEGER", true, 0, null, 1))
                // No foreign keys or indices are expected for this table, so the empty sets must
                // also match the empty sets read from the file.
                val tableInfo = TableInfo(
                    "t_firestorechat_rooms",
                    hashMap,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0)
                )
                // Reads the columns, keys and indices that SQLite reports for the table as it
                // exists in the opened file.
                val existing: TableInfo = TableInfo.read(db, "t_firestorechat_rooms")
                // The comparison covers column names, types, nullability and key positions, plus
                // the index and foreign-key sets. The first table that differs ends the whole
                // check.
                if (tableInfo != existing) {
                    // A false result carries both printed descriptions. Room raises it as an
                    // error, so a file whose schema differs cannot be opened without a matching
                    // migration.
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_rooms(com.quanefen.sight.db.room.dto.FirestoreChatRoomDto).\n Expected:\n" +
                            tableInfo + "\n Found:\n" + existing)
                }

                val hashMap2: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
                // This is a three-part key: my_cid is position 1, rid is 2 and uuid is 3,
                // following PRIMARY KEY(`my_cid`, `rid`, `uuid`).
                hashMap2.put("uuid", TableInfo.Column("uuid", "TEXT", true, 3, null, 1))
                hashMap2.put("rid", TableInfo.Column("rid", "TEXT", true, 2, null, 1))
                hashMap2.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap2.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                hashMap2.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
                hashMap2.put("relation_id", TableInfo.Column("relation_id", "TEXT", true, 0, null, 1))
                hashMap2.put("message_args", TableInfo.Column("message_args", "TEXT", true, 0, null, 1))
                hashMap2.put("message_args_cids", TableInfo.Column("message_args_cids", "TEXT", true, 0, null, 1))
                hashMap2.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap2.put("sub_type", TableInfo.Column("sub_type", "TEXT", true, 0, null, 1))
                hashMap2.put("created_at_ns", TableInfo.Column("created_at_ns", "INTEGER", true, 0, null, 1))
                hashMap2.put("updated_at_ns", TableInfo.Column("updated_at_ns", "INTEGER", true, 0, null, 1))
                hashMap2.put("reaction_updated_at_ns", TableInfo.Column("reaction_updated_at_ns", "INTEGER", true, 0, null, 1))
                val tableInfo2 = TableInfo("t_firestorechat_messages",
                    hashMap2,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing2: TableInfo = TableInfo.read(db, "t_firestorechat_messages")
                // The error message names the table and its entity class, so a failure points at
                // the exact table to fix in a migration.
                if (tableInfo2 != existing2) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_messages(com.quanefen.sight.db.room.dto.FirestoreChatMessageDto).\n Expected:\n" +
                            tableInfo2 + "\n Found:\n" + existing2)
                }

                val hashMap3: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
                // The key positions are my_cid 1, cid 2, message_uuid 3 and emoji_tag 4. They
                // follow the key's column order, not the order in which these entries are added to
                // the map.
                hashMap3.put("cid", TableInfo.Column("cid", "TEXT", true, 2, null, 1))
                hashMap3.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                hashMap3.put("message_uuid", TableInfo.Column("message_uuid", "TEXT", true, 3, null, 1))
                hashMap3.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap3.put("emoji_tag", TableInfo.Column("emoji_tag", "TEXT", true, 4, null, 1))
                hashMap3.put("display_order", TableInfo.Column("display_order", "INTEGER", true, 0, null, 1))
                val tableInfo3 = TableInfo("t_firestorechat_reactions",
                    hashMap3,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing3: TableInfo = TableInfo.read(db, "t_firestorechat_reactions")
                if (tableInfo3 != existing3) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_reactions(com.quanefen.sight.db.room.dto.FirestoreChatReactionDto).\n Expected:\n" +
                            tableInfo3 + "\n Found:\n" + existing3)
                }

                val hashMap4: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                // All three columns have a non-zero key position, so this table has no column
                // outside the key.
                hashMap4.put("key", TableInfo.Column("key", "INTEGER", true, 1, null, 1))
                hashMap4.put("display_order", TableInfo.Column("display_order", "INTEGER", true, 2, null, 1))
                hashMap4.put("stamp_count", TableInfo.Column("stamp_count", "INTEGER", true, 3, null, 1))
                val tableInfo4 = TableInfo("t_firestorechat_stamps",
                    hashMap4,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing4: TableInfo = TableInfo.read(db, "t_firestorechat_stamps")
                if (tableInfo4 != existing4) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_stamps(com.quanefen.sight.db.room.dto.FirestoreChatStampDto).\n Expected:\n" +
                            tableInfo4 + "\n Found:\n" + existing4)
                }

                val hashMap5: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                // The key is my_cid 1, rid 2, cid 3, so each cid appears at most once per room
                // key.
                hashMap5.put("rid", TableInfo.Column("rid", "TEXT", true, 2, null, 1))
                hashMap5.put("relation_id", TableInfo.Column("relation_id", "TEXT", true, 0, null, 1))
                hashMap5.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap5.put("cid", TableInfo.Column("cid", "TEXT", true, 3, null, 1))
                val tableInfo5 = TableInfo("t_firestorechat_members",
                    hashMap5,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing5: TableInfo = TableInfo.read(db, "t_firestorechat_members")
                if (tableInfo5 != existing5) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_members(com.quanefen.sight.db.room.dto.FirestoreChatMemberDto).\n Expected:\n" +
                            tableInfo5 + "\n Found:\n" + existing5)
                }

                val hashMap6: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
                // This table has the same (my_cid, rid) key as t_firestorechat_rooms, allowing at
                // most one local-values row for each room key.
                hashMap6.put("rid", TableInfo.Column("rid", "TEXT", true, 2, null, 1))
                hashMap6.put("relation_id", TableInfo.Column("relation_id", "TEXT", true, 0, null, 1))
                hashMap6.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap6.put("unread_count", TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1))
                hashMap6.put("last_created_at_ns", TableInfo.Column("last_created_at_ns", "INTEGER", true, 0, null, 1))
                hashMap6.put("last_reaction_at_ns", TableInfo.Column("last_reaction_at_ns", "INTEGER", true, 0, null, 1))
                hashMap6.put("last_updated_at_ns", TableInfo.Column("last_updated_at_ns", "INTEGER", true, 0, null, 1))
                val tableInfo6 = TableInfo("t_firestorechat_room_local_values",
                    hashMap6,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing6: TableInfo = TableInfo.read(db, "t_firestorechat_room_local_values")
                if (tableInfo6 != existing6) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_firestorechat_room_local_values(com.quanefen.sight.db.room.dto.FirestoreChatRoomLocalValueDto).\n Expected:\n" +
                            tableInfo6 + "\n Found:\n" + existing6)
                }

                val hashMap7: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
                hashMap7.put("address_book_id", TableInfo.Column("address_book_id", "TEXT", true, 1, null, 1))
                hashMap7.put("section_id", TableInfo.Column("section_id", "TEXT", true, 0, null, 1))
                hashMap7.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap7.put("accid", TableInfo.Column("accid", "INTEGER", true, 0, null, 1))
                hashMap7.put("character_name", TableInfo.Column("character_name", "TEXT", true, 0, null, 1))
                hashMap7.put("dc_name", TableInfo.Column("dc_name", "TEXT", true, 0, null, 1))
                hashMap7.put("world", TableInfo.Column("world", "TEXT", true, 0, null, 1))
                hashMap7.put("portrait", TableInfo.Column("portrait", "TEXT", true, 0, null, 1))
                hashMap7.put("is_sight_user", TableInfo.Column("is_sight_user", "INTEGER", true, 0, null, 1))
                hashMap7.put("is_visible_online_status", TableInfo.Column("is_visible_online_status", "INTEGER", true, 0, null, 1))
                hashMap7.put("has_deleted", TableInfo.Column("has_deleted", "INTEGER", true, 0, null, 1))
                // The index set is compared as well. The expected name, uniqueness flag, columns
                // and ASC orders must all match what the CREATE UNIQUE INDEX statement made.
                val hashSet: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
                hashSet.add(TableInfo.Index("index_t_address_books_section_id_cid", true,
                    Arrays.asList("section_id", "cid"), Arrays.asList("ASC", "ASC")))
                val tableInfo7 = TableInfo("t_address_books",
                    hashMap7,
                    HashSet<TableInfo.ForeignKey>(0),
                    hashSet)
                val existing7: TableInfo = TableInfo.read(db, "t_address_books")
                if (tableInfo7 != existing7) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_address_books(com.quanefen.sight.db.room.dto.AddressBookCharacterDto).\n Expected:\n" +
                            tableInfo7 + "\n Found:\n" + existing7)
                }

                val hashMap8: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                // section_id is the only key column. order is an ordinary INTEGER column whose
                // name needs quoting in SQL, as the CREATE statement does.
                hashMap8.put("section_id", TableInfo.Column("section_id", "TEXT", true, 1, null, 1))
                hashMap8.put("section_type", TableInfo.Column("section_type", "TEXT", true, 0, null, 1))
                hashMap8.put("section_name", TableInfo.Column("section_name", "TEXT", true, 0, null, 1))
                hashMap8.put("dc_name", TableInfo.Column("dc_name", "TEXT", true, 0, null, 1))
                hashMap8.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
                val tableInfo8 = TableInfo("t_address_book_sections",
                    hashMap8,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing8: TableInfo = TableInfo.read(db, "t_address_book_sections")
                if (tableInfo8 != existing8) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_address_book_sections(com.quanefen.sight.db.room.dto.AddressBookSectionDto).\n Expected:\n" +
                            tableInfo8 + "\n Found:\n" + existing8)
                }

                val hashMap9: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
                // The key is (fcid, my_cid) with fcid first. rid here is an ordinary column with
                // position 0.
                hashMap9.put("fcid", TableInfo.Column("fcid", "TEXT", true, 1, null, 1))
                hashMap9.put("rid", TableInfo.Column("rid", "TEXT", true, 0, null, 1))
                hashMap9.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 2, null, 1))
                hashMap9.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                hashMap9.put("chat_room_operate_status", TableInfo.Column("chat_room_operate_status", "TEXT", true, 0, null, 1))
                hashMap9.put("master_cid", TableInfo.Column("master_cid", "TEXT", true, 0, null, 1))
                hashMap9.put("lodestone_path", TableInfo.Column("lodestone_path", "TEXT", true, 0, null, 1))
                hashMap9.put("crest_base_path", TableInfo.Column("crest_base_path", "TEXT", true, 0, null, 1))
                hashMap9.put("crest_frame_path", TableInfo.Column("crest_frame_path", "TEXT", true, 0, null, 1))
                hashMap9.put("crest_symbol_path", TableInfo.Column("crest_symbol_path", "TEXT", true, 0, null, 1))
                val tableInfo9 = TableInfo("t_fc_details",
                    hashMap9,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing9: TableInfo = TableInfo.read(db, "t_fc_details")
                if (tableInfo9 != existing9) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_fc_details(com.quanefen.sight.db.room.dto.FcDetailDto).\n Expected:\n" +
                            tableInfo9 + "\n Found:\n" + existing9)
                }

                val hashMap10: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                // my_cid alone has key position 1, matching the single-row-per-my_cid key in the
                // CREATE statement.
                hashMap10.put("my_cid", TableInfo.Column("my_cid", "TEXT", true, 1, null, 1))
                hashMap10.put("interval", TableInfo.Column("interval", "TEXT", true, 0, null, 1))
                hashMap10.put("time_range", TableInfo.Column("time_range", "TEXT", true, 0, null, 1))
                hashMap10.put("time_range_value", TableInfo.Column("time_range_value", "TEXT", true, 0, null, 1))
                val tableInfo10 = TableInfo("t_market_sales_notification",
                    hashMap10,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing10: TableInfo = TableInfo.read(db, "t_market_sales_notification")
                if (tableInfo10 != existing10) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_market_sales_notification(com.quanefen.sight.db.room.dto.MarketSalesNotificationDto).\n Expected:\n" +
                            tableInfo10 + "\n Found:\n" + existing10)
                }

                val hashMap11: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                // cid is the only key column. warning, maintenance and data are plain NOT NULL
                // TEXT columns.
                hashMap11.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap11.put("warning", TableInfo.Column("warning", "TEXT", true, 0, null, 1))
                hashMap11.put("maintenance", TableInfo.Column("maintenance", "TEXT", true, 0, null, 1))
                hashMap11.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val tableInfo11 = TableInfo("t_tomestone_datas",
                    hashMap11,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing11: TableInfo = TableInfo.read(db, "t_tomestone_datas")
                if (tableInfo11 != existing11) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_tomestone_datas(com.quanefen.sight.db.room.dto.TomestoneWidgetDto).\n Expected:\n" +
                            tableInfo11 + "\n Found:\n" + existing11)
                }

                val hashMap12: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                // wid is the only key. cid and config are NOT NULL TEXT, so each wid maps to
                // exactly one cid and one config.
                hashMap12.put("wid", TableInfo.Column("wid", "TEXT", true, 1, null, 1))
                hashMap12.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap12.put("config", TableInfo.Column("config", "TEXT", true, 0, null, 1))
                val tableInfo12 = TableInfo("t_tomestone_widget_relations",
                    hashMap12,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing12: TableInfo = TableInfo.read(db, "t_tomestone_widget_relations")
                if (tableInfo12 != existing12) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_tomestone_widget_relations(com.quanefen.sight.db.room.dto.TomestoneWidgetRelationDto).\n Expected:\n" +
                            tableInfo12 + "\n Found:\n" + existing12)
                }

                val hashMap13: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                // This has the same four-column shape as t_tomestone_datas but is checked as its
                // own table, with its own entity name in the message.
                hashMap13.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap13.put("warning", TableInfo.Column("warning", "TEXT", true, 0, null, 1))
                hashMap13.put("maintenance", TableInfo.Column("maintenance", "TEXT", true, 0, null, 1))
                hashMap13.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val tableInfo13 = TableInfo("t_scrip_datas",
                    hashMap13,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing13: TableInfo = TableInfo.read(db, "t_scrip_datas")
                if (tableInfo13 != existing13) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_scrip_datas(com.quanefen.sight.db.room.dto.ScripWidgetDto).\n Expected:\n" +
                            tableInfo13 + "\n Found:\n" + existing13)
                }

                val hashMap14: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                // This has the same wid-keyed shape as the tomestone relation table, validated
                // separately.
                hashMap14.put("wid", TableInfo.Column("wid", "TEXT", true, 1, null, 1))
                hashMap14.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap14.put("config", TableInfo.Column("config", "TEXT", true, 0, null, 1))
                val tableInfo14 = TableInfo("t_scrip_widget_relations",
                    hashMap14,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing14: TableInfo = TableInfo.read(db, "t_scrip_widget_relations")
                if (tableInfo14 != existing14) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_scrip_widget_relations(com.quanefen.sight.db.room.dto.ScripWidgetRelationDto).\n Expected:\n" +
                            tableInfo14 + "\n Found:\n" + existing14)
                }

                val hashMap15: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                hashMap15.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                // npc_id is key position 2 after cid. Dropping it from the key would let a second
                // row for the same cid collide.
                hashMap15.put("npc_id", TableInfo.Column("npc_id", "INTEGER", true, 2, null, 1))
                hashMap15.put("warning", TableInfo.Column("warning", "TEXT", true, 0, null, 1))
                hashMap15.put("maintenance", TableInfo.Column("maintenance", "TEXT", true, 0, null, 1))
                hashMap15.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val tableInfo15 = TableInfo("t_satisfaction_datas",
                    hashMap15,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing15: TableInfo = TableInfo.read(db, "t_satisfaction_datas")
                if (tableInfo15 != existing15) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_satisfaction_datas(com.quanefen.sight.db.room.dto.SatisfactionWidgetDto).\n Expected:\n" +
                            tableInfo15 + "\n Found:\n" + existing15)
                }

                val hashMap16: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                hashMap16.put("wid", TableInfo.Column("wid", "TEXT", true, 1, null, 1))
                hashMap16.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap16.put("config", TableInfo.Column("config", "TEXT", true, 0, null, 1))
                val tableInfo16 = TableInfo("t_satisfaction_widget_relations",
                    hashMap16,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing16: TableInfo = TableInfo.read(db, "t_satisfaction_widget_relations")
                if (tableInfo16 != existing16) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_satisfaction_widget_relations(com.quanefen.sight.db.room.dto.SatisfactionWidgetRelationDto).\n Expected:\n" +
                            tableInfo16 + "\n Found:\n" + existing16)
                }

                val hashMap17: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                // The four key columns take positions 1 to 4 in the same order as the PRIMARY KEY
                // clause, and requested_at takes 0.
                hashMap17.put("retainer_id", TableInfo.Column("retainer_id", "TEXT", true, 1, null, 1))
                hashMap17.put("cid", TableInfo.Column("cid", "TEXT", true, 2, null, 1))
                hashMap17.put("class_job", TableInfo.Column("class_job", "TEXT", true, 3, null, 1))
                hashMap17.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 4, null, 1))
                hashMap17.put("requested_at", TableInfo.Column("requested_at", "INTEGER", true, 0, null, 1))
                val tableInfo17 = TableInfo("t_retainer_venture_history",
                    hashMap17,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing17: TableInfo = TableInfo.read(db, "t_retainer_venture_history")
                if (tableInfo17 != existing17) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_retainer_venture_history(com.quanefen.sight.db.room.dto.RetainerVentureHistoryDto).\n Expected:\n" +
                            tableInfo17 + "\n Found:\n" + existing17)
                }

                val hashMap18: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                // Both columns are in the key, so a given quest can be recorded only once per cid.
                hashMap18.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap18.put("quest", TableInfo.Column("quest", "INTEGER", true, 2, null, 1))
                val tableInfo18 = TableInfo("t_completed_quests",
                    hashMap18,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing18: TableInfo = TableInfo.read(db, "t_completed_quests")
                if (tableInfo18 != existing18) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_completed_quests(com.quanefen.sight.db.room.dto.CompletedQuestDto).\n Expected:\n" +
                            tableInfo18 + "\n Found:\n" + existing18)
                }

                val hashMap19: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                // cid is the key and version is a plain NOT NULL TEXT value, giving one stored
                // version per cid.
                hashMap19.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap19.put("version", TableInfo.Column("version", "TEXT", true, 0, null, 1))
                val tableInfo19 = TableInfo("t_last_referenced_resource_version",
                    hashMap19,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing19: TableInfo = TableInfo.read(db, "t_last_referenced_resource_version")
                if (tableInfo19 != existing19) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_last_referenced_resource_version(com.quanefen.sight.db.room.dto.LastReferencedResourceVersionDto).\n Expected:\n" +
                            tableInfo19 + "\n Found:\n" + existing19)
                }

                val hashMap20: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
                hashMap20.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                hashMap20.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap20.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                hashMap20.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
                hashMap20.put("page", TableInfo.Column("page", "INTEGER", true, 0, null, 1))
                // timezone is the only nullable column here, with notNull false. If the file had
                // NOT NULL on it, validation would fail.
                hashMap20.put("timezone", TableInfo.Column("timezone", "INTEGER", false, 0, null, 1))
                val tableInfo20 = TableInfo("t_home_grid_menu",
                    hashMap20,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing20: TableInfo = TableInfo.read(db, "t_home_grid_menu")
                if (tableInfo20 != existing20) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_home_grid_menu(com.quanefen.sight.db.room.dto.HomeGridMenuDto).\n Expected:\n" +
                            tableInfo20 + "\n Found:\n" + existing20)
                }

                val hashMap21: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                // cid is the sole key. The other four columns are all NOT NULL, so every settings
                // row must carry them.
                hashMap21.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap21.put("total_page", TableInfo.Column("total_page", "INTEGER", true, 0, null, 1))
                hashMap21.put("text_color", TableInfo.Column("text_color", "TEXT", true, 0, null, 1))
                hashMap21.put("menu_button_color", TableInfo.Column("menu_button_color", "TEXT", true, 0, null, 1))
                hashMap21.put("wallpaper_nex_key", TableInfo.Column("wallpaper_nex_key", "INTEGER", true, 0, null, 1))
                val tableInfo21 = TableInfo("t_home_style_settings",
                    hashMap21,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing21: TableInfo = TableInfo.read(db, "t_home_style_settings")
                if (tableInfo21 != existing21) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_home_style_settings(com.quanefen.sight.db.room.dto.HomeStyleSettingDto).\n Expected:\n" +
                            tableInfo21 + "\n Found:\n" + existing21)
                }

                val hashMap22: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
                // cid is the sole key, so there is one task-list settings row per cid.
                hashMap22.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null, 1))
                hashMap22.put("default_list", TableInfo.Column("default_list", "TEXT", true, 0, null, 1))
                hashMap22.put("sort_order", TableInfo.Column("sort_order", "TEXT", true, 0, null, 1))
                hashMap22.put("show_unavailable", TableInfo.Column("show_unavailable", "INTEGER", true, 0, null, 1))
                val tableInfo22 = TableInfo("t_venture_task_list_settings",
                    hashMap22,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing22: TableInfo = TableInfo.read(db, "t_venture_task_list_settings")
                if (tableInfo22 != existing22) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_venture_task_list_settings(com.quanefen.sight.db.room.dto.RetainerVentureTaskListSettingDto).\n Expected:\n" +
                            tableInfo22 + "\n Found:\n" + existing22)
                }

                val hashMap23: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
                // id is nullable with key position 1, matching the rowid-alias column in the
                // CREATE statement. The other 14 columns are all NOT NULL.
                hashMap23.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
                hashMap23.put("aid", TableInfo.Column("aid", "TEXT", true, 0, null, 1))
                hashMap23.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null, 1))
                hashMap23.put("base_time", TableInfo.Column("base_time", "TEXT", true, 0, null, 1))
                hashMap23.put("repeat", TableInfo.Column("repeat", "INTEGER", true, 0, null, 1))
                hashMap23.put("hours", TableInfo.Column("hours", "INTEGER", true, 0, null, 1))
                hashMap23.put("mins", TableInfo.Column("mins", "INTEGER", true, 0, null, 1))
                hashMap23.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
                hashMap23.put("sound", TableInfo.Column("sound", "TEXT", true, 0, null, 1))
                hashMap23.put("minutes_before", TableInfo.Column("minutes_before", "INTEGER", true, 0, null, 1))
                hashMap23.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, 1))
                hashMap23.put("device_time_zone", TableInfo.Column("device_time_zone", "TEXT", true, 0, null, 1))
                hashMap23.put("active", TableInfo.Column("active", "INTEGER", true, 0, null, 1))
                hashMap23.put("reserve_time", TableInfo.Column("reserve_time", "INTEGER", true, 0, null, 1))
                hashMap23.put("supposed_time", TableInfo.Column("supposed_time", "INTEGER", true, 0, null, 1))
                val tableInfo23 = TableInfo("t_eorzea_alarms",
                    hashMap23,
                    HashSet<TableInfo.ForeignKey>(0),
                    HashSet<TableInfo.Index>(0))
                val existing23: TableInfo = TableInfo.read(db, "t_eorzea_alarms")
                if (tableInfo23 != existing23) {
                    return RoomOpenHelper.ValidationResult(false,
                        "t_eorzea_alarms(com.quanefen.sight.db.room.dto.EorzeaAlarmDto).\n Expected:\n" +
                            tableInfo23 + "\n Found:\n" + existing23)
                }

                // Reached only when all 23 tables matched their expected description.
                return RoomOpenHelper.ValidationResult(true,
                    null)
            }
        },
            "8f682fe8eaf973ede44f7fea96f559af",
            "5c90a11ac47af04dc3f094952b2e3f24")
        // The context and name come from Room's configuration. Under SupportSQLiteOpenHelper, a
        // null name gives an in-memory database.
        val context: Context = config.context
        val str: String? = config.name
        // The two false flags leave the no-backup-directory option and the data-loss-on-recovery
        // option off.
        val configuration = SupportSQLiteOpenHelper.Configuration(
            context,
            str,
            res,
            false,
            false)
        // The factory from the configuration creates the helper. The file is opened later, on
        // first access, which is when the RoomOpenHelper callbacks above run.
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /** Deletes every row of every table in one transaction, then checkpoints and compacts the file. */
    override fun clearAllTables() {
        // Throws if called on the main thread, unless the builder allowed queries there.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // If the caller already holds a transaction, this one nests inside it, and the deletes
            // commit only when the outer transaction does.
            super.beginTransaction()
            // DELETE keeps the tables and room_master_table, so the schema and the stored identity
            // hash survive and only the rows go.
            _db.execSQL("DELETE FROM `t_firestorechat_rooms`")
            _db.execSQL("DELETE FROM `t_firestorechat_messages`")
            _db.execSQL("DELETE FROM `t_firestorechat_reactions`")
            _db.execSQL("DELETE FROM `t_firestorechat_stamps`")
            _db.execSQL("DELETE FROM `t_firestorechat_members`")
            _db.execSQL("DELETE FROM `t_firestorechat_room_local_values`")
            _db.execSQL("DELETE FROM `t_address_books`")
            _db.execSQL("DELETE FROM `t_address_book_sections`")
            _db.execSQL("DELETE FROM `t_fc_details`")
            _db.execSQL("DELETE FROM `t_market_sales_notification`")
            _db.execSQL("DELETE FROM `t_tomestone_datas`")
            _db.execSQL("DELETE FROM `t_tomestone_widget_relations`")
            _db.execSQL("DELETE FROM `t_scrip_datas`")
            _db.execSQL("DELETE FROM `t_scrip_widget_relations`")
            _db.execSQL("DELETE FROM `t_satisfaction_datas`")
            _db.execSQL("DELETE FROM `t_satisfaction_widget_relations`")
            _db.execSQL("DELETE FROM `t_retainer_venture_history`")
            _db.execSQL("DELETE FROM `t_completed_quests`")
            _db.execSQL("DELETE FROM `t_last_referenced_resource_version`")
            _db.execSQL("DELETE FROM `t_home_grid_menu`")
            _db.execSQL("DELETE FROM `t_home_style_settings`")
            _db.execSQL("DELETE FROM `t_venture_task_list_settings`")
            _db.execSQL("DELETE FROM `t_eorzea_alarms`")
            // Success is marked only after all 23 deletes. A failure in any one of them skips
            // this, and endTransaction rolls all of them back.
            super.setTransactionSuccessful()
        } finally {
            // This runs whether or not a delete threw. The checkpoint and VACUUM below still run
            // before any exception propagates.
            super.endTransaction()
            // A full checkpoint copies write-ahead-log content back into the main file before
            // VACUUM rewrites it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No auto-migrations are declared, so the spec map is unused and the list is empty. Moving
     * past version 16 needs a manual migration or destructive fallback.
     */
    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> {
        return Arrays.asList<Migration>()
    }

    /**
     * Empty because no auto-migration exists that would need a spec class from the builder.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

    /**
     * Lists each of the 24 DAO interfaces with an empty list of converter classes. Room checks
     * this against the converters given to the builder, and empty lists mean none has to be
     * supplied.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map.put(FirestoreChatRoomDao::class.java, Collections.emptyList())
        map.put(FirestoreChatMessageDao::class.java, Collections.emptyList())
        map.put(FirestoreChatReactionDao::class.java, Collections.emptyList())
        map.put(FirestoreChatStampDao::class.java, Collections.emptyList())
        map.put(FirestoreChatMemberDao::class.java, Collections.emptyList())
        map.put(FirestoreChatRoomLocalValueDao::class.java, Collections.emptyList())
        map.put(FirestoreChatRoomListDao::class.java, Collections.emptyList())
        map.put(AddressBookCharacterDao::class.java, Collections.emptyList())
        map.put(AddressBookSectionDao::class.java, Collections.emptyList())
        map.put(FcDetailDao::class.java, Collections.emptyList())
        map.put(MarketSalesNotificationDao::class.java, Collections.emptyList())
        map.put(TomestoneWidgetDao::class.java, Collections.emptyList())
        map.put(TomestoneWidgetRelationDao::class.java, Collections.emptyList())
        map.put(ScripWidgetDao::class.java, Collections.emptyList())
        map.put(ScripWidgetRelationDao::class.java, Collections.emptyList())
        map.put(SatisfactionWidgetDao::class.java, Collections.emptyList())
        map.put(SatisfactionWidgetRelationDao::class.java, Collections.emptyList())
        map.put(RetainerVentureHistoryDao::class.java, Collections.emptyList())
        map.put(CompletedQuestDao::class.java, Collections.emptyList())
        map.put(LastReferencedResourceVersionDao::class.java, Collections.emptyList())
        map.put(HomeGridMenuDao::class.java, Collections.emptyList())
        map.put(HomeStyleSettingDao::class.java, Collections.emptyList())
        map.put(RetainerVentureTaskListSettingDao::class.java, Collections.emptyList())
        map.put(EorzeaAlarmDao::class.java, Collections.emptyList())
        return map
    }

    /**
     * The field is typed AddressBookCharacterDao_Impl while the return type is
     * AddressBookCharacterDao. Swapping the implementation means changing both the field and the
     * constructor call.
     */
    override fun addressBookCharacterDao(): AddressBookCharacterDao {
        if (_addressBookCharacterDao != null) {
            return _addressBookCharacterDao!!
        }
        synchronized(this) {
            if (_addressBookCharacterDao == null) {
                _addressBookCharacterDao = AddressBookCharacterDao_Impl(this)
            }
            return _addressBookCharacterDao!!
        }
    }

    /**
     * This getter uses the shared monitor, but its null check is on _addressBookSectionDao alone.
     * Other DAOs being ready does not make this one ready.
     */
    override fun addressBookSectionDao(): AddressBookSectionDao {
        if (_addressBookSectionDao != null) {
            return _addressBookSectionDao!!
        }
        synchronized(this) {
            if (_addressBookSectionDao == null) {
                _addressBookSectionDao = AddressBookSectionDao_Impl(this)
            }
            return _addressBookSectionDao!!
        }
    }

    /**
     * The second null test inside the lock is what stops two CompletedQuestDao_Impl objects from
     * being created when two threads make their first call together.
     */
    override fun completedQuestDao(): CompletedQuestDao {
        if (_completedQuestDao != null) {
            return _completedQuestDao!!
        }
        synchronized(this) {
            if (_completedQuestDao == null) {
                _completedQuestDao = CompletedQuestDao_Impl(this)
            }
            return _completedQuestDao!!
        }
    }

    /**
     * EorzeaAlarmDao_Impl is built on first use only. A database object whose alarm DAO is never
     * requested never constructs it.
     */
    override fun eorzeaAlarmDao(): EorzeaAlarmDao {
        if (_eorzeaAlarmDao != null) {
            return _eorzeaAlarmDao!!
        }
        synchronized(this) {
            if (_eorzeaAlarmDao == null) {
                _eorzeaAlarmDao = EorzeaAlarmDao_Impl(this)
            }
            return _eorzeaAlarmDao!!
        }
    }

    /**
     * The first call constructs FcDetailDao_Impl with this database. Every later call, from any
     * thread, returns that same reference.
     */
    override fun fcDetailDao(): FcDetailDao {
        if (_fcDetailDao != null) {
            return _fcDetailDao!!
        }
        synchronized(this) {
            if (_fcDetailDao == null) {
                _fcDetailDao = FcDetailDao_Impl(this)
            }
            return _fcDetailDao!!
        }
    }

    /**
     * The !! on the fast path relies on the field never going back to null once set. That holds
     * because no code in this class assigns null to it.
     */
    override fun firestoreChatMemberDao(): FirestoreChatMemberDao {
        if (_firestoreChatMemberDao != null) {
            return _firestoreChatMemberDao!!
        }
        synchronized(this) {
            if (_firestoreChatMemberDao == null) {
                _firestoreChatMemberDao = FirestoreChatMemberDao_Impl(this)
            }
            return _firestoreChatMemberDao!!
        }
    }

    /**
     * The cache returns this DAO through the FirestoreChatMessageDao interface, and
     * getRequiredTypeConverters keys its entry by that same interface.
     */
    override fun firestoreChatMessageDao(): FirestoreChatMessageDao {
        if (_firestoreChatMessageDao != null) {
            return _firestoreChatMessageDao!!
        }
        synchronized(this) {
            if (_firestoreChatMessageDao == null) {
                _firestoreChatMessageDao = FirestoreChatMessageDao_Impl(this)
            }
            return _firestoreChatMessageDao!!
        }
    }

    /**
     * FirestoreChatReactionDao and its _Impl are imported from the dao package rather than
     * app.dao, but the caching works exactly as in the other getters.
     */
    override fun firestoreChatReactionDao(): FirestoreChatReactionDao {
        if (_firestoreChatReactionDao != null) {
            return _firestoreChatReactionDao!!
        }
        synchronized(this) {
            if (_firestoreChatReactionDao == null) {
                _firestoreChatReactionDao = FirestoreChatReactionDao_Impl(this)
            }
            return _firestoreChatReactionDao!!
        }
    }

    /**
     * Like every getter here, this overrides an accessor declared on SightRoomDatabase, so callers
     * reach it through that base type.
     */
    override fun firestoreChatRoomDao(): FirestoreChatRoomDao {
        if (_firestoreChatRoomDao != null) {
            return _firestoreChatRoomDao!!
        }
        synchronized(this) {
            if (_firestoreChatRoomDao == null) {
                _firestoreChatRoomDao = FirestoreChatRoomDao_Impl(this)
            }
            return _firestoreChatRoomDao!!
        }
    }

    override fun firestoreChatRoomLocalValueDao(): FirestoreChatRoomLocalValueDao {
        if (_firestoreChatRoomLocalValueDao != null) {
            return _firestoreChatRoomLocalValueDao!!
        }
        synchronized(this) {
            if (_firestoreChatRoomLocalValueDao == null) {
                _firestoreChatRoomLocalValueDao = FirestoreChatRoomLocalValueDao_Impl(this)
            }
            return _firestoreChatRoomLocalValueDao!!
        }
    }
}
