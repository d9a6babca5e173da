// Stand-in for the app's API server: the chat's API calls. The chat store itself is the Firestore stand-in
// (stubs/java/com/google/firebase/firestore): this back end reads and writes the project's documents there
// (DocumentStore.forProject) as a real back end writes its database, and runs its message trigger there.
package stubs.server;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat rooms, groups and the free company chat. The chat store holds:
 * chatrooms/{rid} (a talk or group room: its type, name, icon and memberCids) with its messages,
 * characters/{cid}/chatrooms/{rid} (each member's view of a room: push, display status, read time),
 * fc-chatrooms/{rid} with its messages, and characters/{cid}/fc-chatroom/{fcid} (the member's free
 * company and its chat, "close" until the company's master opens it).
 */
public final class ChatArea extends Area {
    static final int CHAT_NOT_MEMBER = 1009;
    static final int ROLE_INVALID = 1024;
    static final int NOT_MEMBER = 1025;

    /** What the chat back end keeps beside the chat store: the reports it received. */
    static final class ChatState implements java.io.Serializable {
        final List<Map<String, Object>> reports = new ArrayList<>();
    }

    /** The chat's documents in the store of the server's Firebase project: emptied and seeded with the characters' rooms, its trigger set. */
    @Override
    void start(ServerState state) {
        DocumentStore store = store(state);
        for (String collection : List.of("characters", ROOMS, FC_ROOMS)) {
            store.deleteCollection(collection);
        }
        seed(state, store);
        store.setTrigger("chat", (path, after) -> messageWritten(state, store, path, after));
    }

    static DocumentStore store(ServerState state) {
        return DocumentStore.forProject(state.firebaseProject);
    }

    /** The reports received so far (kind, room, message, category, reason), oldest first. */
    public static List<Map<String, Object>> reports(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(state.area(ChatState.class, ChatState::new).reports);
        }
    }

    /** Another member writes a text message to a room, as that member's app does; the trigger then updates the members' rooms. */
    public static void postMessage(ServerState state, String rooms, String rid, String cid, String text) {
        Map<String, Object> message = message(cid, "text", "", text, List.of(), Timestamp.now());
        store(state).write(Map.of(rooms + "/" + rid + "/messages/" + message.get("uuid"), message));
    }

    static final String ROOMS = "chatrooms";
    static final String FC_ROOMS = "fc-chatrooms";

    @Override
    boolean route(Call call) throws IOException {
        if (!call.path.startsWith("/chat/") && !call.path.startsWith("/chatrooms/")) {
            return false;
        }
        if (call.noCharacter(call.chosen)) {
            return true;
        }
        DocumentStore store = store(call.state);
        String me = call.chosen.id;
        if (call.is("POST", "/chat/talks")) {
            createTalk(call, store, me, call.jsonBody().getAsJsonObject().get("talkMemberCid").getAsString());
        } else if (call.is("PUT", "/chat/talks/{rid}/push-notification") || call.is("PUT", "/chat/groups/{rid}/push-notification")) {
            boolean push = call.jsonBody().getAsJsonObject().get("pushStatus").getAsBoolean();
            setPush(call, store, memberDoc(me, call.segment(2)), push);
        } else if (call.is("POST", "/chat/groups")) {
            createGroup(call, store, me, call.jsonBody().getAsJsonObject());
        } else if (call.is("PUT", "/chat/groups/{rid}/settings")) {
            updateGroup(call, store, me, call.segment(2), call.jsonBody().getAsJsonObject());
        } else if (call.is("POST", "/chat/groups/{rid}/members")) {
            List<String> cids = new ArrayList<>();
            call.jsonBody().getAsJsonArray().forEach(cid -> cids.add(cid.getAsString()));
            changeMembers(call, store, me, call.segment(2), cids, List.of());
        } else if (call.is("DELETE", "/chat/groups/{rid}/members")) {
            String cid = call.jsonBody().getAsJsonObject().get("groupCid").getAsString();
            changeMembers(call, store, me, call.segment(2), List.of(), List.of(cid));
        } else if (call.is("POST", "/chat/groups/{rid}/leave")) {
            leave(call, store, me, call.segment(2));
        } else if (call.is("DELETE", "/chat/groups/{rid}/messages/{mid}")) {
            deleteMessage(call, store, me, ROOMS, call.segment(2), call.segment(4));
        } else if (call.is("POST", "/chat/rooms/read")) {
            for (JsonElement rid : call.jsonBody().getAsJsonArray()) {
                String doc = memberDoc(me, rid.getAsString());
                Map<String, Object> fcRoom = store.read(FC_ROOMS + "/" + rid.getAsString());
                if (fcRoom != null) {
                    doc = "characters/" + me + "/fc-chatroom/" + fcRoom.get("fcid");
                }
                if (store.read(doc) != null) {
                    store.write(Map.of(doc, with(store.read(doc), "lastReadAt", Timestamp.now())));
                }
            }
            call.empty();
        } else if (call.is("POST", "/chatrooms/fc")) {
            openFcChat(call, store, me, call.query.getOrDefault("fcid", ""));
        } else if (call.is("PUT", "/chatrooms/fc/{rid}/push-notification")) {
            String fcid = String.valueOf(store.read(FC_ROOMS + "/" + call.segment(2)) == null ? "" : store.read(FC_ROOMS + "/" + call.segment(2)).get("fcid"));
            boolean push = call.jsonBody().getAsJsonObject().get("pushNotification").getAsBoolean();
            setPush(call, store, "characters/" + me + "/fc-chatroom/" + fcid, push);
        } else if (call.is("DELETE", "/chatrooms/fc/{rid}/messages/{mid}")) {
            deleteMessage(call, store, me, FC_ROOMS, call.segment(2), call.segment(4));
        } else if (call.path.startsWith("/chat/reports/") && call.method.equals("POST")) {
            report(call, store, me);
        } else {
            return false;
        }
        return true;
    }

    // ---- talks and groups

    private void createTalk(Call call, DocumentStore store, String me, String other) throws IOException {
        if (character(call.state, other) == null || other.equals(me)) {
            call.error(400, ApiServer.CHARACTER_INVALID);
            return;
        }
        String rid = null;
        for (Map.Entry<String, Map<String, Object>> room : store.readCollection(ROOMS).entrySet()) {
            List<?> members = (List<?>) room.getValue().get("memberCids");
            if ("talk".equals(room.getValue().get("chatType")) && members.contains(me) && members.contains(other)) {
                rid = room.getKey().substring(ROOMS.length() + 1);
            }
        }
        Timestamp now = Timestamp.now();
        if (rid == null) {
            rid = "t-" + call.state.newId(6);
            store.write(Map.of(ROOMS + "/" + rid, room(rid, "talk", "", 0, "", List.of(me, other), now)));
            store.write(Map.of(memberDoc(other, rid), membership(rid, store.read(ROOMS + "/" + rid), other, now)));
        }
        // A talk deleted from the character's list comes back when it is started again.
        if (store.read(memberDoc(me, rid)) == null) {
            store.write(Map.of(memberDoc(me, rid), membership(rid, store.read(ROOMS + "/" + rid), me, now)));
        }
        call.json(Map.of("data", Map.of("rid", rid), "status", "ok"));
    }

    private void createGroup(Call call, DocumentStore store, String me, JsonObject body) throws IOException {
        List<String> members = new ArrayList<>(List.of(me));
        body.getAsJsonArray("memberCids").forEach(cid -> {
            if (!members.contains(cid.getAsString()) && character(call.state, cid.getAsString()) != null) {
                members.add(cid.getAsString());
            }
        });
        String name = body.get("groupName").getAsString();
        if (name.isBlank() || members.size() < 2) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        String rid = "g-" + call.state.newId(6);
        Timestamp now = Timestamp.now();
        Map<String, Object> room = room(rid, "group", name, body.get("groupIconNo").getAsInt(), body.get("groupIconCid").getAsString(), members, now);
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        writes.put(ROOMS + "/" + rid, room);
        for (String cid : members) {
            writes.put(memberDoc(cid, rid), membership(rid, room, cid, now));
        }
        store.write(writes);
        system(call.state, store, rid, me, "create", members.subList(1, members.size()));
        call.json(Map.of("data", Map.of("rid", rid), "status", "ok"));
    }

    private void updateGroup(Call call, DocumentStore store, String me, String rid, JsonObject body) throws IOException {
        Map<String, Object> room = memberRoom(call, store, me, rid);
        if (room == null) {
            return;
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("groupName", body.get("groupName").getAsString());
        settings.put("groupIconNo", body.get("groupIconNo").getAsLong());
        settings.put("groupIconCid", body.get("groupIconCid").getAsString());
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        room.putAll(settings);
        room.put("updatedAt", Timestamp.now());
        writes.put(ROOMS + "/" + rid, room);
        for (Object cid : (List<?>) room.get("memberCids")) {
            Map<String, Object> doc = store.read(memberDoc((String) cid, rid));
            if (doc != null) {
                doc.putAll(settings);
                doc.put("updatedAt", room.get("updatedAt"));
                writes.put(memberDoc((String) cid, rid), doc);
            }
        }
        store.write(writes);
        call.empty();
    }

    /** Adds and removes members of a group room; each change is told in the room by a system message. */
    private void changeMembers(Call call, DocumentStore store, String me, String rid, List<String> added, List<String> removed) throws IOException {
        Map<String, Object> room = memberRoom(call, store, me, rid);
        if (room == null) {
            return;
        }
        List<String> members = strings(room.get("memberCids"));
        for (String cid : removed) {
            if (!members.contains(cid)) {
                call.error(400, NOT_MEMBER);
                return;
            }
        }
        List<String> joined = new ArrayList<>();
        for (String cid : added) {
            if (!members.contains(cid) && character(call.state, cid) != null) {
                joined.add(cid);
            }
        }
        members.addAll(joined);
        members.removeAll(removed);
        Timestamp now = Timestamp.now();
        room.put("memberCids", members);
        room.put("groupMembersCounts", (long) members.size());
        room.put("updatedAt", now);
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        writes.put(ROOMS + "/" + rid, room);
        for (String cid : members) {
            Map<String, Object> doc = joined.contains(cid) ? membership(rid, room, cid, now) : store.read(memberDoc(cid, rid));
            if (doc != null) {
                doc.put("groupMembersCounts", (long) members.size());
                writes.put(memberDoc(cid, rid), doc);
            }
        }
        // A removed member keeps the room, marked with who removed them.
        for (String cid : removed) {
            Map<String, Object> doc = store.read(memberDoc(cid, rid));
            if (doc != null) {
                doc.put("groupKickerCid", me);
                doc.put("groupKickerName", character(call.state, me).name);
                doc.put("groupKickedAt", now);
                writes.put(memberDoc(cid, rid), doc);
            }
        }
        store.write(writes);
        if (!joined.isEmpty()) {
            system(call.state, store, rid, me, "invite", joined);
        }
        if (!removed.isEmpty()) {
            system(call.state, store, rid, me, "kick", removed);
        }
        call.empty();
    }

    /** Leaves a group room; a talk room is only deleted from the character's list. */
    private void leave(Call call, DocumentStore store, String me, String rid) throws IOException {
        Map<String, Object> room = memberRoom(call, store, me, rid);
        if (room == null) {
            return;
        }
        if ("group".equals(room.get("chatType"))) {
            List<String> members = strings(room.get("memberCids"));
            members.remove(me);
            room.put("memberCids", members);
            room.put("groupMembersCounts", (long) members.size());
            Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
            writes.put(ROOMS + "/" + rid, room);
            for (String cid : members) {
                Map<String, Object> doc = store.read(memberDoc(cid, rid));
                if (doc != null) {
                    doc.put("groupMembersCounts", (long) members.size());
                    writes.put(memberDoc(cid, rid), doc);
                }
            }
            store.write(writes);
            system(call.state, store, rid, me, "leave", List.of(me));
        }
        store.write(mapOf(memberDoc(me, rid), null));
        call.empty();
    }

    /** A member's own message is replaced by a deleted one; another's can't be deleted. */
    private void deleteMessage(Call call, DocumentStore store, String me, String rooms, String rid, String mid) throws IOException {
        Map<String, Object> room = store.read(rooms + "/" + rid);
        Map<String, Object> message = store.read(rooms + "/" + rid + "/messages/" + mid);
        if (room == null || !strings(room.get("memberCids")).contains(me) || message == null || !me.equals(message.get("cid"))) {
            call.error(400, CHAT_NOT_MEMBER);
            return;
        }
        message.put("type", "delete");
        message.put("text", "");
        message.put("updatedAt", Timestamp.now());
        store.write(Map.of(rooms + "/" + rid + "/messages/" + mid, message));
        call.empty();
    }

    private void setPush(Call call, DocumentStore store, String doc, boolean push) throws IOException {
        Map<String, Object> data = store.read(doc);
        if (data == null) {
            call.error(400, CHAT_NOT_MEMBER);
            return;
        }
        store.write(Map.of(doc, with(data, "pushStatus", push)));
        call.json(Map.of("pushStatus", push));
    }

    // ---- the free company chat

    private void openFcChat(Call call, DocumentStore store, String me, String fcid) throws IOException {
        Map<String, Object> fc = store.read("characters/" + me + "/fc-chatroom/" + fcid);
        if (fc == null) {
            call.error(400, NOT_MEMBER);
            return;
        }
        if (!me.equals(fc.get("masterCid"))) {
            call.error(400, ROLE_INVALID);
            return;
        }
        if (fc.get("chatRoom") instanceof DocumentStore.Reference) {
            call.json(Map.of("room", fcRoomDto(fc, me)));
            return;
        }
        String rid = "fc-" + call.state.newId(6);
        List<String> members = new ArrayList<>();
        for (ServerState.AddressList list : fcLists(call.state)) {
            if (fcid(list).equals(fcid)) {
                list.members.forEach(c -> members.add(c.id));
            }
        }
        Timestamp now = Timestamp.now();
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("fcid", fcid);
        room.put("name", fc.get("name"));
        room.put("memberCids", members);
        room.put("createdAt", now);
        room.put("lastMessageAt", new Timestamp(0, 0));
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        writes.put(FC_ROOMS + "/" + rid, room);
        for (String cid : members) {
            Map<String, Object> doc = store.read("characters/" + cid + "/fc-chatroom/" + fcid);
            if (doc != null) {
                doc.put("chatRoomOperateStatus", "open");
                doc.put("chatRoom", DocumentStore.reference(FC_ROOMS + "/" + rid));
                doc.put("joinedAt", now);
                doc.put("lastReadAt", now);
                doc.put("updatedAt", now);
                writes.put("characters/" + cid + "/fc-chatroom/" + fcid, doc);
            }
        }
        store.write(writes);
        call.json(Map.of("room", fcRoomDto(store.read("characters/" + me + "/fc-chatroom/" + fcid), me)));
    }

    private static Map<String, Object> fcRoomDto(Map<String, Object> fc, String me) {
        Map<String, Object> room = new LinkedHashMap<>();
        String path = ((DocumentStore.Reference) fc.get("chatRoom")).path;
        room.put("rid", path.substring(path.lastIndexOf('/') + 1));
        room.put("myCID", me);
        room.put("chatType", "fc_chat");
        room.put("groupName", fc.get("name"));
        room.put("pushStatus", fc.get("pushStatus"));
        return room;
    }

    // ---- reports

    private void report(Call call, DocumentStore store, String me) throws IOException {
        // chat/reports/{groups|talks|fc}/{rid}[/messages/{mid}]
        String kind = call.segment(2);
        String rid = call.segment(3);
        String rooms = kind.equals("fc") ? FC_ROOMS : ROOMS;
        Map<String, Object> room = store.read(rooms + "/" + rid);
        String mid = call.path.split("/").length > 6 ? call.segment(5) : "";
        if (room == null || !strings(room.get("memberCids")).contains(me)
                || (!mid.isEmpty() && store.read(rooms + "/" + rid + "/messages/" + mid) == null)) {
            call.error(400, CHAT_NOT_MEMBER);
            return;
        }
        JsonObject body = call.jsonBody().getAsJsonObject();
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("kind", kind);
        report.put("rid", rid);
        report.put("mid", mid);
        report.put("by", me);
        report.put("category", body.has("category") ? body.get("category").getAsInt() : 0);
        report.put("reason", body.has("reason") ? body.get("reason").getAsString() : "");
        call.state.area(ChatState.class, ChatState::new).reports.add(report);
        call.empty();
    }

    // ---- the message trigger

    /**
     * Runs on every written document: a new message of a room moves the room and each member's view
     * of it to the message's time (the sender has read it); a talk deleted from a member's list comes back.
     */
    private static void messageWritten(ServerState state, DocumentStore store, String path, Map<String, Object> message) {
        String[] parts = path.split("/");
        if (message == null || parts.length != 4 || !parts[2].equals("messages") || !(parts[0].equals(ROOMS) || parts[0].equals(FC_ROOMS))) {
            return;
        }
        Map<String, Object> room = store.read(parts[0] + "/" + parts[1]);
        Object created = message.get("createdAt");
        if (room == null || !(created instanceof Timestamp) || ((Timestamp) created).compareTo((Timestamp) room.get("lastMessageAt")) <= 0) {
            return;
        }
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        room.put("lastMessageAt", created);
        room.put("updatedAt", created);
        writes.put(parts[0] + "/" + parts[1], room);
        for (String cid : strings(room.get("memberCids"))) {
            String doc = parts[0].equals(FC_ROOMS) ? "characters/" + cid + "/fc-chatroom/" + room.get("fcid") : memberDoc(cid, parts[1]);
            Map<String, Object> data = store.read(doc);
            if (data == null && "talk".equals(room.get("chatType"))) {
                data = membership(parts[1], room, cid, (Timestamp) created);
            }
            if (data == null) {
                continue;
            }
            data.put("lastMessageAt", created);
            data.put("updatedAt", created);
            if (cid.equals(message.get("cid"))) {
                data.put("lastReadAt", created);
            }
            writes.put(doc, data);
        }
        store.write(writes);
    }

    // ---- documents

    static String memberDoc(String cid, String rid) {
        return "characters/" + cid + "/" + ROOMS + "/" + rid;
    }

    private static Map<String, Object> room(String rid, String type, String name, long iconNo, String iconCid, List<String> members, Timestamp now) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("rid", rid);
        room.put("chatType", type);
        room.put("groupName", name);
        room.put("groupIconNo", iconNo);
        room.put("groupIconCid", iconCid);
        room.put("groupMembersCounts", (long) members.size());
        room.put("memberCids", new ArrayList<>(members));
        room.put("createdAt", now);
        room.put("updatedAt", now);
        room.put("lastMessageAt", new Timestamp(0, 0));
        return room;
    }

    /** A member's view of a room: what the room list reads. */
    private static Map<String, Object> membership(String rid, Map<String, Object> room, String cid, Timestamp now) {
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("rid", rid);
        doc.put("chatType", room.get("chatType"));
        doc.put("groupName", room.get("groupName"));
        doc.put("groupIconNo", room.get("groupIconNo"));
        doc.put("groupIconCid", room.get("groupIconCid"));
        doc.put("groupMembersCounts", room.get("groupMembersCounts"));
        String other = "";
        for (String member : strings(room.get("memberCids"))) {
            if ("talk".equals(room.get("chatType")) && !member.equals(cid)) {
                other = member;
            }
        }
        doc.put("talkMemberCid", other);
        doc.put("pushStatus", true);
        doc.put("displayStatus", "none");
        doc.put("createdAt", room.get("createdAt"));
        doc.put("updatedAt", now);
        doc.put("lastMessageAt", room.get("lastMessageAt"));
        doc.put("joinedAt", now);
        doc.put("lastReadAt", now);
        doc.put("chatRoom", DocumentStore.reference(ROOMS + "/" + rid));
        return doc;
    }

    private static Map<String, Object> message(String cid, String type, String subType, String text, List<String> args, Timestamp at) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uuid", java.util.UUID.randomUUID().toString());
        message.put("cid", cid);
        message.put("text", text);
        message.put("type", type);
        message.put("subType", subType);
        message.put("reactions", new ArrayList<>());
        message.put("createdAt", at);
        message.put("updatedAt", at);
        message.put("reactionUpdatedAt", new Timestamp(0, 0));
        message.put("messageArgs", new ArrayList<>());
        message.put("messageArgsCids", new ArrayList<>(args));
        return message;
    }

    /** A system message of the room: subType names what happened, args the characters it happened to. */
    private static void system(ServerState state, DocumentStore store, String rid, String by, String subType, List<String> cids) {
        Map<String, Object> message = message(by, "system", subType, "", cids, Timestamp.now());
        List<String> names = new ArrayList<>();
        for (String cid : cids) {
            ServerState.Character c = character(state, cid);
            names.add(c == null ? "" : c.name);
        }
        message.put("messageArgs", names);
        store.write(Map.of(ROOMS + "/" + rid + "/messages/" + message.get("uuid"), message));
    }

    /** The room when the character is a member of it, else null after answering CHAT_NOT_MEMBER. */
    private static Map<String, Object> memberRoom(Call call, DocumentStore store, String me, String rid) throws IOException {
        Map<String, Object> room = store.read(ROOMS + "/" + rid);
        if (room == null || !strings(room.get("memberCids")).contains(me)) {
            call.error(400, CHAT_NOT_MEMBER);
            return null;
        }
        return room;
    }

    // ---- the seed: the first character's rooms

    private static void seed(ServerState state, DocumentStore store) {
        ServerState.Character ada = state.account.characters.get(0);
        ServerState.Character cid = character(state, "30000001");
        ServerState.Character eve = character(state, "30000002");
        long now = System.currentTimeMillis();
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        // A talk with Eve, read to its end.
        Map<String, Object> talk = room("t-0001", "talk", "", 0, "", List.of(ada.id, eve.id), at(now - 7200_000));
        Map<String, Object> hello = message(eve.id, "text", "", "Hello Ada", List.of(), at(now - 7200_000));
        Map<String, Object> reply = message(ada.id, "text", "", "Hi Eve!", List.of(), at(now - 3600_000));
        writes.put(ROOMS + "/t-0001/messages/" + hello.get("uuid"), hello);
        writes.put(ROOMS + "/t-0001/messages/" + reply.get("uuid"), reply);
        talk.put("lastMessageAt", reply.get("createdAt"));
        writes.put(ROOMS + "/t-0001", talk);
        for (String member : List.of(ada.id, eve.id)) {
            Map<String, Object> doc = membership("t-0001", talk, member, at(now - 7200_000));
            doc.put("lastReadAt", reply.get("createdAt"));
            writes.put(memberDoc(member, "t-0001"), doc);
        }
        // A group of three with a long history; Ada has not read its last two messages.
        Map<String, Object> group = room("g-0001", "group", "Stand Party", 1, "", List.of(ada.id, cid.id, eve.id), at(now - 86400_000));
        Map<String, Object> created = message(ada.id, "system", "create", "", List.of(cid.id, eve.id), at(now - 86400_000));
        created.put("messageArgs", new ArrayList<>(List.of(cid.name, eve.name)));
        writes.put(ROOMS + "/g-0001/messages/" + created.get("uuid"), created);
        List<ServerState.Character> speakers = List.of(cid, eve, ada);
        Timestamp read = null;
        Timestamp last = null;
        for (int i = 1; i <= GROUP_HISTORY; i++) {
            last = at(now - (GROUP_HISTORY + 10 - i) * 60_000L);
            Map<String, Object> m = message(speakers.get(i % 3).id, "text", "", "Party message " + i, List.of(), last);
            writes.put(ROOMS + "/g-0001/messages/" + m.get("uuid"), m);
            if (i == GROUP_HISTORY - 2) {
                read = last;
            }
        }
        group.put("lastMessageAt", last);
        group.put("updatedAt", last);
        writes.put(ROOMS + "/g-0001", group);
        for (ServerState.Character member : List.of(ada, cid, eve)) {
            Map<String, Object> doc = membership("g-0001", group, member.id, at(now - 86400_000));
            doc.put("lastReadAt", member == ada ? read : last);
            writes.put(memberDoc(member.id, "g-0001"), doc);
        }
        // The free companies of the characters' address books, their chat not opened yet.
        for (ServerState.AddressList fc : fcLists(state)) {
            for (ServerState.Character member : fc.members) {
                Map<String, Object> doc = new LinkedHashMap<>();
                doc.put("chatRoomOperateStatus", "close");
                doc.put("masterCid", fc.members.get(0).id);
                doc.put("name", fc.name);
                doc.put("lodestonePath", "/lodestone/freecompany/" + fcid(fc) + "/");
                doc.put("pushStatus", true);
                doc.put("crest", Map.of("base", "crest/base/1.png", "frame", "crest/frame/1.png", "symbol", "crest/symbol/1.png"));
                doc.put("chatRoom", null);
                writes.put("characters/" + member.id + "/fc-chatroom/" + fcid(fc), doc);
            }
        }
        store.write(writes);
    }

    /** Messages in the seeded group after its creation: more than one page (30) of the room screen. */
    public static final int GROUP_HISTORY = 34;

    private static List<ServerState.AddressList> fcLists(ServerState state) {
        List<ServerState.AddressList> lists = new ArrayList<>();
        for (Map<String, List<ServerState.AddressList>> book : state.addressBooks.values()) {
            for (ServerState.AddressList list : book.getOrDefault("fc", List.of())) {
                if (!lists.contains(list)) {
                    lists.add(list);
                }
            }
        }
        return lists;
    }

    static String fcid(ServerState.AddressList fc) {
        return "fc-" + fc.name.toLowerCase(java.util.Locale.ROOT).replace(' ', '-');
    }

    /** A character of the account or of any address book, null when none has this id. */
    static ServerState.Character character(ServerState state, String id) {
        for (ServerState.Character c : state.account.characters) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        for (Map<String, List<ServerState.AddressList>> book : state.addressBooks.values()) {
            for (List<ServerState.AddressList> lists : book.values()) {
                for (ServerState.AddressList list : lists) {
                    for (ServerState.Character c : list.members) {
                        if (c.id.equals(id)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Timestamp at(long millis) {
        return new Timestamp(new Date(millis));
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object list) {
        return list == null ? new ArrayList<>() : new ArrayList<>((List<String>) list);
    }

    private static Map<String, Object> with(Map<String, Object> data, String field, Object value) {
        data.put(field, value);
        return data;
    }

    private static Map<String, Map<String, Object>> mapOf(String path, Map<String, Object> data) {
        Map<String, Map<String, Object>> map = new LinkedHashMap<>();
        map.put(path, data);
        return map;
    }
}
