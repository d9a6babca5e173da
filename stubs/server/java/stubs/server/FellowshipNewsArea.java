// Stand-in for the app's API server: the fellowships' and news' calls.
package stubs.server;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fellowships and news. The fellowships and their members'
 * hierarchy (3 leader, 2 admin, 1 member, 0 invited) are ServerState's; each fellowship's page
 * (topic, memos, board posts, join times) is this area's own state.
 */
public final class FellowshipNewsArea extends Area {
    /** DefineValue of SERVER_ERROR_FELLOW_INVALID and SERVER_ERROR_FELLOW_MEMBER_INVALID (sight.sqlite). */
    static final int FELLOW_INVALID = 1027;
    static final int FELLOW_MEMBER_INVALID = 1028;
    /** DefineValue of SERVER_ERROR_INFO_MAINTENANCE (sight.sqlite): the service is under maintenance. */
    static final int INFO_MAINTENANCE = 1016;

    /** A post on a fellowship's board: who wrote it, its emote (1-7, 0 none) and text, when (ms). */
    static final class Post implements Serializable {
        final String cid;
        final String name;
        final String world;
        final int emoteId;
        final String text;
        final long createdAt;

        Post(ServerState.Character by, int emoteId, String text, long createdAt) {
            this.cid = by.id;
            this.name = by.name;
            this.world = by.world;
            this.emoteId = emoteId;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    /** What a fellowship's detail page shows beside its list entry. */
    static final class Page implements Serializable {
        String topic = "";
        final List<String> memo = new ArrayList<>();
        /** Board posts, oldest first. */
        final List<Post> posts = new ArrayList<>();
        /** When each member joined (ms), by character id. */
        final Map<String, Long> joinedAt = new HashMap<>();
        long bbsUpdatedAt;
        long memberUpdatedAt;
        /** The questionnaire: when it started (0: none), its question, answers and answer period end (ms). */
        long enqueteStartedAt;
        String sentence = "";
        final List<String> answerItems = new ArrayList<>();
        long answerPeriod;
        long enqueteUpdatedAt;
        /** Each member's answer (an index of answerItems), by character id. */
        final Map<String, Integer> answers = new HashMap<>();
    }

    /** A fellowship's recruitment: its comment, languages, end (ms), recruiter and the member count it aims at. */
    static final class Recruitment implements Serializable {
        final String fid;
        final String comment;
        final List<String> lang;
        final long period;
        final String recruiterCid;
        final int goal;
        final long createdAt;

        Recruitment(String fid, String comment, List<String> lang, long period, String recruiterCid, int goal, long createdAt) {
            this.fid = fid;
            this.comment = comment;
            this.lang = new ArrayList<>(lang);
            this.period = period;
            this.recruiterCid = recruiterCid;
            this.goal = goal;
            this.createdAt = createdAt;
        }
    }

    static final class FellowshipState implements Serializable {
        final Map<String, Page> pages = new HashMap<>();
        final List<Recruitment> recruitments = new ArrayList<>();
        /** Whether the fellowships' service is under maintenance (only a test's own call sets it). */
        boolean maintenance;
        final List<NewsArticle> news = new ArrayList<>(List.of(
                new NewsArticle("n-0001", 2, "Server maintenance finished", "All worlds are open again.", System.currentTimeMillis() - 7_200_000L),
                new NewsArticle("n-0002", 1, "Spring festival begins", "Join the festivities in every city.", System.currentTimeMillis() - 3_600_000L),
                new NewsArticle("n-0003", 4, "Patch notes", "The newest update is out.", System.currentTimeMillis() - 600_000L)));
    }

    /** A news article of the news site: its category (1 topics, 2 notices, 3 maintenance, 4 updates, 5 status), title, text and when it was published. */
    static final class NewsArticle implements Serializable {
        final String id;
        final int category;
        final String title;
        final String text;
        final long publishedAt;

        NewsArticle(String id, int category, String title, String text, long publishedAt) {
            this.id = id;
            this.category = category;
            this.title = title;
            this.text = text;
            this.publishedAt = publishedAt;
        }
    }

    /** The most recruitments one search answers. */
    static final int SEARCH_MAX = 100;

    /** Seeds the seeded fellowships' pages: topics, memos, join times and a first board post. */
    @Override
    void start(ServerState state) {
        FellowshipState mine = state.area(FellowshipState.class, FellowshipState::new);
        if (fellowship(state, "f-0004") == null) {
            seedRecruitments(state, mine);
        }
        for (ServerState.Fellowship f : state.fellowships) {
            if (mine.pages.containsKey(f.id)) {
                continue;
            }
            Page page = page(state, f.id);
            long joined = f.updatedAt - 86_400_000L * 10;
            for (String cid : f.members.keySet()) {
                page.joinedAt.put(cid, joined);
                joined += 60_000;
            }
            page.memberUpdatedAt = f.updatedAt;
            page.topic = "Welcome to " + f.name + ".";
            page.memo.addAll(List.of("Meet at the aetheryte on Saturdays.", "Ask the leader for help."));
            ServerState.Character leader = person(state, leader(f));
            if (leader != null) {
                Post first = new Post(leader, 1, "Hello everyone!", f.updatedAt - 3_600_000L);
                page.posts.add(first);
                page.bbsUpdatedAt = first.createdAt;
            }
        }
        Page explorers = page(state, "f-0001");
        if (explorers.enqueteStartedAt == 0) {
            long now = System.currentTimeMillis();
            explorers.enqueteStartedAt = now - 86_400_000L;
            explorers.sentence = "Which day suits our next outing?";
            explorers.answerItems.addAll(List.of("Friday", "Saturday", "Sunday"));
            explorers.answerPeriod = now + 2 * 86_400_000L;
            explorers.enqueteUpdatedAt = explorers.enqueteStartedAt;
            explorers.answers.put("30000001", 1);
        }
    }

    /** Fellowships that recruit (one of them the character's own), led by other players. */
    private static void seedRecruitments(ServerState state, FellowshipState mine) {
        long now = System.currentTimeMillis();
        ServerState.Fellowship savers = new ServerState.Fellowship("f-0004", "Gold Savers", 3);
        savers.members.put("30000001", 3);
        ServerState.Fellowship raiders = new ServerState.Fellowship("f-0005", "Moon Raiders", 2);
        raiders.subActivity1 = 1;
        raiders.members.put("30000002", 3);
        raiders.members.put("30000001", 1);
        for (ServerState.Fellowship f : List.of(savers, raiders)) {
            f.updatedAt = now;
            state.fellowships.add(f);
        }
        mine.recruitments.add(new Recruitment("f-0003", "Casual explorers, all welcome.", List.of("en", "fr"), now + 7 * 86_400_000L, "30000002", 8, now - 3 * 86_400_000L));
        mine.recruitments.add(new Recruitment("f-0004", "Crafting and gathering together.", List.of("ja"), now + 3 * 86_400_000L, "30000001", 5, now - 86_400_000L));
        mine.recruitments.add(new Recruitment("f-0005", "Weekly raids on Saturday nights.", List.of("de", "en"), now + 14 * 86_400_000L, "30000002", 24, now - 2 * 86_400_000L));
        mine.recruitments.add(new Recruitment("f-0001", "Explorers wanted.", List.of("en"), now + 5 * 86_400_000L, "30000001", 10, now - 4 * 86_400_000L));
    }

    /**
     * The push the server sends (through Firebase Cloud Messaging, which can't be had here) to the
     * account's devices for a news article: null when the account's news setting doesn't notify its
     * category. Its data names the article's page (url) and category.
     */
    public static Map<String, String> newsPush(ApiServer server, String articleId) {
        ServerState state = server.state();
        synchronized (state) {
            NewsArticle article = state.area(FellowshipState.class, FellowshipState::new).news.stream()
                    .filter(n -> n.id.equals(articleId)).findFirst().orElseThrow();
            if (!state.newsCategories.contains(article.category)) {
                return null;
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("title_loc_key", "pu001_message_title");
            data.put("title", article.title);
            data.put("body", article.text);
            data.put("url", server.baseUrl() + "lodestone/news/detail/" + article.id);
            data.put("category", String.valueOf(article.category));
            return data;
        }
    }

    /** A page of the news site (no app token): the index at news/ and each article at news/detail/{id}; null for no such page. */
    static String newsPage(ServerState state, String path) {
        List<NewsArticle> news = state.area(FellowshipState.class, FellowshipState::new).news;
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>News</title></head><body>\n");
        if (path.matches("/lodestone/news/?")) {
            page.append("<h1>News</h1>\n<ul>\n");
            for (int i = news.size() - 1; i >= 0; i--) {
                page.append("<li><a href=\"detail/").append(news.get(i).id).append("\">").append(news.get(i).title).append("</a></li>\n");
            }
            page.append("</ul>\n");
        } else {
            String id = path.replaceFirst("^/lodestone/news/detail/", "").replace("/", "");
            NewsArticle article = news.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
            if (article == null) {
                return null;
            }
            page.append("<h1>").append(article.title).append("</h1>\n<p>").append(article.text).append("</p>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    /** Starts or ends the fellowships' service maintenance, as the server's operators do. */
    public static void maintenance(ApiServer server, boolean on) {
        ServerState state = server.state();
        synchronized (state) {
            state.area(FellowshipState.class, FellowshipState::new).maintenance = on;
        }
    }

    /** A member writes a post on the fellowship's board, as the game does. */
    public static void postOnBoard(ServerState state, String fid, String cid, int emoteId, String text) {
        synchronized (state) {
            ServerState.Fellowship f = fellowship(state, fid);
            Post post = new Post(person(state, cid), emoteId, text, System.currentTimeMillis());
            Page page = page(state, fid);
            page.posts.add(post);
            page.bbsUpdatedAt = post.createdAt;
            f.updatedAt = post.createdAt;
        }
    }

    /** The news languages a push setting takes (sight.sqlite's OPTION_NOTIFICATION_LANGUAGE_*), and the one of each account region. */
    static final List<String> NEWS_LANGUAGES = List.of("ja", "en-us", "en-gb", "de", "fr");
    static final Map<String, String> REGION_NEWS_LANGUAGE = Map.of("jp", "ja", "na", "en-us", "oc", "en-us", "eu", "en-gb");

    @Override
    boolean route(Call call) throws IOException {
        if (call.path.equals("/notifications/news/setting")) {
            return newsSetting(call);
        }
        if (!call.path.startsWith("/fellowships")) {
            return false;
        }
        if (call.state.area(FellowshipState.class, FellowshipState::new).maintenance) {
            call.error(503, INFO_MAINTENANCE);
            return true;
        }
        if (call.noCharacter(call.chosen)) {
            return true;
        }
        if (call.is("GET", "/fellowships")) {
            list(call);
            return true;
        }
        if (call.is("GET", "/fellowships/recruitings") || call.is("GET", "/fellowships/recruitings/refine")) {
            recruitings(call, call.path.endsWith("/refine"));
            return true;
        }
        if (call.is("POST", "/fellowships/join")) {
            join(call, call.jsonBody().getAsJsonObject().get("fid").getAsString());
            return true;
        }
        ServerState.Fellowship f = fellowship(call.state, call.segment(1));
        if (f == null) {
            call.error(404, FELLOW_INVALID);
            return true;
        }
        // The pages of a fellowship are its members' (not its invitees').
        Integer hierarchy = f.members.get(call.chosen.id);
        if (hierarchy == null || hierarchy == 0) {
            call.error(403, FELLOW_MEMBER_INVALID);
            return true;
        }
        Page page = page(call.state, f.id);
        if (call.is("GET", "/fellowships/{fid}")) {
            call.json(Map.of("updatedAt", f.updatedAt, "fellowship", detail(call.state, f, page, call.chosen)));
        } else if (call.is("GET", "/fellowships/{fid}/bbs")) {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Post p : page.posts) {
                posts.add(0, Map.of("emoteId", p.emoteId, "createdAt", p.createdAt, "cid", p.cid, "name", p.name, "world", p.world, "text", p.text));
            }
            call.json(Map.of("updatedAt", page.bbsUpdatedAt, "bbs", posts));
        } else if (call.is("GET", "/fellowships/{fid}/members")) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map.Entry<String, Integer> m : f.members.entrySet()) {
                ServerState.Character c = person(call.state, m.getKey());
                members.add(Map.of("cid", c.id, "name", c.name, "world", c.world, "hierarchy", m.getValue(),
                        "joinedAt", page.joinedAt.getOrDefault(c.id, 0L)));
            }
            call.json(Map.of("updatedAt", page.memberUpdatedAt, "members", members));
        } else if (call.is("GET", "/fellowships/{fid}/enquete")) {
            if (noEnquete(call, page, Long.parseLong(call.query.getOrDefault("startedAt", "0")))) {
                return true;
            }
            call.json(Map.of("updatedAt", page.enqueteUpdatedAt, "enquete", enquete(page)));
        } else if (call.is("POST", "/fellowships/{fid}/enquete/answer")) {
            answer(call, f, page);
        } else if (call.is("GET", "/fellowships/{fid}/enquete/result")) {
            if (noEnquete(call, page, Long.parseLong(call.query.getOrDefault("startedAt", "0")))) {
                return true;
            }
            List<Integer> results = new ArrayList<>();
            for (int i = 0; i < page.answerItems.size(); i++) {
                final int no = i;
                results.add((int) page.answers.values().stream().filter(a -> a == no).count());
            }
            Map<String, Object> enquete = enquete(page);
            enquete.put("answerResult", results);
            enquete.put("answerNumber", page.answers.getOrDefault(call.chosen.id, -1));
            call.json(Map.of("updatedAt", page.enqueteUpdatedAt, "enquete", enquete));
        } else {
            return false;
        }
        return true;
    }

    /** The questionnaire as Enquete names it. */
    private static Map<String, Object> enquete(Page page) {
        Map<String, Object> enquete = new LinkedHashMap<>();
        enquete.put("startedAt", page.enqueteStartedAt);
        enquete.put("sentence", page.sentence);
        enquete.put("answerItem", page.answerItems);
        enquete.put("answerPeriod", page.answerPeriod);
        return enquete;
    }

    /** Answers FELLOW_INVALID when the fellowship holds no questionnaire started at startedAt: true then. */
    private static boolean noEnquete(Call call, Page page, long startedAt) throws IOException {
        boolean none = page.enqueteStartedAt <= 0 || page.enqueteStartedAt != startedAt;
        if (none) {
            call.error(404, FELLOW_INVALID);
        }
        return none;
    }

    /** A member's answer: one of the questionnaire's answers, once, within its answer period. */
    private static void answer(Call call, ServerState.Fellowship f, Page page) throws IOException {
        com.google.gson.JsonObject body = call.jsonBody().getAsJsonObject();
        if (noEnquete(call, page, body.get("startedAt").getAsLong())) {
            return;
        }
        int no = body.get("no").getAsInt();
        long now = System.currentTimeMillis();
        if (no < 0 || no >= page.answerItems.size() || page.answerItems.get(no).isEmpty()
                || now > page.answerPeriod || page.answers.containsKey(call.chosen.id)) {
            call.error(400, FELLOW_INVALID);
            return;
        }
        page.answers.put(call.chosen.id, no);
        page.enqueteUpdatedAt = now;
        f.updatedAt = now;
        call.empty();
    }

    /**
     * The open recruitments, sorted by sort (recommend: newest recruitment first; memberCount;
     * startedAt: when the recruitment started) in order, and when refined, only those whose
     * keywordType field holds keyword, with activity among their activities and one of the langs.
     */
    private static void recruitings(Call call, boolean refine) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        String raw = call.ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.computeIfAbsent(java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8) : "");
        }
        String keyword = refine ? call.query.getOrDefault("keyword", "").toLowerCase(java.util.Locale.ROOT) : "";
        String keywordType = call.query.getOrDefault("keywordType", "name");
        int activity = refine ? Integer.parseInt(call.query.getOrDefault("activity", "0")) : 0;
        List<String> langs = refine ? query.getOrDefault("lang", List.of()) : List.of();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> found = new ArrayList<>();
        List<Recruitment> all = new ArrayList<>(call.state.area(FellowshipState.class, FellowshipState::new).recruitments);
        all.sort(Comparator.comparingLong((Recruitment r) -> r.createdAt).reversed());
        for (Recruitment r : all) {
            ServerState.Fellowship f = fellowship(call.state, r.fid);
            if (f == null || r.period < now) {
                continue;
            }
            Map<String, Object> entry = recruitment(call.state, r, f);
            if (!keyword.isEmpty() && !String.valueOf(entry.get(keywordType)).toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (activity != 0 && f.mainActivity != activity && f.subActivity1 != activity && f.subActivity2 != activity) {
                continue;
            }
            if (!langs.isEmpty() && r.lang.stream().noneMatch(langs::contains)) {
                continue;
            }
            found.add(entry);
        }
        String sort = call.query.getOrDefault("sort", "recommend");
        Comparator<Map<String, Object>> by = "memberCount".equals(sort) ? Comparator.comparingInt(e -> (Integer) e.get("memberCount"))
                : "startedAt".equals(sort) ? Comparator.comparingLong(e -> (Long) e.get("createdAt")) : null;
        if (by != null) {
            found.sort("desc".equals(call.query.get("order")) ? by.reversed() : by);
        }
        call.json(Map.of("updatedAt", now, "recruitments", found.subList(0, Math.min(SEARCH_MAX, found.size()))));
    }

