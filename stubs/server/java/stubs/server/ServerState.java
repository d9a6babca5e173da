// Stand-in for the app's API server: the state one server answers from (tokens, the signed-in account, its characters).
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What one server knows. It serves one installation: app tokens come from POST /login/token, the
 * sign-in page signs the one account in, and every valid token then acts for it until DELETE
 * /login/auth signs it out. Callers lock on the state while they read or change it.
 */
public final class ServerState implements java.io.Serializable {

    /** One data center with its worlds, in a location (the app's "eu", "jp", ...). */
    public static final class DataCenter implements java.io.Serializable {
        public final String name;
        public final List<String> worlds;

        DataCenter(String name, List<String> worlds) {
            this.name = name;
            this.worlds = worlds;
        }
    }

    /** A character of the account and its progress as the server keeps it. */
    public static final class Character implements java.io.Serializable {
        public final String id;
        public final String name;
        public final String world;
        public final String dataCenter;
        public final String location;
        public final String lodestoneId;
        /** Id of the account the character belongs to. */
        public int accountId;
        /** 0 marks a character that can not be chosen (the app shows it as invalid). */
        public int onlineStatus = 1;
        public boolean sightUser;
        /** Whether others see the character online (settings' online status): 1 shown, 0 hidden, 2 not chosen yet. */
        public int visibleOnlineStatus = 2;
        public long updatedAt;
        public int mainQuestProgress;
        public final List<Integer> completedQuests = new ArrayList<>();
        /** The character's retainers, in the order they were hired. */
        public final List<Retainer> retainers = new ArrayList<>();

        public Character(String id, String name, String world, String dataCenter, String location, String lodestoneId) {
            this.id = id;
            this.name = name;
            this.world = world;
            this.dataCenter = dataCenter;
            this.location = location;
            this.lodestoneId = lodestoneId;
        }
    }

    /** A retainer of a character: hired at createUnixTime (seconds), who sells its items on the market board, and its venture, null while it has none. */
    public static final class Retainer implements java.io.Serializable {
        public final String id;
        public final String name;
        public final long createUnixTime;
        /** 1 while the retainer is employed. */
        public int status = 1;
        /** The game asks for a new name before the retainer can sell again. */
        public boolean isRename;
        public long soldPrice;
        public long totalExhibitionPrice;
        public Venture venture;

        Retainer(String id, String name, long createUnixTime) {
            this.id = id;
            this.name = name;
            this.createUnixTime = createUnixTime;
        }
    }

    /**
     * A venture a retainer is on (VentureArea): the task (a key of game.sqlite's RetainerTask), when it
     * started and ends (ms), whether it was requested from the app rather than the game, and whether
     * its reward is left to be received in the game.
     */
    public static final class Venture implements java.io.Serializable {
        public final int taskId;
        public final long startAt;
        public final long taskEndAt;
        public final boolean companionRequest;
        public boolean pending;

        public Venture(int taskId, long startAt, long taskEndAt, boolean companionRequest) {
            this.taskId = taskId;
            this.startAt = startAt;
            this.taskEndAt = taskEndAt;
            this.companionRequest = companionRequest;
        }
    }

    /** The account that the sign-in page signs in. */
    public static final class Account implements java.io.Serializable {
        public final int id;
        public final String name;
        public final String region;
        /** LOGIN_ROLE_* of sight.sqlite: 1 is the free, limited role (no paid plan). */
        public int role = 1;
        public long startTime;
        public int durationDays = 30;
        public final List<Character> characters = new ArrayList<>();
        /** Points and coins of the app's currency; a new account has none. */
        public final Wallet wallet = new Wallet();

        Account(int id, String name, String region) {
            this.id = id;
            this.name = name;
            this.region = region;
        }
    }

    /** A sign-in that the callback page accepted and POST /login/auth has yet to complete. */
    static final class PendingAuth implements java.io.Serializable {
        final String token;
        final String uid;
        final Account account;

        PendingAuth(String token, String uid, Account account) {
            this.token = token;
            this.uid = uid;
            this.account = account;
        }
    }

    // ---- address book and fellowships

    /** A list of a character's address book (a friend list, a free company, a linkshell): its name, data center and members. */
    public static final class AddressList implements java.io.Serializable {
        public final String name;
        public final String dcName;
        public final List<Character> members = new ArrayList<>();

        AddressList(String name, String dcName, Character... members) {
            this.name = name;
            this.dcName = dcName;
            this.members.addAll(List.of(members));
        }
    }

    /** A fellowship: its activities, last update and its members' hierarchy by character id (0: invited). */
    public static final class Fellowship implements java.io.Serializable {
        public final String id;
        public final String name;
        public int mainActivity;
        public int subActivity1;
        public int subActivity2;
        public long updatedAt;
        public final Map<String, Integer> members = new LinkedHashMap<>();

        Fellowship(String id, String name, int mainActivity) {
            this.id = id;
            this.name = name;
            this.mainActivity = mainActivity;
        }
    }

    /** Each character's address book by character id: its lists by kind ("fr", "fc", "ls", "cwls", "favoriteList", "blockList", ...). */
    public final Map<String, Map<String, List<AddressList>>> addressBooks = new HashMap<>();
    public final List<Fellowship> fellowships = new ArrayList<>();

