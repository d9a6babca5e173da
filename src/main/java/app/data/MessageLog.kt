/*
 * Turns chat items into a log grouped by date. toMessage rewrites system messages with resolved
 * member names, and addToGroup files each message in logs under its formatted day label.
 * buildEntries and loadEntries then flatten the groups so that each group starts with a dateline
 * header from copyMessage. loadEntries clears the shared state first, so other calls that append
 * to it rely on that clear.
 */
package app.data

import address.book.ChatInfoText
import android.content.Context
import app.chat.ChatMessage
import app.dto.AddressBookCharacter2
import app.dto.parseGroupList
import app.dto.parseMemberList
import app.dto.storeMemberList
import i6.MessageType
import com.quanefen.sight.common.util.ResourceUtil
import sound.CharacterItem
import v4.StringUtils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

open class MessageLog(val context: Context, val provider: RecordSource?) : Serializable {
    /**
     * Maps a day label to its messages; LinkedHashMap keeps groups in the order their first
     * message arrived, which sets the header order in the flat lists.
     */
    var logs: MutableMap<String, MutableList<ChatMessage>> = LinkedHashMap<String, MutableList<ChatMessage>>()
    val entries = ArrayList<LogEntry>()

    /**
     * Looks up a member id's record; with a null provider, no names are resolved.
     */
    interface RecordSource {
        fun findRecord(characterId: String): AddressBookCharacter2?
    }

    companion object {
        // Builds the date header message shown above a group of messages
        fun copyMessage(chatMessage: ChatMessage, label: String): ChatMessage {
            val copy = ChatMessage(
                chatMessage.rid,
                chatMessage.getMyChannelId(),
                chatMessage.getMyChannelId(),
                label,
                startOfDay(chatMessage.getCreatedAtMs())
            )
            // The header takes rid and channel from the source message and the label as its text,
            // and is dated at the start of the source message's day.
            copy.rid = chatMessage.rid
            copy.setChannelId(chatMessage.getMyChannelId())
            copy.setMyChannelId(chatMessage.getMyChannelId())
            copy.markAsDateline()
            copy.text = label
            copy.setCreatedAtMs(startOfDay(chatMessage.getCreatedAtMs()))
            return copy
        }

        // Timestamps from earlier years map to 0
        fun startOfDay(timeMs: Long): Long {
            val instance = Calendar.getInstance()
            // Read the current year before setTimeInMillis moves the calendar to timeMs.
            val currentYear = instance.get(Calendar.YEAR).toLong()
            instance.setTimeInMillis(timeMs)
            val year = instance.get(Calendar.YEAR)
            val month = instance.get(Calendar.MONTH) + 1
            val day = instance.get(Calendar.DAY_OF_MONTH)
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
            if (year < currentYear) {
                return 0
            }
            return try {
                // Parsing that date at 00:00:00.000 in the default zone gives local midnight of
                // timeMs's day.
                simpleDateFormat.parse(year.toString() + "/" + month + "/" + day + " 00:00:00.000").time
            } catch (e: ParseException) {
                0
            }
        }
    }

    /**
     * Appends without clearing, so a second call without loadEntries' clear duplicates every
     * group. value[0] exists because addToGroup only stores lists that hold a message.
     */
    fun buildEntries() {
        for (next in logs.entries) {
            val value = next.value
            entries.add(LogEntry(copyMessage(value[0], next.key), next.key))
            if (value.size > 0) {
                for (chatMessage in value) {
                    entries.add(LogEntry(chatMessage, next.key))
                }
            }
        }
    }

    /**
     * If today is day 100 of this year, day 100 gives the today template, day 99 yesterday and day
     * 42 before-yesterday, while any earlier year gives before-this-year. The expanded text
     * becomes the group key in logs.
     */
    fun formatDateLabel(timeMs: Long): String {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Today's year and day are taken before the calendar is moved to timeMs.
        val today = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.setTimeInMillis(timeMs)
        val year = calendar.get(Calendar.YEAR)
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val templateKey: String = if (year < currentYear) {
            "format_message_log_before_this_year"
        } else if (dayOfYear == today) {
            "format_message_log_today"
        } else if (dayOfYear == today - 1) {
            "format_message_log_yesterday"
        } else {
            "format_message_log_before_yesterday"
        }
        return ResourceUtil.expandTemplate(context, templateKey, null, StringUtils.dateArgs(timeMs))
    }

