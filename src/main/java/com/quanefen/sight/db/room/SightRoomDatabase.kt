/*
 * Declares the Room database that supplies the app's DAOs from one generated implementation. Every
 * DAO is reached through an abstract getter that Room implements, and all but one also have a
 * plain forwarding method under a shorter name, so callers can use either name and receive
 * whatever the abstract getter returns. The forwarding methods hold no state and add no logic.
 */
package com.quanefen.sight.db.room

import androidx.room.RoomDatabase
import app.dao.AddressBookBulkDao
import app.dao.AddressBookLocalDao
import app.dao.AddressBookRecordDao
import app.dao.ChatMemberQueryDao
import app.dao.ItemDao
import app.dao.ItemDao2
import app.dao.MessageDao
import app.dao.QueueDao
import app.dao.QuestCompletionDao
import dao.ChatRoomQueries
import dao.FirestoreChatReactionDao
import app.dao.ReportDao
import app.dao.ResourceDao
import app.dao.ResourceVersionDao
import app.dao.RetainerDao
import app.dao.RetainerTaskDao
import app.dao.SatisfactionCache
import app.dao.SatisfactionStore
import app.dao.ScripRepository
import app.dao.SettingsDao
import app.dao.TaskDao
import app.dao.TomestoneDao
import app.dao.WidgetConfigDao
import app.dao.WidgetRelationRepository

/**
 * Kept abstract and extending RoomDatabase so Room's code generator can supply the concrete
 * subclass; instances come from Room's database builder rather than a direct constructor call.
 */
abstract class SightRoomDatabase : RoomDatabase() {
    /**
     * Room only accepts argument-free abstract methods that return a DAO type here. Any other
     * shape fails code generation. The shorter names beside them are the same DAOs.
     */
    abstract fun firestoreChatStampDao(): QueueDao
    /**
     * Being non-abstract, the forwarding methods are ignored by Room's generator; each simply
     * calls its getter, so changing a DAO's type means changing both lines of a pair.
     */
    fun queueDao(): QueueDao = firestoreChatStampDao()
    /**
     * Getter names do not follow the types they return, as homeGridMenuDao returning a SettingsDao
     * shows, so pick a getter by its return type rather than by its name.
     */
    abstract fun homeGridMenuDao(): SettingsDao
    fun settingsDao(): SettingsDao = homeGridMenuDao()
    abstract fun homeStyleSettingDao(): AddressBookLocalDao
    fun addressBookLocalDao(): AddressBookLocalDao = homeStyleSettingDao()
    abstract fun lastReferencedResourceVersionDao(): ResourceVersionDao
    fun resourceVersionDao(): ResourceVersionDao = lastReferencedResourceVersionDao()
    abstract fun marketSalesNotificationDao(): ResourceDao
    fun resourceDao(): ResourceDao = marketSalesNotificationDao()
    abstract fun retainerVentureHistoryDao(): QuestCompletionDao
    fun questCompletionDao(): QuestCompletionDao = retainerVentureHistoryDao()
    abstract fun retainerVentureTaskListSettingDao(): RetainerDao
    fun retainerDao(): RetainerDao = retainerVentureTaskListSettingDao()
    abstract fun firestoreChatRoomListDao(): ChatRoomQueries
    fun recordLookup(): ChatRoomQueries = firestoreChatRoomListDao()
    abstract fun satisfactionWidgetRelationDao(): SatisfactionCache
    fun satisfactionCache(): SatisfactionCache = satisfactionWidgetRelationDao()
    abstract fun satisfactionWidgetDao(): ItemDao2
    fun itemDao2(): ItemDao2 = satisfactionWidgetDao()
    abstract fun scripWidgetDao(): WidgetConfigDao
    fun widgetConfigDao(): WidgetConfigDao = scripWidgetDao()
    abstract fun scripWidgetRelationDao(): ScripRepository
    fun scripRepository(): ScripRepository = scripWidgetRelationDao()
    abstract fun tomestoneWidgetDao(): TomestoneDao
    fun tomestoneDao(): TomestoneDao = tomestoneWidgetDao()
    abstract fun tomestoneWidgetRelationDao(): ReportDao
    fun reportDao(): ReportDao = tomestoneWidgetRelationDao()
    abstract fun addressBookCharacterDao(): ItemDao
    fun itemDao(): ItemDao = addressBookCharacterDao()
    abstract fun addressBookSectionDao(): AddressBookBulkDao
    fun addressBookBulkDao(): AddressBookBulkDao = addressBookSectionDao()
    abstract fun completedQuestDao(): AddressBookRecordDao
    fun addressBookRecordDao(): AddressBookRecordDao = completedQuestDao()
    abstract fun eorzeaAlarmDao(): RetainerTaskDao
    fun retainerTaskDao(): RetainerTaskDao = eorzeaAlarmDao()
    abstract fun fcDetailDao(): TaskDao
    fun taskDao(): TaskDao = fcDetailDao()
    abstract fun firestoreChatMemberDao(): SatisfactionStore
    fun satisfactionStore(): SatisfactionStore = firestoreChatMemberDao()
    abstract fun firestoreChatMessageDao(): ChatMemberQueryDao
    fun chatMemberQueryDao(): ChatMemberQueryDao = firestoreChatMessageDao()
    /**
     * FirestoreChatReactionDao has no forwarding method, so callers reach it only through this
     * getter.
     */
    abstract fun firestoreChatReactionDao(): FirestoreChatReactionDao
    abstract fun firestoreChatRoomDao(): WidgetRelationRepository
    fun widgetRelationRepository(): WidgetRelationRepository = firestoreChatRoomDao()
    abstract fun firestoreChatRoomLocalValueDao(): MessageDao
    /**
     * Adding a DAO means adding an abstract getter here; Room generates its body, while any
     * forwarding name has to be written by hand.
     */
    fun messageDao(): MessageDao = firestoreChatRoomLocalValueDao()
}
