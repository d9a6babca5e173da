-- Schema of sight.sqlite, the lookup database shipped in the app's assets (built with sight.data.sql).

-- Named numbers: SightDataCache.getIndex (DefineReader).
CREATE TABLE SightAppIntDefine (
    `Key`       INTEGER PRIMARY KEY,
    DefineName  TEXT NOT NULL,
    DefineValue INTEGER NOT NULL
);

-- Named strings (URL templates, labels, warning patterns and button actions): SightDataCache.getString
-- (StringDefineLoader) and the warning join of NotificationDao.
CREATE TABLE SightAppStringDefine (
    `Key`       INTEGER PRIMARY KEY,
    DefineName  TEXT NOT NULL,
    DefineValue TEXT
);

-- App and server errors: name, the number the server sends, and the action of its dialog button.
CREATE TABLE SightAppErrorDefine (
    `Key`       INTEGER PRIMARY KEY,
    DefineName  TEXT NOT NULL,
    DefineValue INTEGER NOT NULL,
    Pattern     TEXT
);

-- Message entries (SightDao mode 5): Tag is the label the code asks for, Pattern is dialog,
-- announce or warning, Message the Key of the row in SightDialog, SightAnnounce or SightWarning,
-- ErrorCode the DefineValue of the error the entry belongs to (NULL for none).
CREATE TABLE SightMessage (
    `Key`     INTEGER PRIMARY KEY,
    Tag       TEXT NOT NULL,
    Pattern   TEXT NOT NULL,
    Message   INTEGER NOT NULL,
    ErrorCode INTEGER
);

-- Dialog layouts and texts (SightTableDao type 2). Pattern names the layout (Dialog101...), the
-- texts are string resource names, the *Skin columns colour keys.
CREATE TABLE SightDialog (
    `Key`            INTEGER PRIMARY KEY,
    Pattern          TEXT NOT NULL,
    Title            TEXT,
    Image            TEXT,
    MessageMain      TEXT,
    MessageMainSkin  TEXT,
    MessageMainAlign TEXT,
    MessageSub       TEXT,
    MessageSubSkin   TEXT,
    MessageSubAlign  TEXT,
    ButtonMain       TEXT,
    ButtonMainSkin   TEXT,
    ButtonSub        TEXT,
    ButtonSubSkin    TEXT
);

-- Announcement bars (AppDataDao mode 2): Pattern is success, alert or guide; Message a string
-- resource name.
CREATE TABLE SightAnnounce (
    `Key`   INTEGER PRIMARY KEY,
    Pattern TEXT NOT NULL,
    Message TEXT NOT NULL
);

-- Inline warnings (NotificationDao mode 1): Pattern is the value of a WARNING_PATTERN_* string
-- define, ButtonAction the Key of the string define the button opens.
CREATE TABLE SightWarning (
    `Key`        INTEGER PRIMARY KEY,
    Pattern      TEXT,
    ButtonAction INTEGER,
    Icon         TEXT,
    Image        TEXT,
    MessageMain  TEXT,
    MessageSub   TEXT
);

-- Analytics events by tag (AppDataDao mode 1).
CREATE TABLE SightAnalytics (
    `Key`   INTEGER PRIMARY KEY,
    Tag     TEXT,
    Event   TEXT,
    Param01 TEXT, Value01 INTEGER,
    Param02 TEXT, Value02 INTEGER,
    Param03 TEXT, Value03 INTEGER,
    Param04 TEXT, Value04 TEXT,
    Param05 TEXT, Value05 TEXT
);

-- Schedule alarm choices (AppDataDao default mode): minutes before the start, -1 for none.
CREATE TABLE SightScheduleAlarm (
    `Key`     INTEGER PRIMARY KEY,
    Tag       TEXT NOT NULL,
    Minutes   INTEGER NOT NULL,
    SortOrder INTEGER NOT NULL,
    Selected  INTEGER NOT NULL DEFAULT 0
);

-- Schedule categories (LoadScheduleCategoriesTask, by DisplayOrder) that are also the alarm
-- categories (by AlarmDisplayOrder); -1 leaves a row out of that list. Image names a theme attribute.
CREATE TABLE SightScheduleCategory (
    `Key`             INTEGER PRIMARY KEY,
    Tag               TEXT NOT NULL,
    DisplayOrder      INTEGER NOT NULL,
    AlarmDisplayOrder INTEGER NOT NULL,
    Image             TEXT NOT NULL
);