    fun toMessage(characterItem: CharacterItem): ChatMessage {
        val chatMessage = characterItem.message
        // Only system messages are rewritten; other types pass through unchanged.
        if (MessageType.fromCode(chatMessage.type) === MessageType.SYSTEM) {
            val memberNames: ArrayList<String> = ArrayList<String>()
            val parseMemberList = parseMemberList(chatMessage)
            for (next in parseMemberList) {
                // Without a provider, every id is skipped; ids that have no record are dropped.
                val records: RecordSource = provider ?: continue
                val findRecord = records.findRecord(next)
                if (findRecord != null) {
                    val characterName: String
                    if (findRecord.isBlockedOrBlackList) {
                        characterName = ResourceUtil.formatString(context, "common_mask_character", null)
                    } else {
                        characterName = findRecord.characterName
                    }
                    memberNames.add(characterName)
                }
            }
            // Stored names are replaced only when at least one of them was resolved.
            if (memberNames.isNotEmpty()) {
                storeMemberList(chatMessage, memberNames)
            }
            // The text is set on the object read from characterItem.message, before
            // ChatMessage(characterItem) is built.
            chatMessage.text = ChatInfoText.buildGroupLogMessage(chatMessage.subType, parseGroupList(chatMessage))
        }
        return ChatMessage(characterItem)
    }

    /**
     * Ungrouped variant: one entry per item, keyed by its own label, with no headers; logs and
     * entries stay untouched.
     */
    fun toEntries(list: ArrayList<CharacterItem>): ArrayList<LogEntry> {
        val result = ArrayList<LogEntry>()
        for (next in list) {
            val message = toMessage(next)
            val label = formatDateLabel(message.getCreatedAtMs())
            result.add(LogEntry(message, label))
        }
        return result
    }

    fun loadEntries(list: List<CharacterItem>?): ArrayList<LogEntry> {
        // Both clears run before the null check, so even a null list empties the stored state.
        logs.clear()
        entries.clear()
        if (list == null) {
            return ArrayList()
        }
        val ret = ArrayList<LogEntry>()
        if (list.isNotEmpty()) {
            for (next in list) {
                addToGroup(toMessage(next), logs)
            }
            // Fills entries; ret is then built the same way, with the same messages in the same
            // order but its own header objects.
            buildEntries()
            for (group in logs.entries) {
                val value = group.value
                ret.add(LogEntry(copyMessage(value[0], group.key), group.key))
                if (value.size > 0) {
                    for (chatMessage in value) {
                        ret.add(LogEntry(chatMessage, group.key))
                    }
                }
            }
        } else {
            // An empty list still yields one header: a blank message stamped now gives today's
            // label. Only that header goes into ret, and entries stays empty.
            val placeholder = ChatMessage()
            placeholder.setCreatedAtMs(System.currentTimeMillis())
            addToGroup(placeholder, logs)
            for (group in logs.entries) {
                ret.add(LogEntry(copyMessage(group.value[0], group.key), group.key))
            }
        }
        return ret
    }

    fun addToGroup(entry: ChatMessage, map: MutableMap<String, MutableList<ChatMessage>>) {
        val label = formatDateLabel(entry.getCreatedAtMs())
        if (!map.containsKey(label)) {
            map[label] = arrayListOf<ChatMessage>(entry)
            return
        }
        val value = map.getValue(label)
        for ((i, chatMessage) in value.withIndex()) {
            // A message with the same uuid and channel replaces the earlier one in place and keeps
            // its position. Only the same label's group is searched.
            if (chatMessage.uuid == entry.uuid && chatMessage.getChannelId() == entry.getChannelId()) {
                value[i] = entry
                return
            }
        }
        value.add(entry)
    }

    /**
     * key is the group's date label, on headers as well as on messages.
     */
    class LogEntry(var message: ChatMessage, val key: String) :
        Serializable
}
