/*
 * Confirms a chosen character by checking a per-region service status endpoint, then sending a
 * login request and, on a successful response, rebuilding the local app database while carrying
 * selected data across. confirmCharacter records the id, shows loading, resolves the endpoint for
 * the selected data center and launches fetchServerStatus on AppDispatchers.cpu. An HTTP 200 leads
 * to loginWithRegion, and other outcomes show an error and hide loading. The login callback
 * snapshots data, drops and recreates tables, writes the snapshots back and refreshes the view.
 * The characterId field is set in confirmCharacter and read later by loginWithRegion, so
 * confirmCharacter must run first.
 */
package com.quanefen.sight.presenter

import android.content.Context
import android.support.v4.media.session.a_2
import app.activity.SightDataCache
import app.alarm.ScheduleNotifications
import app.api.requests.BaseApiProvider
import app.api.requests.LoginProvider
import app.api.requests.LoginRegionCallback
import app.api.requests.PostCharacterCoroutine
import app.db.tasks.FavoriteItemWriter
import app.db.tasks.NewsNotificationRepository
import app.db.tasks.SearchHistoryBatchWriter
import app.message.DatabaseHelper
import app.model2.SearchHistoryDto
import lodestone.CharacterRecord
import app.schedule.CharacterUrlListener
import app.schedule2.AlarmScheduleRepository
import app.sight.repository.RefreshView
import address.book.ErrorDialogHelper
import json.ConverterFactoryConfig
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.AppDataDao
import com.quanefen.sight.db.dao.app.BadgeCountDao
import com.quanefen.sight.db.dao.app.CharacterDao
import com.quanefen.sight.db.dao.app.FavoriteMarketItemDao
import com.quanefen.sight.db.dao.app.FellowshipBbsDao
import com.quanefen.sight.db.dao.app.FellowshipDao
import com.quanefen.sight.db.dao.app.FellowshipDetailDao
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao
import com.quanefen.sight.db.dao.app.FellowshipMemberDao
import com.quanefen.sight.db.dao.app.GsonBackedDao
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.db.dao.app.MasterDataDao
import com.quanefen.sight.db.dao.app.NewsNotificationSettingDao
import com.quanefen.sight.db.dao.app.NotificationDao
import com.quanefen.sight.db.dao.app.RetainerDao
import com.quanefen.sight.db.dao.app.ScheduleDao
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import com.quanefen.sight.db.dao.app.SightConstantsDao
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.db.dao.app.SightTableDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.reflect.TypeToken
import dc.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList

/**
 * Holds the context for alarm cancellation and the view it reports loading, errors and refreshes
 * to; all database work goes through static helpers rather than injected state.
 */
class CharacterConfirmationPresenter(private val mContext: Context, private val characterConfirmationView: RefreshView) {
    /**
     * Set on each confirmCharacter call and read by the login request, so a second confirmation
     * before the first login is built overwrites the id that request uses.
     */
    private var characterId = ""

    /**
     * Entry point: shows loading at once, then either reports a bad endpoint synchronously and
     * returns, or hands the status check to a coroutine, so the caller never blocks on the
     * network.
     */
    fun confirmCharacter(characterId: String) {
        characterConfirmationView.showLoading(true)

        this.characterId = characterId

        val preference = "select_data_center"
        // Selected data center key, later used to pick this region's status endpoint from the map
        // below.
        val region = SettingUtil.getString2(preference)
        val preference1 = "service_status_endpoints"
        // JSON text mapping each region key to its status URL, read from the same settings store
        // as the region.
        val serviceStatusEndpoints = SettingUtil.getString2(preference1)
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which
        // erasure would otherwise drop, so the parser can build a typed map.
        val type = object : TypeToken<Map<String, String>>() {}.type
        val serviceStatusEndpointMapper: Map<String, String> = ConverterFactoryConfig().parseMap(serviceStatusEndpoints, TypeToken.get(type))
        // A region missing from the map yields null, and a null or malformed value makes the URL
        // constructor throw; both cases land in the catch below.
        val serviceStatusEndpoint = try {
            URL(serviceStatusEndpointMapper[region])
        } catch (e: Exception) {
            // The exception is turned into an error key for the view, and loading is hidden before
            // returning, so the spinner never stays up on this path.
            val errorKey = ErrorDialogHelper.getThrowableErrorKey(e)
            e.toString()
            characterConfirmationView.showErrorMessage(errorKey, null)
            characterConfirmationView.hideLoading()
            return
        }

        // A fresh scope is built per call and not kept, so the presenter holds no handle to the
        // launched job; the blocking HTTP call in fetchServerStatus runs off the caller's thread.
        val scope = CoroutineScope(AppDispatchers.cpu)
        scope.launch {
            fetchServerStatus(serviceStatusEndpoint)
        }
    }