-- Report reasons (SightDao mode 6).
CREATE TABLE SightReportCategory (
    `Key`        INTEGER PRIMARY KEY,
    Tag          TEXT NOT NULL,
    DisplayOrder INTEGER NOT NULL
);

-- Chat stamps (SightDao default mode): a negative DisplayOrder hides a stamp.
CREATE TABLE SightStamp (
    `Key`        INTEGER PRIMARY KEY,
    Image        TEXT NOT NULL,
    Category     INTEGER NOT NULL,
    DisplayOrder INTEGER NOT NULL
);

-- Chat room icons and their categories (MessengerIconLoader).
CREATE TABLE SightMessengerIconCategory (
    `Key`        INTEGER PRIMARY KEY,
    Tag          TEXT NOT NULL,
    DisplayOrder INTEGER NOT NULL
);
CREATE TABLE SightMessengerIcon (
    `Key`        INTEGER PRIMARY KEY,
    Tag          TEXT NOT NULL,
    Category     INTEGER NOT NULL,
    DisplayOrder INTEGER NOT NULL,
    Image        TEXT NOT NULL
);

-- Reaction emoji (DbSeedLoader.seedReactionEmoji copies them to Realm): Code is the emoji's code
-- points in hex, joined by '-'. Category 1 is the app's own frequently used list.
CREATE TABLE SightReactionEmoji (
    `Key`        INTEGER PRIMARY KEY,
    Category     INTEGER NOT NULL,
    Code         TEXT NOT NULL,
    Tag          TEXT NOT NULL,
    DisplayOrder INTEGER NOT NULL
);

-- Reaction emoji categories for the picker tabs: Tag a string resource name, Image a font icon name.
CREATE TABLE SightReactionEmojiCategory (
    `Key`        INTEGER PRIMARY KEY,
    Tag          TEXT NOT NULL,
    Image        TEXT NOT NULL,
    DisplayOrder INTEGER NOT NULL
);

-- What deleting the app data does (LoadDeleteMessagesTask): Category is delete, keep or warning.
CREATE TABLE SightAppDeleteData (
    `Key`        INTEGER PRIMARY KEY,
    Category     TEXT NOT NULL,
    Message      TEXT NOT NULL,
    DisplayOrder INTEGER NOT NULL
);

-- URLs a web view may open (SightTableDao default type): Pattern is the web view's key, Value a
-- URL template whose {placeholders} match anything.
CREATE TABLE SightWhiteList (
    `Key`   INTEGER PRIMARY KEY,
    Pattern TEXT NOT NULL,
    Value   TEXT NOT NULL
);

-- App skins (SightTableDao type 4): Param is the skin id ("Param00" gives the style Param00_App),
-- Name a string resource name, Lodestone the mode word the skin gives.
CREATE TABLE SightSkin (
    `Key`     INTEGER PRIMARY KEY,
    Param     TEXT NOT NULL,
    Name      TEXT,
    Lodestone TEXT
);

-- Market notification timeframes (SightTableDao type 3): Param is sent to the server, Start and
-- End are UTC hours.
CREATE TABLE SightNotificationTimeframe (
    `Key`   INTEGER PRIMARY KEY,
    Param   INTEGER NOT NULL,
    Start   INTEGER NOT NULL,
    `End`   INTEGER NOT NULL
);

-- The start screen's guide animation (loader.DbLoader): the first setting by Key runs on the guide
-- text; Duration and Delay in milliseconds, Easing easeIn, easeOut, easeInOut or linear.
CREATE TABLE SightAnimation (
    `Key`    INTEGER PRIMARY KEY,
    Duration INTEGER NOT NULL,
    Easing   TEXT NOT NULL,
    Delay    INTEGER NOT NULL
);

-- Keyframes of a SightAnimation (query.RowFilter, by AnimationKey): Percent of the run, Alpha and
-- scales in percent, offsets in dp, Rotation in degrees, Easing towards the next frame.
CREATE TABLE SightAnimationFrame (
    `Key`        INTEGER PRIMARY KEY,
    AnimationKey INTEGER NOT NULL,
    Percent      INTEGER NOT NULL,
    Alpha        INTEGER NOT NULL,
    ScaleX       INTEGER NOT NULL,
    ScaleY       INTEGER NOT NULL,
    TranslateX   INTEGER NOT NULL,
    TranslateY   INTEGER NOT NULL,
    Rotation     INTEGER NOT NULL,
    Easing       TEXT
);