    /** A recruitment as RecruitmentInfo names it. */
    private static Map<String, Object> recruitment(ServerState state, Recruitment r, ServerState.Fellowship f) {
        ServerState.Character recruiter = person(state, r.recruiterCid);
        ServerState.Character leader = person(state, leader(f));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("fid", f.id);
        e.put("name", f.name);
        e.put("mainActivity", f.mainActivity);
        e.put("subActivity1", f.subActivity1);
        e.put("subActivity2", f.subActivity2);
        e.put("createdAt", r.createdAt);
        e.put("comment", r.comment);
        e.put("lang", r.lang);
        e.put("period", r.period);
        e.put("recruiterCharacterId", recruiter.id);
        e.put("recruiterCharacterName", recruiter.name);
        e.put("recruiterCharacterWorld", recruiter.world);
        e.put("leaderCharacterId", leader.id);
        e.put("leaderCharacterName", leader.name);
        e.put("leaderCharacterWorld", leader.world);
        e.put("recruitingGoalMemberCount", r.goal);
        e.put("memberCount", (int) f.members.values().stream().filter(h -> h > 0).count());
        return e;
    }

    /** Joins the chosen character to a fellowship that recruits, as a member; one it is in already, or one not recruiting, is refused. */
    private static void join(Call call, String fid) throws IOException {
        ServerState.Fellowship f = fellowship(call.state, fid);
        long now = System.currentTimeMillis();
        boolean recruiting = call.state.area(FellowshipState.class, FellowshipState::new).recruitments.stream()
                .anyMatch(r -> r.fid.equals(fid) && r.period >= now);
        if (f == null || !recruiting) {
            call.error(404, FELLOW_INVALID);
            return;
        }
        Integer hierarchy = f.members.get(call.chosen.id);
        if (hierarchy != null && hierarchy > 0) {
            call.error(400, FELLOW_MEMBER_INVALID);
            return;
        }
        f.members.put(call.chosen.id, 1);
        Page page = page(call.state, fid);
        page.joinedAt.put(call.chosen.id, now);
        page.memberUpdatedAt = now;
        f.updatedAt = now;
        call.empty();
    }

