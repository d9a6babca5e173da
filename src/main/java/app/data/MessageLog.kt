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
     * LinkedHashMap keeps date groups in first-added order, which fixes the order of the output.
     */
    var logs: MutableMap<String, MutableList<ChatMessage>> = LinkedHashMap<String, MutableList<ChatMessage>>()
    val entries = ArrayList<LogEntry>()

    interface RecordSource {
        fun findRecord(characterId: String): AddressBookCharacter2?
    }

    companion object {
        // Builds the date header message shown above a group of messages
        fun copyMessage(chatMessage: ChatMessage, str: String): ChatMessage {
            val copy = ChatMessage(
                chatMessage.rid,
                chatMessage.getMyChannelId(),
                chatMessage.getMyChannelId(),
                str,
                startOfDay(chatMessage.getCreatedAtMs())
            )
            copy.rid = chatMessage.rid
            copy.setChannelId(chatMessage.getMyChannelId())
            copy.setMyChannelId(chatMessage.getMyChannelId())
            copy.markAsDateline()
            copy.text = str
            copy.setCreatedAtMs(startOfDay(chatMessage.getCreatedAtMs()))
            return copy
        }

        // Timestamps from earlier years map to 0
        fun startOfDay(j: Long): Long {
            val instance = Calendar.getInstance()
            // Read the current year before setTimeInMillis moves the calendar to j.
            val j2 = instance.get(Calendar.YEAR).toLong()
            instance.setTimeInMillis(j)
            val i = instance.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so +1 gives the month the pattern expects.
            val i2 = instance.get(Calendar.MONTH) + 1
            val i3 = instance.get(Calendar.DAY_OF_MONTH)
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
            if (i < j2) {
                return 0
            }
            return try {
                // Parsing that date at 00:00:00.000 in the default zone gives local midnight of
                // j's day.
                simpleDateFormat.parse(i.toString() + "/" + i2 + "/" + i3 + " 00:00:00.000").time
            } catch (e: ParseException) {
                0
            }
        }
    }

    fun buildEntries() {
        for (next in logs.entries) {
            val value = next.value
            // addToGroup creates every list with one message, so value[0] exists.
            entries.add(LogEntry(copyMessage(value[0], next.key), next.key))
            if (value.size > 0) {
                for (chatMessage in value) {
                    entries.add(LogEntry(chatMessage, next.key))
                }
            }
        }
    }

    fun formatDateLabel(j: Long): String {
        val calendar = Calendar.getInstance()
        val i = calendar.get(Calendar.YEAR)
        // Today's year and day are taken before the calendar is moved to j.
        val i2 = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.setTimeInMillis(j)
        val i3 = calendar.get(Calendar.YEAR)
        val i4 = calendar.get(Calendar.DAY_OF_YEAR)
        // The year test runs first, so an earlier year's same day-of-year never reads as today.
        val str: String = if (i3 < i) {
            "format_message_log_before_this_year"
        } else if (i4 == i2) {
            "format_message_log_today"
        } else if (i4 == i2 - 1) {
            "format_message_log_yesterday"
        } else {
            "format_message_log_before_yesterday"
        }
        // The expanded text is also the group key in addToGroup, so messages sharing a label share
        // one group.
        return ResourceUtil.expandTemplate(context, str, null, StringUtils.dateArgs(j))
    }

    fun toMessage(characterItem: CharacterItem): ChatMessage {
        val chatMessage = characterItem.message
        // Only SYSTEM messages get member names resolved and their text rebuilt.
        if (MessageType.fromCode(chatMessage.type) === MessageType.SYSTEM) {
            val arrayList: ArrayList<String> = ArrayList<String>()
            val parseMemberList = parseMemberList(chatMessage)
            for (next in parseMemberList) {
                // Without a provider no names resolve, and the stored member list stays as it was.
                val records: RecordSource = provider ?: continue
                val findRecord = records.findRecord(next)
                if (findRecord != null) {
                    val characterName: String
                    // Blocked or blacklisted characters are shown by the mask string, not their
                    // name.
                    if (findRecord.isBlockedOrBlackList) {
                        characterName = ResourceUtil.formatString(context, "common_mask_character", null)
                    } else {
                        characterName = findRecord.characterName
                    }
                    arrayList.add(characterName)
                }
            }
            if (arrayList.isNotEmpty()) {
                storeMemberList(chatMessage, arrayList)
            }
            val entry1 = chatMessage
            // This changes characterItem.message in place before ChatMessage(characterItem) is
            // built.
            entry1.text = ChatInfoText.buildGroupLogMessage(entry1.subType, parseGroupList(entry1))
        }
        return ChatMessage(characterItem)
    }

    fun toEntries(list: ArrayList<CharacterItem>): ArrayList<LogEntry> {
        val arrayList = ArrayList<LogEntry>()
        for (next in list) {
            val entry1 = toMessage(next)
            val formatDateLabel = formatDateLabel(entry1.getCreatedAtMs())
            arrayList.add(LogEntry(entry1, formatDateLabel))
        }
        return arrayList
    }

    fun loadEntries(list: List<CharacterItem>?): ArrayList<LogEntry> {
        // Logs is rebuilt on every load; null input leaves it empty and returns no entries.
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
            // buildEntries also appends to entries; ret is built separately in the same shape.
            buildEntries()
            for (next2 in logs.entries) {
                val value = next2.value
                // Each group yields its date header first, then its messages.
                ret.add(LogEntry(copyMessage(value[0], next2.key), next2.key))
                if (value.size > 0) {
                    for (chatMessage in value) {
                        ret.add(LogEntry(chatMessage, next2.key))
                    }
                }
            }
        } else {
            // An empty list still gets today's group through a placeholder, so one header is
            // returned.
            val entry2 = ChatMessage()
            entry2.setCreatedAtMs(System.currentTimeMillis())
            addToGroup(entry2, logs)
            for (next3 in logs.entries) {
                ret.add(LogEntry(copyMessage(next3.value[0], next3.key), next3.key))
            }
        }
        return ret
    }

    fun addToGroup(entry: ChatMessage, map: MutableMap<String, MutableList<ChatMessage>>) {
        val formatDateLabel = formatDateLabel(entry.getCreatedAtMs())
        if (!map.containsKey(formatDateLabel)) {
            map[formatDateLabel] = arrayListOf<ChatMessage>(entry)
            return
        }
        val value = map.getValue(formatDateLabel)
        for ((i, chatMessage) in value.withIndex()) {
            // A message with the same uuid and channelId replaces the earlier one and keeps its
            // position.
            if (chatMessage.uuid == entry.uuid && chatMessage.getChannelId() == entry.getChannelId()) {
                value[i] = entry
                return
            }
        }
        value.add(entry)
    }

    class LogEntry(var message: ChatMessage, val key: String) :
        Serializable
}