    /**
     * Performs a blocking GET against the status endpoint and branches on the status code; it must
     * not run on the main thread because reading responseCode waits for the network.
     */
    fun fetchServerStatus(serviceStatusEndpoint: URL) {
        // The connection is wrapped for Firebase Performance Monitoring network tracing and cast
        // back to HttpURLConnection so the method and status code can be set and read.
        val connection = (FirebasePerfUrlConnection.instrument(serviceStatusEndpoint.openConnection()) as HttpURLConnection)
        // Built with this presenter and the endpoint so error dialogs shown below get a listener
        // that has both.
        val urlListener = CharacterUrlListener(this, serviceStatusEndpoint)
        try {
            connection.run {
                requestMethod = "GET"
                // Reading responseCode sends the request, which is why requestMethod is assigned
                // first; a network failure here throws into the outer catch.
                val responseCode = this.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        // Only a 200 continues to login; the login request is asynchronous, so
                        // this returns before the login result arrives.
                        this@CharacterConfirmationPresenter.loginWithRegion()
                    }
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        // A 500 is reported with a fixed message key instead of a mapped category,
                        // and shows a plain message rather than a dialog.
                        characterConfirmationView.showErrorMessage("SERVER_ERROR_REGION_UNAVAILABLE", null)
                        characterConfirmationView.hideLoading()
                    }
                    else -> {
                        // Any other code, for example 404 or 503, is passed to
                        // SightDataCache.findCategory and the result is wrapped in an ApiException
                        // so the same dialog path as thrown errors is used.
                        val findCategory = SightDataCache.findCategory(responseCode)
                        characterConfirmationView.showErrorDialog(ApiException(findCategory), urlListener)
                        characterConfirmationView.hideLoading()
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
            // Connection and I/O failures reach the view as an error dialog with the same listener
            // as a non-200 status, followed by hiding loading.
            characterConfirmationView.showErrorDialog(e, urlListener)
            characterConfirmationView.hideLoading()
        } finally {
            // Runs on every path, including after the login request has been queued, since the
            // status connection is not needed once its code has been read.
            connection.disconnect()
        }
    }