    /**
     * The account's news push setting: its language (while none is chosen, its region's) and the
     * categories (1 topics, 2 notices, 3 maintenance, 4 updates, 5 status) notified. A PUT sets both.
     */
    private static boolean newsSetting(Call call) throws IOException {
        ServerState state = call.state;
        if (call.method.equals("PUT")) {
            com.google.gson.JsonObject body = call.jsonBody().getAsJsonObject();
            String language = body.get("language").getAsString();
            List<Integer> categories = new ArrayList<>();
            for (com.google.gson.JsonElement e : body.getAsJsonArray("notifications")) {
                categories.add(Integer.parseInt(e.getAsString()));
            }
            if (!NEWS_LANGUAGES.contains(language) || categories.stream().anyMatch(c -> c < 1 || c > 5)) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return true;
            }
            state.newsLanguage = language;
            state.newsCategories.clear();
            state.newsCategories.addAll(categories);
        } else if (!call.method.equals("GET")) {
            return false;
        }
        Map<String, Object> news = new LinkedHashMap<>();
        news.put("language", state.newsLanguage.isEmpty() ? REGION_NEWS_LANGUAGE.getOrDefault(call.account.region, "en-us") : state.newsLanguage);
        news.put("categories", state.newsCategories);
        call.json(news);
        return true;
    }

