// Stand-in for the app's API server: the retainer ventures' calls.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Retainer ventures: the retainers' venture states, one retainer's
 * venture with the tasks it can take (game.sqlite's RetainerTask rows), a request paid with a point
 * or a coin, collecting a finished venture's reward, cancelling, and the completion push setting.
 * A venture's end comes from the machine's clock: it is finished once its end has passed.
 */
final class VentureArea extends Area {
    static final int ITEM_STORAGE_MAX = 1037;
    static final int RETAINER_INVALID = 1047;
    static final int VENTURE_REWARD_INVALID = 1051;
    static final int VENTURE_TASK_ALREADY_COMPLETED = 1052;
    /** PAYMENT_USE_TYPE_POINT of sight.sqlite; any other type pays with coins. */
    static final int PAYMENT_USE_TYPE_POINT = 1;
    /** What one venture costs: one point, or one coin. */
    static final long PRICE = 1;
    /** The history kind of a venture payment (game.sqlite's SightBridgeItem tag). */
    static final String PAYMENT_TAG = "retainer_venture";
    static final String[] GATHERERS = {"MINER", "HARVESTER", "FISHERMAN"};

    /** A retainer's class, level and gear as the venture screens show them, and its completion push ("none", "on", "off"). */
    static final class Stats implements Serializable {
        final String classJob;
        int level;
        int levelCap = 50;
        int exp;
        long nextLevelExp;
        int acquisition;
        int averageItemLevel;
        String pushStatus = "none";

        Stats(String classJob, int level, int acquisition, int averageItemLevel) {
            this.classJob = classJob;
            this.level = level;
            this.nextLevelExp = 1000L * level;
            this.acquisition = acquisition;
            this.averageItemLevel = averageItemLevel;
        }

        /** The task category the retainer's class takes: its gathering class, else BATTLE. */
        String category() {
            return List.of(GATHERERS).contains(classJob) ? classJob : "BATTLE";
        }
    }

    /** The retainers' stats by retainer id. */
    static final class VentureState implements Serializable {
        final Map<String, Stats> retainers = new HashMap<>();

        VentureState() {
            retainers.put("40000001", new Stats("MINER", 12, 30, 0));
            retainers.put("40000002", new Stats("knight", 8, 0, 10));
        }

        Stats stats(String retainerId) {
            return retainers.computeIfAbsent(retainerId, k -> new Stats("knight", 1, 0, 1));
        }
    }

    /** A row of game.sqlite's RetainerTask, with its reward item's names. */
    static final class Task {
        int key;
        String category;
        String type;
        int level;
        long seconds;
        int item;
        int quantity;
        int exp;
        String requiredParam;
        int requiredValue;
        Map<String, String> names;
        Map<String, String> itemNames;
    }

    private static List<Task> tasks;

    /** The task rows, read once from the game data that game.sqlite is built from. */
    static synchronized List<Task> tasks() throws IOException {
        if (tasks == null) {
            File dir = new File(System.getProperty("stubs.server.dir", "stubs/server"));
            String script = "import sqlite3, sys\n"
                    + "db = sqlite3.connect(':memory:')\n"
                    + "for name in sys.argv[1:]:\n"
                    + "    db.executescript(open(name, encoding='utf-8').read())\n"
                    + "print(db.execute(\"SELECT json_group_array(json_object('key', t.Key, 'category', t.ClassJobCategory,"
                    + " 'type', t.Type, 'level', t.Level, 'seconds', t.Seconds, 'item', t.Item, 'quantity', t.Quantity,"
                    + " 'exp', t.Exp, 'requiredParam', t.RequiredParam, 'requiredValue', t.RequiredValue,"
                    + " 'names', json_object('ja', t.Name_ja, 'en', t.Name_en, 'de', t.Name_de, 'fr', t.Name_fr),"
                    + " 'itemNames', json_object('ja', i.Name_ja, 'en', i.Name_en, 'de', i.Name_de, 'fr', i.Name_fr)))"
                    + " FROM RetainerTask t LEFT JOIN Item i ON i.Key = t.Item\").fetchone()[0])\n";
            Process process = new ProcessBuilder("python3", "-c", script,
                    new File(dir, "game.schema.sql").getPath(), new File(dir, "game.data.sql").getPath()).start();
            String out = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("reading RetainerTask failed: " + new String(process.getErrorStream().readAllBytes()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            tasks = List.of(new Gson().fromJson(out.trim(), Task[].class));
        }
        return tasks;
    }

    static Task task(int key) throws IOException {
        for (Task t : tasks()) {
            if (t.key == key) {
                return t;
            }
        }
        return null;
    }

    @Override
    boolean route(Call call) throws IOException {
        boolean ventureCall = call.path.equals("/retainers/ventures") || call.path.startsWith("/retainers/ventures/")
                || call.is("GET", "/retainers/{id}/venture") || call.is("PUT", "/retainers/{id}/venture")
                || call.is("POST", "/retainers/{id}/venture/complete") || call.is("POST", "/retainers/{id}/ventures")
                || call.path.matches("/retainers/[^/]+/ventures/notification");
        if (!ventureCall) {
            return false;
        }
        if (call.noCharacter(call.chosen)) {
            return true;
        }
        VentureState ventures = call.state.area(VentureState.class, VentureState::new);
        String lang = call.query.getOrDefault("lang", "en");
        if (call.is("GET", "/retainers/ventures")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerState.Retainer r : call.chosen.retainers) {
                list.add(listEntry(r, ventures.stats(r.id), lang));
            }
            call.json(Map.of("retainers", list));
            return true;
        }
        if (call.is("POST", "/retainers/ventures/restore")) {
            // This server's venture data is never out of date: there is nothing to restore.
            call.empty();
            return true;
        }
        ServerState.Retainer retainer = null;
        for (ServerState.Retainer r : call.chosen.retainers) {
            if (r.id.equals(call.segment(1))) {
                retainer = r;
            }
        }
        if (retainer == null) {
            call.error(400, RETAINER_INVALID);
            return true;
        }
        Stats stats = ventures.stats(retainer.id);
        ServerState.Venture venture = retainer.venture;
        long now = System.currentTimeMillis();
        if (call.is("GET", "/retainers/{id}/venture")) {
            call.json(detail(retainer, stats, lang));
        } else if (call.path.endsWith("/ventures/notification")) {
            stats.pushStatus = call.method.equals("PUT") ? "on" : "off";
            call.empty();
        } else if (call.is("POST", "/retainers/{id}/ventures")) {
            request(call, retainer, stats, lang);
        } else if (call.is("PUT", "/retainers/{id}/venture")) {
            String action = call.query.getOrDefault("action", "");
            if (venture == null || !action.equals("cancel") && !action.equals("pending")) {
                call.error(400, RETAINER_INVALID);
                return true;
            }
            boolean finished = venture.taskEndAt <= now;
            if (action.equals("cancel") && finished) {
                // Too late to cancel: the venture has come back.
                call.error(400, VENTURE_TASK_ALREADY_COMPLETED);
                return true;
            }
            if (action.equals("cancel")) {
                retainer.venture = null;
            } else if (!finished) {
                call.error(400, RETAINER_INVALID);
                return true;
            } else {
                // The reward is to be received in the game.
                venture.pending = true;
            }
            call.json(detail(retainer, stats, lang));
        } else {
            complete(call, retainer, stats, lang);
        }
        return true;
    }

    /** Sends the retainer on the body's task, paid with a point or a coin by the body's transaction. */
    private void request(Call call, ServerState.Retainer retainer, Stats stats, String lang) throws IOException {
        JsonElement body = call.jsonBody();
        String transactionId = body.isJsonObject() && body.getAsJsonObject().has("transactionId")
                ? body.getAsJsonObject().get("transactionId").getAsString() : "";
        int taskId = body.isJsonObject() && body.getAsJsonObject().has("taskId") ? body.getAsJsonObject().get("taskId").getAsInt() : 0;
        boolean push = body.isJsonObject() && body.getAsJsonObject().has("pushStatus") && body.getAsJsonObject().get("pushStatus").getAsBoolean();
        Task task = task(taskId);
        if (retainer.venture != null) {
            // One venture at a time.
            call.error(400, RETAINER_INVALID);
            return;
        }
        if (task == null || !task.category.equals(stats.category()) || task.level > stats.level) {
            call.error(400, VENTURE_REWARD_INVALID);
            return;
        }
        if (!call.account.wallet.useTransaction(transactionId)) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        int paymentType = Integer.parseInt(call.query.getOrDefault("paymentType", "0"));
        String currency = paymentType == PAYMENT_USE_TYPE_POINT ? Wallet.POINTS : Wallet.COINS;
        if (!call.account.wallet.pay(currency, PRICE, PAYMENT_TAG)) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        long now = System.currentTimeMillis();
        retainer.venture = new ServerState.Venture(task.key, now, now + task.seconds * 1000, true);
        stats.pushStatus = push ? "on" : "off";
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retainer", retainer(retainer, stats));
        answer.put("requestedTask", requestedTask(retainer, lang));
        call.json(answer);
    }

    /** Collects a finished procurement: the reward goes to the character's storage that the body names. */
    private void complete(Call call, ServerState.Retainer retainer, Stats stats, String lang) throws IOException {
        ServerState.Venture venture = retainer.venture;
        Task task = venture == null ? null : task(venture.taskId);
        if (task == null || venture.taskEndAt > System.currentTimeMillis() || !task.type.equals("PROCUREMENT")) {
            call.error(400, RETAINER_INVALID);
            return;
        }
        JsonElement body = call.jsonBody();
        // Crystals go to the crystal storage, anything else to the bag.
        boolean crystal = body.isJsonObject() && body.getAsJsonObject().has("storage")
                && Inventory.CRYSTAL.equals(body.getAsJsonObject().get("storage").getAsString());
        String storage = crystal ? Inventory.CRYSTAL : Inventory.BAG;
        Map<String, Object> completed = requestedTask(retainer, lang);
        // The reward joins the first stack the app named that has room, else it takes a slot.
        List<String> named = new ArrayList<>();
        if (body.isJsonObject() && body.getAsJsonObject().has("itemIdList")) {
            body.getAsJsonObject().getAsJsonArray("itemIdList").forEach(id -> named.add(id.getAsString()));
        }
        Inventory inventory = call.state.inventory(call.chosen.id);
        Inventory.Stack stack = null;
        for (String id : named) {
            Inventory.Stack s = inventory.find(storage, id);
            if (s != null && stack == null && s.itemId == task.item && !s.hq
                    && s.quantity + task.quantity <= ItemArea.Game.item(task.item).stackMax) {
                stack = s;
            }
        }
        if (stack == null) {
            stack = new Inventory.Stack(task.item, 0, false);
            if (!ItemArea.fits(inventory.storage(storage), List.of(stack), storage, false)) {
                call.error(400, ITEM_STORAGE_MAX);
                return;
            }
            inventory.storage(storage).add(stack);
        }
        stack.quantity += task.quantity;
        stack.modifiedAt = System.currentTimeMillis();
        stats.exp += task.exp;
        retainer.venture = null;
        Map<String, Object> item = ItemArea.entry(stack.id, stack.itemId, stack.quantity, stack.hq, stack.modifiedAt, 0);
        item.put("isCrafted", false);
        Map<String, Object> answer = detail(retainer, stats, lang);
        answer.put("completedTask", completed);
        answer.put("ventureResultItem", List.of(item));
        call.json(answer);
    }

    /** A retainer in the venture list: its venture summary carries its class and level, and the task while it has one. */
    private static Map<String, Object> listEntry(ServerState.Retainer r, Stats stats, String lang) throws IOException {
        Task task = r.venture == null ? null : task(r.venture.taskId);
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("classJob", stats.classJob);
        summary.put("level", stats.level);
        summary.put("taskId", task == null ? "" : String.valueOf(task.key));
        summary.put("taskName", task == null ? "" : name(task.names, lang));
        summary.put("taskCategory", task == null ? "" : task.category);
        summary.put("taskLevel", task == null ? 0 : task.level);
        summary.put("taskEndAt", task == null ? 0 : r.venture.taskEndAt);
        summary.put("taskEndStatus", status(r.venture));
        summary.put("pendingTaskId", task != null && r.venture.pending ? List.of(task.key) : List.of());
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("retainerId", r.id);
        entry.put("retainerName", r.name);
        entry.put("createUnixTime", r.createUnixTime);
        entry.put("status", r.status);
        entry.put("isRenamed", r.isRename);
        entry.put("ventureSummary", summary);
        return entry;
    }

    /** One retainer's venture: the retainer, its task (or none), a task it left to receive in the game, and the tasks its class takes. */
    private static Map<String, Object> detail(ServerState.Retainer r, Stats stats, String lang) throws IOException {
        Map<String, Object> pending = new LinkedHashMap<>();
        boolean pendingExists = r.venture != null && r.venture.pending;
        Task current = r.venture == null ? null : task(r.venture.taskId);
        pending.put("taskId", pendingExists ? current.key : 0);
        pending.put("taskLevel", pendingExists ? current.level : 0);
        pending.put("taskName", pendingExists ? name(current.names, lang) : "");
        List<Map<String, Object>> requestable = new ArrayList<>();
        for (Task t : tasks()) {
            if (t.category.equals(stats.category())) {
                requestable.add(task(t, lang, stats.level >= t.level, 0, "NONE", false));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retainer", retainer(r, stats));
        answer.put("requestedTask", requestedTask(r, lang));
        answer.put("pendingTaskExists", pendingExists);
        answer.put("pendingTask", pending);
        answer.put("requestTaskList", requestable);
        return answer;
    }

    private static Map<String, Object> retainer(ServerState.Retainer r, Stats stats) {
        Map<String, Object> retainer = new LinkedHashMap<>();
        retainer.put("retainerId", r.id);
        retainer.put("retainerName", r.name);
        retainer.put("classJob", stats.classJob);
        retainer.put("level", stats.level);
        retainer.put("levelCap", stats.levelCap);
        retainer.put("exp", stats.exp);
        retainer.put("nextLevelExp", stats.nextLevelExp);
        retainer.put("acquisition", stats.acquisition);
        retainer.put("averageItemLevel", stats.averageItemLevel);
        retainer.put("pushStatus", stats.pushStatus);
        return retainer;
    }

    /** The retainer's venture as a task (status NONE and no task while it has none). */
    private static Map<String, Object> requestedTask(ServerState.Retainer r, String lang) throws IOException {
        Task task = r.venture == null ? null : task(r.venture.taskId);
        if (task == null) {
            Task none = new Task();
            none.category = "";
            none.type = "";
            none.names = Map.of();
            none.itemNames = Map.of();
            return task(none, lang, false, 0, "NONE", false);
        }
        return task(task, lang, true, r.venture.taskEndAt, status(r.venture), r.venture.companionRequest);
    }

    private static Map<String, Object> task(Task t, String lang, boolean collected, long endAt, String status, boolean companion) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("catalogId", t.item);
        reward.put("icon", "");
        reward.put("name", name(t.itemNames, lang));
        reward.put("exp", t.exp);
        reward.put("quantity", t.quantity);
        reward.put("eorzeadbItemId", "");
        Map<String, Object> required = new LinkedHashMap<>();
        required.put("type", t.requiredParam == null ? "" : t.requiredParam);
        required.put("value", t.requiredValue);
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", t.key);
        task.put("taskLevel", t.level);
        task.put("taskClassJobCategory", t.category);
        task.put("taskName", name(t.names, lang));
        task.put("taskTypeName", t.type);
        task.put("taskEndTimeSeconds", t.seconds);
        task.put("taskEndAt", endAt);
        task.put("taskEndStatus", status);
        task.put("reward", reward);
        task.put("requiredConditionParameter", required);
        task.put("isCollected", collected);
        task.put("sortKey", t.key);
        task.put("companionRequest", companion);
        return task;
    }

    private static String status(ServerState.Venture v) {
        if (v == null) {
            return "NONE";
        }
        return v.taskEndAt <= System.currentTimeMillis() ? "COMPLETED" : "ONGOING";
    }

    private static String name(Map<String, String> names, String lang) {
        if (names == null) {
            return "";
        }
        String name = names.get(lang) != null ? names.get(lang) : names.get("en");
        return name != null ? name : "";
    }
}