    /** What characters and retainers hold, by character or retainer id. */
    public final Map<String, Inventory> inventories = new HashMap<>();
    /** Each area's own state, by its class's name (see Area). */
    private final Map<String, java.io.Serializable> areas = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    /** Data centers by location code. */
    public final Map<String, List<DataCenter>> locations = new LinkedHashMap<>();
    public final Account account;
    /** App tokens issued by POST /login/token; any other token is invalid. */
    public final Set<String> tokens = new HashSet<>();
    /** The signed-in account, null until the sign-in is completed. */
    public Account signedIn;
    /** The character confirmed by POST /login/character, null until then. */
    public Character chosen;
    /** The newest app version for every region (the manifest's versionName). */
    public String appVersion = "1.0";
    /** Project id of the Firebase settings that GET /firebase/config hands out. */
    public String firebaseProject = "sight-stand-in";
    /** Salt that the app hashes its uuid with for the sign-in page (actionParams.salt). */
    public final String salt;
    /** The news push setting: its language ("" while none is chosen) and the categories notified. */
    public String newsLanguage = "";
    public final List<Integer> newsCategories = new ArrayList<>();
    /** FCM tokens that the app registered. */
    public final List<String> fcmTokens = new ArrayList<>();
    /** One-time codes that the sign-in form hands to the callback, by code. */
    final Map<String, Account> codes = new HashMap<>();
    /** Accepted sign-ins by request id. */
    final Map<String, PendingAuth> pendingAuth = new HashMap<>();
    /** Request ids of character requests answered 202 while the character data was being read. */
    final Set<String> characterRequests = new HashSet<>();

    public ServerState() {
        long now = System.currentTimeMillis();
        salt = newId(8);
        locations.put("eu", List.of(new DataCenter("EU-1", List.of("World-E1", "World-E2"))));
        locations.put("jp", List.of(new DataCenter("JP-1", List.of("World-J1", "World-J2")),
                new DataCenter("JP-2", List.of("World-J3"))));
        locations.put("na", List.of(new DataCenter("NA-1", List.of("World-N1"))));
        locations.put("oc", List.of(new DataCenter("OC-1", List.of("World-O1"))));

        account = new Account(5001, "Stand-in Account", "eu");
        account.startTime = now;
        Character first = new Character("10000001", "Ada Stand", "World-E1", "EU-1", "eu", "10000001");
        first.mainQuestProgress = 3;
        first.completedQuests.addAll(List.of(1001, 1002, 1003));
        long hired = now / 1000 - 86400 * 30;
        Retainer rolf = new Retainer("40000001", "Rolf Stand", hired);
        rolf.venture = new Venture(1, now - 600_000, now + 3_000_000, false);
        first.retainers.add(rolf);
        first.retainers.add(new Retainer("40000002", "Mira Stand", hired + 86400));
        Character second = new Character("10000002", "Bea Stand", "World-E2", "EU-1", "eu", "");
        second.mainQuestProgress = 1;
        second.completedQuests.add(1001);
        Character third = new Character("20000001", "Dan Stand", "World-J3", "JP-2", "jp", "20000001");
        for (Character c : List.of(first, second, third)) {
            c.updatedAt = now;
            c.accountId = account.id;
            account.characters.add(c);
        }

        // Other players' characters, in Ada's address book and fellowships.
        Character cid = new Character("30000001", "Cid Friend", "World-E1", "EU-1", "eu", "30000001");
        cid.accountId = 6001;
        Character eve = new Character("30000002", "Eve Friend", "World-E2", "EU-1", "eu", "30000002");
        eve.accountId = 6002;
        eve.sightUser = true;
        Map<String, List<AddressList>> book = new LinkedHashMap<>();
        book.put("fr", List.of(new AddressList("", "EU-1", cid, eve)));
        book.put("fc", List.of(new AddressList("Stand Company", "EU-1", first, cid)));
        book.put("ls", List.of(new AddressList("Night Shell", "EU-1", first, eve)));
        // The app's own lists (address book area) and the game's black list, with a character Ada shuns.
        Character gil = new Character("30000003", "Gil Shunned", "World-E1", "EU-1", "eu", "30000003");
        gil.accountId = 6003;
        book.put("favoriteList", List.of(new AddressList("", "EU-1")));
        book.put("blockList", List.of(new AddressList("", "EU-1")));
        book.put("blackList", List.of(new AddressList("", "EU-1", gil)));
        addressBooks.put(first.id, book);
        Fellowship explorers = new Fellowship("f-0001", "Stand Explorers", 1);
        explorers.members.put(first.id, 1);
        explorers.members.put(cid.id, 2);
        Fellowship crafters = new Fellowship("f-0002", "Night Crafters", 2);
        crafters.members.put(eve.id, 1);
        crafters.members.put(first.id, 0);
        Fellowship others = new Fellowship("f-0003", "Far Fellows", 1);
        others.members.put(eve.id, 1);
        for (Fellowship f : List.of(explorers, crafters, others)) {
            f.updatedAt = now;
            fellowships.add(f);
        }
        // What the characters and retainers hold (items).
        Inventory.seed(this);
    }

    /** What the character or retainer with this id holds (empty storages and no gil at first). */
    public Inventory inventory(String ownerId) {
        return inventories.computeIfAbsent(ownerId, k -> new Inventory());
    }

    /** An area's own state, made on first use. */
    <T extends java.io.Serializable> T area(Class<T> type, java.util.function.Supplier<T> make) {
        return type.cast(areas.computeIfAbsent(type.getName(), k -> make.get()));
    }

    /** A new random id of 2 * bytes hex digits. */
    String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String issueToken() {
        String token = newId(16);
        tokens.add(token);
        return token;
    }

    /** What a token registration asks the app to do next. */
    String tokenAction() {
        if (signedIn == null) {
            return "CisCert";
        }
        return chosen == null ? "CharacterChoice" : "Registered";
    }

    /** The signed-in account's character with this id, or null. */
    Character character(String id) {
        if (signedIn == null || id == null) {
            return null;
        }
        for (Character c : signedIn.characters) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    void signOut() {
        signedIn = null;
        chosen = null;
        pendingAuth.clear();
        characterRequests.clear();
    }
}