    /** The fellowships the chosen character belongs to or is invited to (hierarchy 0), with their last board post. */
    private static void list(Call call) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerState.Fellowship f : call.state.fellowships) {
            Integer hierarchy = f.members.get(call.chosen.id);
            if (hierarchy == null) {
                continue;
            }
            Page page = page(call.state, f.id);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("fid", f.id);
            entry.put("name", f.name);
            entry.put("mainActivity", f.mainActivity);
            entry.put("subActivity1", f.subActivity1);
            entry.put("subActivity2", f.subActivity2);
            entry.put("hierarchy", hierarchy);
            entry.put("updatedAt", f.updatedAt);
            entry.put("enqueteStartedAt", page.enqueteStartedAt);
            entry.put("enqueteAnswerPeriod", page.answerPeriod);
            entry.put("enqueteAnsweredAt", page.answers.containsKey(call.chosen.id) ? page.enqueteStartedAt : 0L);
            entry.put("bbsLastUpdatedAt", page.bbsUpdatedAt);
            entry.put("bbsLastUpdatedCharacterName", page.posts.isEmpty() ? "" : page.posts.get(page.posts.size() - 1).name);
            list.add(entry);
        }
        call.json(Map.of("fellowships", list));
    }

    /** The detail page as FellowshipDetail names it. */
    private static Map<String, Object> detail(ServerState state, ServerState.Fellowship f, Page page, ServerState.Character me) {
        ServerState.Character leader = person(state, leader(f));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", f.id);
        d.put("name", f.name);
        d.put("circleId", f.mainActivity);
        d.put("subActivity1Id", f.subActivity1);
        d.put("subActivity2Id", f.subActivity2);
        d.put("memo", page.memo);
        d.put("memberCount", f.members.values().stream().filter(h -> h > 0).count());
        d.put("topic", page.topic);
        d.put("startedAt", page.enqueteStartedAt);
        d.put("question", page.sentence);
        d.put("deadline", page.answerPeriod);
        // The questionnaire the character answered, named by its start (0: none answered).
        d.put("answerLimit", page.answers.containsKey(me.id) ? page.enqueteStartedAt : 0L);
        d.put("answerCount", page.answers.size());
        d.put("bbsUpdatedAt", page.bbsUpdatedAt);
        d.put("memberUpdatedAt", page.memberUpdatedAt);
        d.put("updatedAt", f.updatedAt);
        d.put("leaderCharacterId", leader == null ? "" : leader.id);
        d.put("leaderName", leader == null ? "" : leader.name);
        d.put("leaderWorld", leader == null ? "" : leader.world);
        d.put("modifiedAt", f.updatedAt);
        return d;
    }

    static ServerState.Fellowship fellowship(ServerState state, String fid) {
        return state.fellowships.stream().filter(f -> f.id.equals(fid)).findFirst().orElse(null);
    }

    static Page page(ServerState state, String fid) {
        return state.area(FellowshipState.class, FellowshipState::new).pages.computeIfAbsent(fid, k -> new Page());
    }

    /** The member of the highest hierarchy (the leader), null for a fellowship with no members. */
    static String leader(ServerState.Fellowship f) {
        return f.members.entrySet().stream().max(Comparator.comparingInt(Map.Entry::getValue)).map(Map.Entry::getKey).orElse(null);
    }

    /** A character of the account, or another player's that an address book knows; null for an unknown id. */
    static ServerState.Character person(ServerState state, String cid) {
        for (ServerState.Character c : state.account.characters) {
            if (c.id.equals(cid)) {
                return c;
            }
        }
        for (Map<String, List<ServerState.AddressList>> book : state.addressBooks.values()) {
            for (List<ServerState.AddressList> lists : book.values()) {
                for (ServerState.AddressList list : lists) {
                    for (ServerState.Character c : list.members) {
                        if (c.id.equals(cid)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }
}
