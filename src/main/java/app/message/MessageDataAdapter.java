/*
 * Converts message objects to and from a JSON tree wrapped in an envelope whose "type" member
 * names the message kind and whose "properties" member holds the object's own fields. Reading
 * looks up the type string in a fixed table, picks the matching class and hands the properties
 * node to the context for conversion. Writing runs the same table in reverse and delegates field
 * output to the context's converter. The two tables are exact inverses, so a type added or changed
 * in one must be mirrored in the other or round trips will fail.
 */
package app.message;

import json.JsonNode;
import json.TreeSerializer;
import json.ConverterFactoryConfig;
import json.JsonValueNode;
import json.JsonNullNode;
import json.JsonObjectWrapper;
import json.TreeDeserializer;

import com.google.gson.JsonParseException;

import model.ChatRoomBackgroundRecord;
import model.ChatRoomIconRecord;
import model.ChatRoomKickedRecord;
import model.ChatRoomNameRecord;
import model.GroupChatCreatedRecord;
import model.GroupChatMemberLeftRecord;
import app.model.MessageRecord;
import model.MessageTextRecord;
import app.model.NoticeRecord;
import model.StampRecord;

import collection.ObjectMap;

import tree.ContextFactory;
import tree.TreeWriter;

import app.data.QuoteMessage;
import app.data.TextOnlyMessage;
import data.StampMessage;

/** Reads and writes message payloads as a {"type", "properties"} envelope. */
public final class MessageDataAdapter<T> implements TreeDeserializer<T>, TreeSerializer<T> {

    /**
     * Expects an object node. The properties node is passed on unchanged, so its shape is whatever
     * the chosen class's conversion accepts. For example,
     * {"type":"MessageDataStamp","properties":{...}} becomes a MessageRecord.
     */
    @Override
    public final T deserialize(JsonNode jsonElement, ContextFactory.Context context) throws JsonParseException {
        ObjectMap<String, JsonNode> asJsonObject = jsonElement.asObject().members;
        String type = asJsonObject.get("type").asString();
        JsonNode properties = asJsonObject.get("properties");

        try {
            // The string switch matches exact, case-sensitive values, so "messagedatastamp" falls
            // to the default branch.
            switch (type) {
                case "MessageDataGroupChatCreated":
                    return context.deserialize(properties, GroupChatCreatedRecord.class);
                case "MessageDataGroupChatMemberAdded":
                    return context.deserialize(properties, ChatRoomNameRecord.class);
                case "MessageDataGroupChatMemberLeft":
                    return context.deserialize(properties, GroupChatMemberLeftRecord.class);
                case "MessageDataChatRoomNameChanged":
                    return context.deserialize(properties, ChatRoomIconRecord.class);
                case "MessageDataChatRoomIconChanged":
                    return context.deserialize(properties, MessageTextRecord.class);
                case "MessageDataChatRoomBackgroundChanged":
                    return context.deserialize(properties, ChatRoomBackgroundRecord.class);
                case "MessageDataChatRoomKicked":
                    return context.deserialize(properties, StampRecord.class);
                case "MessageDataStamp":
                    return context.deserialize(properties, MessageRecord.class);
                case "MessageDataText":
                    return context.deserialize(properties, NoticeRecord.class);
                case "MessageDataQuote":
                    return context.deserialize(properties, ChatRoomKickedRecord.class);
                case "ChatSendStampData":
                    return context.deserialize(properties, TextOnlyMessage.class);
                case "ChatSendTextData":
                    return context.deserialize(properties, StampMessage.class);
                case "ChatSendQuoteData":
                    return context.deserialize(properties, QuoteMessage.class);
                default:
                    // Any other type is not a known message type and is rejected.
                    throw new ClassNotFoundException(type);
            }
        } catch (ClassNotFoundException e) {
            // Wrapping the lookup failure leaves callers with one parse exception type, with the
            // offending type string in the message and the original exception as the cause.
            throw new JsonParseException("Class not found: " + type, e);
        }
    }

    /**
     * Builds the envelope for any object. The type comes from the object's exact runtime class, so
     * a subclass of a mapped class is not matched. It is written under its own fully qualified
     * name, which deserialize then rejects.
     */
    @Override
    public final JsonObjectWrapper serialize(T anyThing, ContextFactory.Context context) {
        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper();
        // Unmapped classes keep their class name as the type.
        String name = anyThing.getClass().getName();
        // Each branch compares full class names, including the package, and the first match wins.
        // Because every mapped class appears once, the order does not change the result.
        if (name.equals(GroupChatCreatedRecord.class.getName())) {
            name = "MessageDataGroupChatCreated";
        } else if (name.equals(ChatRoomNameRecord.class.getName())) {
            name = "MessageDataGroupChatMemberAdded";
        } else if (name.equals(GroupChatMemberLeftRecord.class.getName())) {
            name = "MessageDataGroupChatMemberLeft";
        } else if (name.equals(ChatRoomIconRecord.class.getName())) {
            name = "MessageDataChatRoomNameChanged";
        } else if (name.equals(MessageTextRecord.class.getName())) {
            name = "MessageDataChatRoomIconChanged";
        } else if (name.equals(ChatRoomBackgroundRecord.class.getName())) {
            name = "MessageDataChatRoomBackgroundChanged";
        } else if (name.equals(StampRecord.class.getName())) {
            name = "MessageDataChatRoomKicked";
        } else if (name.equals(MessageRecord.class.getName())) {
            name = "MessageDataStamp";
        } else if (name.equals(NoticeRecord.class.getName())) {
            name = "MessageDataText";
        } else if (name.equals(ChatRoomKickedRecord.class.getName())) {
            name = "MessageDataQuote";
        } else if (name.equals(TextOnlyMessage.class.getName())) {
            name = "ChatSendStampData";
        } else if (name.equals(StampMessage.class.getName())) {
            name = "ChatSendTextData";
        } else if (name.equals(QuoteMessage.class.getName())) {
            name = "ChatSendQuoteData";
        }

        ObjectMap<String, JsonNode> members = jsonObjectWrapper.members;
        members.put("type", new JsonValueNode(name));

        ConverterFactoryConfig converter = context.converter();
        TreeWriter treeWriter = new TreeWriter();
        // The converter is given the runtime class, not the declared type T, which matches the
        // class the type name was derived from.
        converter.write(anyThing, anyThing.getClass(), treeWriter);
        JsonNode jsonTree = treeWriter.result();
        // A null tree is replaced with the null node, so the envelope always carries a
        // "properties" member for deserialize to read back.
        members.put("properties", jsonTree != null ? jsonTree : JsonNullNode.INSTANCE);
        return jsonObjectWrapper;
    }
}