    /**
     * Builds the login request for the stored characterId and queues it; all database rebuild work
     * happens inside the callback, not in this method.
     */
    private fun loginWithRegion() {
        val instance = LoginProvider.getInstance()
        // The request carries the character id and the fixed string "EU", with a callback that
        // receives a nullable LoginRegionResponse.
        val param = BaseApiProvider.ApiRequestData(
                PostCharacterCoroutine(characterId, "eu".uppercase()),
                null,
                LoginRegionCallback { response: LoginRegionResponse? ->
                    response?.let {
                        val characterInfo = SettingUtil.getAppCharacter()
                        // The reset only runs when an app character is already stored; with none,
                        // the callback goes straight to refresh().
                        characterInfo?.let {
                            SettingUtil.remove("app_character")
                            // Today's scheduled alarms are cancelled before the schedule and alarm
                            // tables are dropped below.
                            ScheduleNotifications.cancelTodayAlarms(mContext)

                            // Keep the data that has to survive the table reset
                            val tokenUpdateTime = AlarmScheduleRepository.getLastUpdateTime("token")
                            val resourceUrlUpdateTime = AlarmScheduleRepository.getLastUpdateTime("resource-url")
                            val newsNotifications = NewsNotificationRepository.loadNewsNotifications()
                            val recordDbHelper = DatabaseHelper.fetchDefaultDbHelper(SightApplication.instance.applicationContext, "app.db")
                            var recordsBeforeReset: List<CharacterRecord>? = null
                            if (recordDbHelper != null) {
                                val openDatabase: SQLiteDatabase = a_2.p(recordDbHelper, recordDbHelper.key, "PRAGMA main.locking_mode = NORMAL")
                                try {
                                    // Records listed through SightDao are kept in memory here and
                                    // written back one by one after the tables are recreated.
                                    recordsBeforeReset = SightDao(1, openDatabase).listForMode() as List<CharacterRecord>
                                    openDatabase.setTransactionSuccessful()
                                } finally {
                                    // endTransaction in finally closes out the transaction even
                                    // when the read throws, so the database is not left
                                    // mid-transaction.
                                    openDatabase.endTransaction()
                                }
                            }

                            // The search history is read with a raw query instead of the DAO,
                            // ordered newest first by searchedAt.
                            val searchHistoryDbHelper = DatabaseHelper.fetchDefaultDbHelper(SightApplication.instance.applicationContext, "app.db")
                            var searchHistoryRows: ArrayList<SearchHistoryDto>? = null
                            if (searchHistoryDbHelper != null) {
                                val openDatabase: SQLiteDatabase = a_2.p(searchHistoryDbHelper, searchHistoryDbHelper.key, "PRAGMA main.locking_mode = NORMAL")
                                try {
                                    val historyType = SearchHistoryDao.TYPE_DEFAULT
                                    val cursor: Cursor = openDatabase.query("t_search_history", null, null, null, null, null, " searchedAt DESC")
                                    val rows = ArrayList<SearchHistoryDto>()
                                    try {
                                        // Each cursor row is converted with
                                        // SearchHistoryDao.toSearchHistory; an empty table leaves
                                        // an empty list rather than null.
                                        while (cursor.moveToNext()) {
                                            val mapSearchHistoryRow = SearchHistoryDao.toSearchHistory(cursor)
                                            rows.add(mapSearchHistoryRow)
                                        }
                                    } finally {
                                        // The cursor is closed in its own finally so it is
                                        // released before the enclosing transaction ends.
                                        cursor.close()
                                    }
                                    // searchHistoryRows stays null only if the helper was null;
                                    // the rewrite below treats that as an empty list.
                                    searchHistoryRows = rows

                                    openDatabase.setTransactionSuccessful()
                                } finally {
                                    openDatabase.endTransaction()
                                }
                            }

                            val baseContext = SightApplication.instance.baseContext
                            val defaultDbHelper = DatabaseHelper.fetchDefaultDbHelper(baseContext, "app.db")
                            // The file name decides whether the rebuild runs; for "sight.sqlite"
                            // or "game.sqlite" no table is dropped, yet the saved data is still
                            // written back afterward.
                            val fileName = defaultDbHelper.fileName
                            // Recreate the tables of the app database
                            if (fileName != "sight.sqlite" && fileName != "game.sqlite") {
                                // A second helper for the resolved file name supplies the key used
                                // to open the writable database.
                                val fileDbHelper = DatabaseHelper.fetchDefaultDbHelper(defaultDbHelper.context, fileName)
                                val writableDatabase = defaultDbHelper.getWritableDatabase(fileDbHelper?.key)
                                // Each table is dropped with IF EXISTS and then recreated, either
                                // inline or through its DAO's createTables, so the sequence
                                // succeeds on a fresh or partial schema.
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_character")
                                writableDatabase.execSQL("CREATE TABLE t_character(" + "cid            TEXT PRIMARY KEY NOT NULL," + "accid          INTEGER NOT NULL," + "name           TEXT NOT NULL," + "dcName         TEXT NOT NULL," + "world          TEXT NOT NULL," + "portrait       TEXT NOT NULL," + "skills         BLOB," + "gc             BLOB," + "fc             BLOB," + "classJob       TEXT," + "jobStone       BLOB," + "lodestonecid   TEXT" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule_member")
                                // ScheduleDao.createTables runs right after both schedule tables
                                // are dropped, and the item, retainer and favorite market item
                                // tables follow the same pattern.
                                ScheduleDao.createTables(writableDatabase)
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_item")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_item_status")
                                ItemListDao.createTables(writableDatabase)
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_retainer")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_listing_retainer_selection")
                                RetainerDao.createTables(writableDatabase)
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_listing_expiry")
                                writableDatabase.execSQL("CREATE TABLE " + "t_market_listing_expiry(" + "itemId     String PRIMARY KEY," + "catalogId  INTEGER NOT NULL," + "createdAt  BIGINT NOT NULL" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_update")
                                writableDatabase.execSQL("CREATE TABLE t_update(" + "type TEXT PRIMARY KEY NOT NULL," + "updated INTEGER" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_lodestone_news")
                                writableDatabase.execSQL("CREATE TABLE t_lodestone_news(" + "language   TEXT PRIMARY KEY NOT NULL," + "queriedAt  BIGINT DEFAULT 0," + "updatedAt  BIGINT DEFAULT 0," + "viewedAt   BIGINT DEFAULT 0" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_schedule_alarm_setting")
                                writableDatabase.execSQL("CREATE TABLE " + "t_schedule_alarm_setting(" + "sid          TEXT PRIMARY KEY," + "fireDateTime LONG NOT NULL," + "alarmKey     INTEGER NOT NULL" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_notification_badge_count")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_notification_badge_ids")
                                // Badge tables are dropped first, so IF NOT EXISTS here always
                                // creates them anew within this sequence.
                                writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(" + "type   TEXT NOT NULL PRIMARY KEY," + "count  INTEGER NOT NULL " + ");")
                                writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(" + "type   TEXT NOT NULL," + "id     TEXT NOT NULL, " + "PRIMARY KEY (type, id) " + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_news_notification_settings")
                                writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(" + "language   TEXT NOT NULL," + "categories TEXT " + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_news_notifications")
                                writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(" + "url                TEXT PRIMARY KEY NOT NULL, " + "category           TEXT, " + "title              TEXT, " + "createdAt          BIGINT, " + "dialogDisplayTime  BIGINT " + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_character_world")
                                writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(" + "loginStatusCode    INTEGER ," + "getBagFlag         BOOLEAN ," + "world              TEXT ," + "currentWorld       TEXT " + ");")
                                val lastUpdated = SearchHistoryDao.TYPE_DEFAULT
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_online_character")
                                writableDatabase.execSQL("CREATE TABLE t_online_character(" + "cid            TEXT PRIMARY KEY NOT NULL" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship")
                                writableDatabase.execSQL("CREATE TABLE t_fellowship (" + "fid TEXT PRIMARY KEY NOT NULL ," + "name TEXT ," + "main_activity INTEGER ," + "sub_activity1 INTEGER ," + "sub_activity2 INTEGER ," + "enquete_started_at BIGINT ," + "enquete_answer_period BIGINT ," + "enquete_answered_at BIGINT ," + "bbs_last_updated_at BIGINT ," + "bbs_last_updated_character_name TEXT ," + "hierarchy INTEGER ," + "updated_at BIGINT" + ");")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_timestamp")
                                // The fid and type pair is the key, so one timestamp row exists
                                // per fellowship per type.
                                writableDatabase.execSQL("CREATE TABLE t_fellowship_timestamp (" + "fid TEXT KEY NOT NULL, " + "type TEXT KEY NOT NULL, " + "timestamp BIGINT, " + "PRIMARY KEY (fid, type));")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_detail")
                                writableDatabase.execSQL("CREATE TABLE t_fellowship_detail (" + "fid TEXT PRIMARY KEY NOT NULL ," + "name TEXT ," + "main_activity INTEGER ," + "sub_activity1 INTEGER ," + "sub_activity2 INTEGER ," + "memo BLOB ," + "member_count INTEGER ," + "topic TEXT ," + "enquete_started_at BIGINT ," + "enquete_sentence TEXT ," + "enquete_answer_period BIGINT ," + "enquete_answered_at BIGINT ," + "bbs_last_updated_at BIGINT ," + "member_last_updated_at BIGINT ," + "general_last_updated_at BIGINT ," + "hierarchy INTEGER ," + "leader_character_id TEXT ," + "leader_character_name TEXT ," + "leader_character_world TEXT ," + "modify_last_updated_at BIGINT" + ");")
                                val insertBbsColumnCount = FellowshipBbsDao.INSERT_BBS_COLUMN_COUNT
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_bbs")
                                writableDatabase.execSQL("CREATE TABLE t_fellowship_bbs (" + "fid TEXT ," + "cid TEXT ," + "name TEXT ," + "world TEXT ," + "emote_id INTEGER ," + "text TEXT ," + "created_at BIGINT ," + "PRIMARY KEY (fid, cid, created_at));")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_members")
                                writableDatabase.execSQL("CREATE TABLE t_fellowship_members (" + "fid TEXT ," + "cid TEXT ," + "name TEXT ," + "world TEXT ," + "hierarchy INTEGER ," + "joined_at BIGINT ," + "PRIMARY KEY (fid, cid, joined_at));")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_fellowship_enquete")
                                writableDatabase.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_favorite_market_item")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_market_item_check_times")
                                FavoriteMarketItemDao.createTables(writableDatabase)
                                val historyColumnCount = SearchHistoryDao.TYPE_DEFAULT
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_search_history")
                                // Recreated with the same columns the earlier query read, so the
                                // saved rows can be written back unchanged; the (type, searchText)
                                // key permits one row per text per type.
                                writableDatabase.execSQL("CREATE TABLE t_search_history(" + "type       INTEGER NOT NULL," + "searchText TEXT NOT NULL," + "searchedAt BIGINT," + "PRIMARY KEY (type, searchText)" + ");")
                                // The chat room, message and chat send tables are only dropped
                                // here; nothing in this method recreates them.
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_chat_room")
                                val distinctByColumn = SearchHistoryDao.TYPE_DEFAULT
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_message")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_message_hide")
                                writableDatabase.execSQL("DROP TABLE IF EXISTS t_chat_send")
                            }

                            // Restores the two update times captured before the drop, so the
                            // rebuilt t_update table keeps them.
                            AlarmScheduleRepository.saveUpdateTime(tokenUpdateTime, "token")
                            AlarmScheduleRepository.saveUpdateTime(resourceUrlUpdateTime, "resource-url")
                            // Notifications are saved back one at a time through
                            // NewsNotificationRepository, and a null or empty list writes nothing.
                            if (newsNotifications != null && newsNotifications.isNotEmpty()) {
                                val iterator = newsNotifications.iterator()
                                while (true) {
                                    if (iterator.hasNext()) {
                                        val next = iterator.next()
                                        NewsNotificationRepository.saveNewsNotification(next)
                                    } else {
                                        break
                                    }
                                }
                            }

                            // Each saved record gets its own helper, database and transaction, so
                            // a failure part way leaves earlier records committed.
                            for (record in recordsBeforeReset!!) {
                                val applicationContext = SightApplication.instance.applicationContext
                                val favoriteItemWriter = FavoriteItemWriter(record)
                                val writerDbHelper = DatabaseHelper.fetchDefaultDbHelper(applicationContext, "app.db")
                                var written: Any? = null
                                if (writerDbHelper != null) {
                                    val openDatabase: SQLiteDatabase = a_2.p(writerDbHelper, writerDbHelper.key, "PRAGMA main.locking_mode = NORMAL")
                                    try {
                                        // FavoriteItemWriter is built from one saved record and
                                        // executed against the open database inside that
                                        // transaction.
                                        written = favoriteItemWriter.execute(openDatabase)
                                        openDatabase.setTransactionSuccessful()
                                    } finally {
                                        openDatabase.endTransaction()
                                    }
                                }
                                written as Boolean
                            }

                            val applicationContext1 = SightApplication.instance.applicationContext
                            // All saved search rows are written in one batch and one transaction;
                            // a missing list becomes an empty ArrayList, so the writer always
                            // receives a list.
                            val searchHistoryBatchWriter = SearchHistoryBatchWriter(searchHistoryRows ?: ArrayList())
                            val writerDbHelper1 = DatabaseHelper.fetchDefaultDbHelper(applicationContext1, "app.db")
                            var written1: Any? = null
                            if (writerDbHelper1 != null) {
                                val openDatabase: SQLiteDatabase = a_2.p(writerDbHelper1, writerDbHelper1.key, "PRAGMA main.locking_mode = NORMAL")
                                try {
                                    written1 = searchHistoryBatchWriter.execute(openDatabase)
                                    openDatabase.setTransactionSuccessful()
                                } finally {
                                    openDatabase.endTransaction()
                                }
                            }
                            written1 as Boolean
                            // Two more settings are cleared only on this reset path, after the
                            // database rewrite finishes.
                            SettingUtil.remove("address_book_request_id")
                            SettingUtil.remove("visible_online_status")
                        }
                        // Called for every non-null response, whether or not the reset above ran.
                        characterConfirmationView.refresh()
                    }
                },
                null,
                null,
                false,
                true,
                null)

        // Queues the request and returns immediately; the callback above runs once the response
        // arrives.
        instance.requestAsync(param)
    }
}
