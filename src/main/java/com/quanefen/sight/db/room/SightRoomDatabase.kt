package com.quanefen.sight.db.room

import androidx.room.RoomDatabase
import app.dao.AddressBookBulkDao
import app.dao.AddressBookLocalDao
import app.dao.AddressBookRecordDao
import app.dao.ChatMemberQueryDao
import app.dao.ItemDao
import app.dao.ItemDao2
import app.dao.MessageDao
import app.dao.MessageStore
import app.dao.QueueDao
import app.dao.QuestCompletionDao
import app.dao.RecordLookup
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
 * Room generates the concrete subclass, so instances come from Room's builder rather than direct
 * construction. Each abstract method returns the generated DAO bound to that database instance.
 */
abstract class SightRoomDatabase : RoomDatabase() {
    /**
     * Room only accepts argument-free abstract methods that return a DAO type here. Any other
     * shape fails code generation.
     */
    abstract fun queueDao(): QueueDao
    abstract fun settingsDao(): SettingsDao
    abstract fun addressBookLocalDao(): AddressBookLocalDao
    abstract fun resourceVersionDao(): ResourceVersionDao
    abstract fun resourceDao(): ResourceDao
    abstract fun questCompletionDao(): QuestCompletionDao
    abstract fun retainerDao(): RetainerDao
    abstract fun recordLookup(): RecordLookup
    abstract fun satisfactionCache(): SatisfactionCache
    abstract fun itemDao2(): ItemDao2
    abstract fun widgetConfigDao(): WidgetConfigDao
    abstract fun scripRepository(): ScripRepository
    abstract fun tomestoneDao(): TomestoneDao
    abstract fun reportDao(): ReportDao
    abstract fun itemDao(): ItemDao
    abstract fun addressBookBulkDao(): AddressBookBulkDao
    abstract fun addressBookRecordDao(): AddressBookRecordDao
    abstract fun retainerTaskDao(): RetainerTaskDao
    abstract fun taskDao(): TaskDao
    abstract fun satisfactionStore(): SatisfactionStore
    abstract fun chatMemberQueryDao(): ChatMemberQueryDao
    abstract fun messageStore(): MessageStore
    abstract fun widgetRelationRepository(): WidgetRelationRepository
    abstract fun messageDao(): MessageDao
}
