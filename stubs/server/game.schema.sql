-- Schema of game.sqlite, the game data the API server stand-in builds (with game.data.sql) and serves zipped.

-- Items (ItemQuery, ItemSearchQuery, ListQueryTask, StainDao). Category is the item's general kind
-- (compared with the ITEM_CATEGORY_* defines), CategoryArg its Stain or Materia key, Slot its
-- EquipSlotCategory key, CondClassJob its ClassJobCategory key, Data its bonuses as
-- {"Bns":[{"t":BaseParam,"v":value}],"SpBns":[...]} (HQ extras).
CREATE TABLE Item (
    `Key`               INTEGER PRIMARY KEY,
    Category            INTEGER NOT NULL,
    CategoryArg         INTEGER NOT NULL DEFAULT 0,
    UICategory          INTEGER NOT NULL,
    SearchCategory      INTEGER NOT NULL DEFAULT 0,
    Name_ja             TEXT,
    Name_en             TEXT,
    Name_de             TEXT,
    Name_fr             TEXT,
    Reading_ja          TEXT,
    Level               INTEGER NOT NULL DEFAULT 1,
    EquipLevel          INTEGER NOT NULL DEFAULT 0,
    Slot                INTEGER NOT NULL DEFAULT 0,
    Role                INTEGER NOT NULL DEFAULT 0,
    CondClassJob        INTEGER NOT NULL DEFAULT 0,
    SearchItemLevelId   INTEGER NOT NULL DEFAULT 0,
    SortId              INTEGER NOT NULL DEFAULT 0,
    SortCategory        INTEGER NOT NULL DEFAULT 0,
    StackMax            INTEGER NOT NULL DEFAULT 1,
    OnlyOne             INTEGER NOT NULL DEFAULT 0,
    DisablePassedOthers INTEGER NOT NULL DEFAULT 0,
    DisableAbandon      INTEGER NOT NULL DEFAULT 0,
    Stain               INTEGER NOT NULL DEFAULT 0,
    SellPrice           INTEGER NOT NULL DEFAULT 0,
    HQ                  INTEGER NOT NULL DEFAULT 0,
    Masterpiece         INTEGER NOT NULL DEFAULT 0,
    MateriaSocket       INTEGER NOT NULL DEFAULT 0,
    Data                TEXT
);

