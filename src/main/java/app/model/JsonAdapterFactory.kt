/*
 * Converts message payloads to and from a two-field JSON object, "type" plus "properties", for
 * Gson. The TYPES table maps each short type name to a payload class. Writing looks up the name by
 * the payload's exact runtime class; reading resolves the name back to a class and lets Gson fill
 * it from "properties". Both directions read the same table, so a name written by serialize
 * resolves in deserialize only if the table knows the name or the class.
 */
package app.model

import app.data.QuoteMessage
import app.data.TextOnlyMessage
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import data.StampMessage
import model.ChatRoomBackgroundRecord
import model.ChatRoomIconRecord
import model.ChatRoomKickedRecord
import model.ChatRoomNameRecord
import model.GroupChatCreatedRecord
import model.GroupChatMemberLeftRecord
import model.MessageTextRecord
import model.StampRecord
import java.lang.reflect.Type

/**
 * Gson adapter for message payloads ([JsonValue]) in API replies: they travel as a
 * {"type", "properties"} envelope, where type names the payload class (the same names
 * MessageDataAdapter uses for stored payloads).
 */
class JsonAdapterFactory : JsonSerializer<Any>, JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // A reply whose payload is not a JSON object fails here, before any type lookup.
        val envelope = json.asJsonObject
        val type = envelope.get("type")?.asString ?: throw JsonParseException("Missing payload type")
        // Short names are tried first. Class.forName runs with initialize false, so naming a class
        // does not run its static initializers, and a class outside TYPES is still rejected.
        val cls = TYPES[type] ?: try {
            // Any other type is taken as the fully qualified name of one of the known payload classes.
            Class.forName(type, false, JsonAdapterFactory::class.java.classLoader).takeIf { it in TYPES.values }
                ?: throw JsonParseException("Unknown payload type: $type")
        } catch (e: ClassNotFoundException) {
            // Wraps only a missing class; the unknown-type exception thrown above passes through
            // unchanged.
            throw JsonParseException("Class not found: $type", e)
        }
        return context.deserialize(envelope.get("properties"), cls)
    }

    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The match is on the exact class, so a subclass of a listed class is written under its
        // fully qualified name.
        val name = TYPES.entries.firstOrNull { it.value == src.javaClass }?.key ?: src.javaClass.name
        return JsonObject().apply {
            add("type", JsonPrimitive(name))
            add("properties", context.serialize(src, src.javaClass) ?: JsonNull.INSTANCE)
        }
    }

    companion object {
        /**
         * The map is linked, so its entries are scanned in this order.
         */
        private val TYPES: Map<String, Class<*>> = linkedMapOf(
            "MessageDataGroupChatCreated" to GroupChatCreatedRecord::class.java,
            "MessageDataGroupChatMemberAdded" to ChatRoomNameRecord::class.java,
            "MessageDataGroupChatMemberLeft" to GroupChatMemberLeftRecord::class.java,
            "MessageDataChatRoomNameChanged" to ChatRoomIconRecord::class.java,
            "MessageDataChatRoomIconChanged" to MessageTextRecord::class.java,
            "MessageDataChatRoomBackgroundChanged" to ChatRoomBackgroundRecord::class.java,
            "MessageDataChatRoomKicked" to StampRecord::class.java,
            "MessageDataStamp" to MessageRecord::class.java,
            "MessageDataText" to NoticeRecord::class.java,
            "MessageDataQuote" to ChatRoomKickedRecord::class.java,
            "ChatSendStampData" to TextOnlyMessage::class.java,
            "ChatSendTextData" to StampMessage::class.java,
            "ChatSendQuoteData" to QuoteMessage::class.java,
        )
    }
}