-- Items that unlock an action (a minion, mount, orchestrion roll...) of an ActionType, named by
-- ActionId or, for orchestrion and glasses, FlagId (ActionFlagDao; the market's acquired filter).
CREATE TABLE ItemActionFlag (
    CatalogId  INTEGER NOT NULL,
    ActionType TEXT NOT NULL,
    ActionId   INTEGER NOT NULL DEFAULT 0,
    FlagId     INTEGER NOT NULL DEFAULT 0
);

-- Item list categories and the kinds they are grouped under (ItemQuery, TaskDispatcher 6).
-- SightFontIcon names an ICON_ string; SightFilterMask 1 keeps a category out of the filter list.
CREATE TABLE ItemUIKind (
    `Key`         INTEGER PRIMARY KEY,
    Name_ja       TEXT,
    Name_en       TEXT,
    Name_de       TEXT,
    Name_fr       TEXT,
    SightFontIcon TEXT
);
CREATE TABLE ItemUICategory (
    `Key`           INTEGER PRIMARY KEY,
    Name_ja         TEXT,
    Name_en         TEXT,
    Name_de         TEXT,
    Name_fr         TEXT,
    Priority        INTEGER NOT NULL,
    SightFontIcon   TEXT,
    Kind            INTEGER NOT NULL,
    SightFilterMask INTEGER NOT NULL DEFAULT 0
);

-- Market search categories and the blocks they are shown in (ItemSearchQuery).
CREATE TABLE SightItemSearchKind (
    `Key`         INTEGER PRIMARY KEY,
    SightTextTag  TEXT,
    BgTopColor    TEXT,
    BgBottomColor TEXT
);
CREATE TABLE ItemSearchCategory (
    `Key`         INTEGER PRIMARY KEY,
    SightFontIcon TEXT,
    SightBlock    INTEGER NOT NULL
);

-- Equipment slots (ItemQuery, TabStyleConfig 8) and how many items each armory slot holds (RowLoader).
CREATE TABLE EquipSlotCategory (
    `Key`           INTEGER PRIMARY KEY,
    SightEquipBlock INTEGER NOT NULL,
    SightEquipSlot  INTEGER NOT NULL,
    SightFontIcon   TEXT
);
CREATE TABLE SightEquipSlot (
    `Key`   INTEGER PRIMARY KEY,
    SlotMax INTEGER NOT NULL
);

-- Dyes (StainDao; Color is the RGB value in decimal, Item00 the dye item) and the quest a dye
-- needs (CacheQueries.isStainUnlocked; 0 for none).
CREATE TABLE Stain (
    `Key`   INTEGER PRIMARY KEY,
    Name_ja TEXT,
    Name_en TEXT,
    Name_de TEXT,
    Name_fr TEXT,
    Color   TEXT,
    Item00  INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE ItemStainCondition (
    `Key` INTEGER PRIMARY KEY,
    Quest INTEGER NOT NULL DEFAULT 0
);

-- Stats (BaseParam), the materia that raise them (ListQueryTask: ItemNN is the item of grade NN,
-- ParamValueNN what it adds) and the stat caps by item level, slot and role (ItemTask).
CREATE TABLE BaseParam (
    `Key`   INTEGER PRIMARY KEY,
    Name_ja TEXT,
    Name_en TEXT,
    Name_de TEXT,
    Name_fr TEXT
);
CREATE TABLE Materia (
    `Key` INTEGER PRIMARY KEY,
    Param INTEGER NOT NULL,
    Item00 INTEGER NOT NULL DEFAULT 0, Item01 INTEGER NOT NULL DEFAULT 0, Item02 INTEGER NOT NULL DEFAULT 0,
    Item03 INTEGER NOT NULL DEFAULT 0, Item04 INTEGER NOT NULL DEFAULT 0, Item05 INTEGER NOT NULL DEFAULT 0,
    Item06 INTEGER NOT NULL DEFAULT 0, Item07 INTEGER NOT NULL DEFAULT 0, Item08 INTEGER NOT NULL DEFAULT 0,
    Item09 INTEGER NOT NULL DEFAULT 0, Item10 INTEGER NOT NULL DEFAULT 0, Item11 INTEGER NOT NULL DEFAULT 0,
    ParamValue00 INTEGER NOT NULL DEFAULT 0, ParamValue01 INTEGER NOT NULL DEFAULT 0, ParamValue02 INTEGER NOT NULL DEFAULT 0,
    ParamValue03 INTEGER NOT NULL DEFAULT 0, ParamValue04 INTEGER NOT NULL DEFAULT 0, ParamValue05 INTEGER NOT NULL DEFAULT 0,
    ParamValue06 INTEGER NOT NULL DEFAULT 0, ParamValue07 INTEGER NOT NULL DEFAULT 0, ParamValue08 INTEGER NOT NULL DEFAULT 0,
    ParamValue09 INTEGER NOT NULL DEFAULT 0, ParamValue10 INTEGER NOT NULL DEFAULT 0, ParamValue11 INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE BaseParam_ItemLevel (
    `Key`         INTEGER NOT NULL,
    ItemLevel_key INTEGER NOT NULL,
    Value         INTEGER NOT NULL,
    PRIMARY KEY (`Key`, ItemLevel_key)
);
CREATE TABLE BaseParam_EquipSlotCategory (
    `Key`                 INTEGER NOT NULL,
    EquipSlotCategory_key INTEGER NOT NULL,
    Value                 INTEGER NOT NULL,
    PRIMARY KEY (`Key`, EquipSlotCategory_key)
);
CREATE TABLE BaseParam_ItemRole (
    `Key`        INTEGER NOT NULL,
    ItemRole_key INTEGER NOT NULL,
    Value        INTEGER NOT NULL,
    PRIMARY KEY (`Key`, ItemRole_key)
);

-- Crystals by element (TabStyleConfig 5): every Grade* column holds an item key.
CREATE TABLE SightCrystal (
    `Key`             INTEGER PRIMARY KEY,
    SightElementImage TEXT,
    Grade1            INTEGER NOT NULL,
    Grade2            INTEGER NOT NULL,
    Grade3            INTEGER NOT NULL
);

-- Classes and jobs with their role (JobAcquisitionQuery): SightDetail*/SightSchedule* place a job on
-- the character and schedule screens (NULL leaves it out). ClassJobCategory lists the jobs of a
-- category (TaskDispatcher 7), one row per job with Value 1.
CREATE TABLE Role (
    `Key`              INTEGER PRIMARY KEY,
    SightRoleBgColor   TEXT,
    SightRoleTextColor TEXT
);
CREATE TABLE ClassJob (
    `Key`            INTEGER PRIMARY KEY,
    Label            TEXT,
    MainClass        INTEGER,
    Role             INTEGER NOT NULL DEFAULT 0,
    Name_ja          TEXT,
    Name_en          TEXT,
    Name_de          TEXT,
    Name_fr          TEXT,
    Abbreviation_ja  TEXT,
    Abbreviation_en  TEXT,
    Abbreviation_de  TEXT,
    Abbreviation_fr  TEXT,
    SightFontIcon    TEXT,
    SightImage       TEXT,
    SightDetailX     INTEGER,
    SightDetailY     INTEGER,
    SightScheduleX   INTEGER,
    SightScheduleY   INTEGER,
    UIPriority       INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE ClassJobCategory (
    `Key`                INTEGER NOT NULL,
    ClassJobCategory_key INTEGER NOT NULL,
    Value                INTEGER NOT NULL,
    PRIMARY KEY (`Key`, ClassJobCategory_key)
);

-- Retainer venture tasks (the API server stand-in's venture calls): the class category that takes one
-- (BATTLE, MINER, HARVESTER, FISHERMAN), its type (PROCUREMENT, RANDOM, DIGGING), level and length in
-- seconds, the reward (an Item key, 0 for none) with its quantity and the retainer's experience, and
-- the retainer parameter it needs (averageItemLevel or acquisition, NULL for none) with its value.
CREATE TABLE RetainerTask (
    `Key`            INTEGER PRIMARY KEY,
    ClassJobCategory TEXT NOT NULL,
    Type             TEXT NOT NULL,
    Level            INTEGER NOT NULL,
    Name_ja          TEXT,
    Name_en          TEXT,
    Name_de          TEXT,
    Name_fr          TEXT,
    Seconds          INTEGER NOT NULL,
    Item             INTEGER NOT NULL DEFAULT 0,
    Quantity         INTEGER NOT NULL DEFAULT 0,
    Exp              INTEGER NOT NULL DEFAULT 0,
    RequiredParam    TEXT,
    RequiredValue    INTEGER NOT NULL DEFAULT 0
);

-- Fellowship activities (CircleActivityDao); key 0 is the fallback.
CREATE TABLE CircleActivity (
    `Key`               INTEGER PRIMARY KEY,
    Name_ja             TEXT,
    Name_en             TEXT,
    Name_de             TEXT,
    Name_fr             TEXT,
    Sort                INTEGER NOT NULL,
    SightActivityIcon   TEXT,
    SightActivityColor1 TEXT,
    SightActivityColor2 TEXT
);

-- Payment history kinds (TaskDispatcher 5): Tag is the kind the server names a history entry with.
CREATE TABLE SightBridgeItem (
    `Key`        INTEGER PRIMARY KEY,
    Tag          TEXT NOT NULL,
    Name_ja      TEXT,
    Name_en      TEXT,
    Name_de      TEXT,
    Name_fr      TEXT,
    CategoryIcon TEXT
);

-- Named strings and numbers of this game data (SightDataCache.getGameString / getGameIndex).
CREATE TABLE SightDownloadStringDefine (
    `Key`       INTEGER PRIMARY KEY,
    DefineName  TEXT NOT NULL,
    DefineValue TEXT
);
CREATE TABLE SightDownloadIntDefine (
    `Key`       INTEGER PRIMARY KEY,
    DefineName  TEXT NOT NULL,
    DefineValue INTEGER NOT NULL
);

-- Market towns (SightDataCache.findLevel): SightImage names the theme attribute of the town's icon.
CREATE TABLE Town (
    `Key`      INTEGER PRIMARY KEY,
    SightImage TEXT
);

-- Home screen backgrounds (DbSeedLoader.loadGameItems); Quest is the quest that unlocks one (0: none).
CREATE TABLE SightHomeBackground (
    `Key`          INTEGER PRIMARY KEY,
    Category       TEXT NOT NULL,
    DisplayName    TEXT NOT NULL,
    DisplayVersion TEXT NOT NULL,
    DisplayOrder   INTEGER NOT NULL,
    ImageUrl       TEXT NOT NULL,
    Quest          INTEGER NOT NULL DEFAULT 0
);

-- Titles of crafted masterpieces by gender (SatisfactionWidgetProvider2) and the custom delivery
-- clients (CacheQueries.getSatisfactionNpcs).
CREATE TABLE MasterpieceTitle (
    `Key`     INTEGER PRIMARY KEY,
    Male_ja   TEXT NOT NULL, Female_ja TEXT NOT NULL,
    Male_en   TEXT NOT NULL, Female_en TEXT NOT NULL,
    Male_de   TEXT NOT NULL, Female_de TEXT NOT NULL,
    Male_fr   TEXT NOT NULL, Female_fr TEXT NOT NULL
);
CREATE TABLE SatisfactionNpc (
    `Key`   INTEGER PRIMARY KEY,
    Name_ja TEXT NOT NULL,
    Name_en TEXT NOT NULL,
    Name_de TEXT NOT NULL,
    Name_fr TEXT NOT NULL
);
