-- Sample rows of game.sqlite for the API server stand-in: a few items, categories, jobs and defines (schema in game.schema.sql).

-- Numbers the app looks up by name. Item categories: 1 equipment, 2 medicine, 3 food, 4 material,
-- 5 dye, 6 materia, 7 bait, 8 crystal, 9 currency.
INSERT INTO SightDownloadIntDefine (`Key`, DefineName, DefineValue) VALUES
    (1, 'CLASSJOB_LEVEL_CAP', 50),
    (2, 'CLASSJOB_LEVEL_CAP_BLU', 50),
    (27, 'CLASSJOB_LEVEL_MIN', 1),
    (3, 'ITEM_CATEGORY_BAIT', 7),
    (4, 'ITEM_CATEGORY_FOOD', 3),
    (5, 'ITEM_CATEGORY_MATERIA', 6),
    (6, 'ITEM_CATEGORY_STAIN', 5),
    (7, 'ITEM_DURABILITY_MAX', 30000),
    (8, 'ITEM_GIL_MAX', 999999999),
    (9, 'ITEM_UICATEGORY_MEAL', 8),
    (10, 'MARKET_CATALOG_EXTRACT_MAX', 100),
    (11, 'MARKET_EXHIBIT_CRYSTAL_DEFAULT', 99),
    (12, 'MARKET_EXHIBIT_MAX', 20),
    (13, 'MARKET_EXHIBIT_STACK_LIMIT', 9999),
    (14, 'MARKET_FAVORITE_MAX', 50),
    (15, 'MARKET_ITEM_KIND_ACCESSARY', 4),
    (16, 'MARKET_ITEM_KIND_ARMOR', 3),
    (17, 'MARKET_ITEM_KIND_ITEM', 5),
    (18, 'MARKET_ITEM_KIND_TOOL', 2),
    (19, 'MARKET_ITEM_KIND_WEAPON', 1),
    (20, 'MARKET_KEYWORDSEARCH_LIMIT', 100),
    (21, 'MARKET_TAX_COMPANION', 5),
    (22, 'STORAGE_MAX_BUDDY1', 70),
    (23, 'STORAGE_MAX_BUDDY2', 70),
    (24, 'STORAGE_MAX_BUYBACK', 10),
    (25, 'STORAGE_MAX_CHARACTER', 140),
    (26, 'STORAGE_MAX_RETAINER', 175);

-- Item database pages (filled with the language, the item's page id and the app version, in that order);
-- other URL templates fall back to sight.sqlite.
INSERT INTO SightDownloadStringDefine (`Key`, DefineName, DefineValue) VALUES
    (1, 'WEBVIEW_EDB_HQ', '{domains.lodestone}/{lang}/db/item/{item}/?hq=1&version={version}'),
    (2, 'WEBVIEW_EDB_NQ', '{domains.lodestone}/{lang}/db/item/{item}/?version={version}');

INSERT INTO ItemUIKind (`Key`, Name_ja, Name_en, Name_de, Name_fr, SightFontIcon) VALUES
    (1, '武器', 'Arms', 'Waffen', 'Armes', 'item_kind_arms'),
    (2, '道具', 'Tools', 'Werkzeuge', 'Outils', 'item_kind_tools'),
    (3, '防具', 'Armor', 'Rüstung', 'Armures', 'item_kind_armor'),
    (4, 'アクセサリ', 'Accessories', 'Accessoires', 'Accessoires', 'item_kind_accessories'),
    (5, '薬品・料理', 'Medicines & Meals', 'Arznei & Speisen', 'Remèdes et plats', 'item_kind_meals'),
    (6, '素材', 'Materials', 'Materialien', 'Matériaux', 'item_kind_materials'),
    (7, 'その他', 'Other', 'Sonstiges', 'Divers', 'item_kind_other');

INSERT INTO ItemUICategory (`Key`, Name_ja, Name_en, Name_de, Name_fr, Priority, SightFontIcon, Kind, SightFilterMask) VALUES
    (1, '片手剣', 'One-handed Sword', 'Einhandschwert', 'Épée à une main', 1, 'item_category_sword', 1, 0),
    (2, '弓', 'Bow', 'Bogen', 'Arc', 2, 'item_category_bow', 1, 0),
    (3, '盾', 'Shield', 'Schild', 'Bouclier', 1, 'item_category_shield', 3, 0),
    (4, '胴防具', 'Body', 'Rumpf', 'Torse', 2, 'item_category_body', 3, 0),
    (5, '脚防具', 'Feet', 'Füße', 'Pieds', 3, 'item_category_feet', 3, 0),
    (6, '指輪', 'Ring', 'Ring', 'Bague', 1, 'item_category_ring', 4, 0),
    (7, '薬品', 'Medicine', 'Arznei', 'Remède', 1, 'item_category_medicine', 5, 0),
    (8, '料理', 'Meal', 'Speise', 'Plat', 2, 'item_category_meal', 5, 0),
    (9, 'クリスタル', 'Crystal', 'Kristall', 'Cristal', 1, 'item_category_crystal', 6, 0),
    (10, '石材', 'Stone', 'Stein', 'Pierre', 2, 'item_category_stone', 6, 0),
    (11, '木材', 'Lumber', 'Holz', 'Bois', 3, 'item_category_lumber', 6, 0),
    (12, '染料', 'Dye', 'Farbstoff', 'Teinture', 4, 'item_category_dye', 6, 0),
    (13, 'マテリア', 'Materia', 'Materia', 'Materia', 1, 'item_category_materia', 7, 0),
    (14, '釣具', 'Fishing Tackle', 'Angelzubehör', 'Matériel de pêche', 1, 'item_category_tackle', 2, 0),
    (15, '通貨', 'Currency', 'Währung', 'Monnaie', 2, 'item_category_currency', 7, 1);

-- Market blocks (SightTextTag names a string resource; keys are the MARKET_ITEM_KIND_* defines) and
-- their search categories.
INSERT INTO SightItemSearchKind (`Key`, SightTextTag, BgTopColor, BgBottomColor) VALUES
    (1, 'market_kind_weapons', '#7A3B2E', '#4A231B'),
    (2, 'market_kind_tools', '#3E7A3A', '#254A23'),
    (3, 'market_kind_armor', '#2E5A7A', '#1B364A'),
    (4, 'market_kind_accessories', '#6A4E8A', '#3F2E52'),
    (5, 'market_kind_items', '#8A7440', '#524526');

INSERT INTO ItemSearchCategory (`Key`, SightFontIcon, SightBlock) VALUES
    (1, 'item_category_sword', 1),
    (2, 'item_category_bow', 1),
    (3, 'item_category_shield', 3),
    (4, 'item_category_body', 3),
    (5, 'item_category_feet', 3),
    (6, 'item_category_ring', 4),
    (7, 'item_category_medicine', 5),
    (8, 'item_category_meal', 5),
    (9, 'item_category_crystal', 5),
    (10, 'item_category_stone', 5),
    (11, 'item_category_lumber', 5),
    (12, 'item_category_dye', 5),
    (13, 'item_category_materia', 5),
    (14, 'item_category_tackle', 2);

INSERT INTO EquipSlotCategory (`Key`, SightEquipBlock, SightEquipSlot, SightFontIcon) VALUES
    (0, 0, 0, NULL),
    (1, 1, 1, 'equip_main_hand'),
    (2, 1, 2, 'equip_off_hand'),
    (4, 2, 3, 'equip_body'),
    (8, 2, 4, 'equip_feet'),
    (12, 3, 5, 'equip_ring');

INSERT INTO SightEquipSlot (`Key`, SlotMax) VALUES
    (1, 35), (2, 35), (3, 35), (4, 35), (5, 35);

INSERT INTO Item (`Key`, Category, CategoryArg, UICategory, SearchCategory, Name_ja, Name_en, Name_de, Name_fr, Reading_ja,
                  Level, EquipLevel, Slot, Role, CondClassJob, SearchItemLevelId, SortId, SortCategory, StackMax,
                  OnlyOne, DisablePassedOthers, DisableAbandon, Stain, SellPrice, HQ, Masterpiece, MateriaSocket, Data) VALUES
    (1, 9, 0, 15, 0, 'ギル', 'Gil', 'Gil', 'Gil', 'ぎる', 1, 0, 0, 0, 0, 0, 1, 90, 999999999, 0, 1, 1, 0, 0, 0, 0, 0, NULL),
    (2, 8, 0, 9, 9, 'ファイアシャード', 'Fire Shard', 'Feuerscherbe', 'Éclat de feu', 'ふぁいあしゃーど', 1, 0, 0, 0, 0, 1, 1, 80, 9999, 0, 0, 0, 0, 1, 0, 0, 0, NULL),
    (3, 8, 0, 9, 9, 'ファイアクリスタル', 'Fire Crystal', 'Feuerkristall', 'Cristal de feu', 'ふぁいあくりすたる', 1, 0, 0, 0, 0, 1, 2, 80, 9999, 0, 0, 0, 0, 2, 0, 0, 0, NULL),
    (4, 8, 0, 9, 9, 'ファイアクラスター', 'Fire Cluster', 'Feuerbündel', 'Agrégat de feu', 'ふぁいあくらすたー', 1, 0, 0, 0, 0, 1, 3, 80, 9999, 0, 0, 0, 0, 4, 0, 0, 0, NULL),
    (5, 4, 0, 10, 10, '銅鉱', 'Copper Ore', 'Kupfererz', 'Minerai de cuivre', 'どうこう', 1, 0, 0, 0, 0, 1, 1, 70, 999, 0, 0, 0, 0, 2, 1, 0, 0, NULL),
    (6, 4, 0, 11, 11, 'メイプル原木', 'Maple Log', 'Ahornholz', 'Rondin d''érable', 'めいぷるげんぼく', 1, 0, 0, 0, 0, 1, 2, 70, 999, 0, 0, 0, 0, 2, 1, 0, 0, NULL),
    (7, 5, 1, 12, 12, '赤の染料', 'Red Dye', 'Roter Farbstoff', 'Teinture rouge', 'あかのせんりょう', 1, 0, 0, 0, 0, 1, 1, 60, 999, 0, 0, 0, 0, 5, 0, 0, 0, NULL),
    (8, 5, 2, 12, 12, '青の染料', 'Blue Dye', 'Blauer Farbstoff', 'Teinture bleue', 'あおのせんりょう', 1, 0, 0, 0, 0, 1, 2, 60, 999, 0, 0, 0, 0, 5, 0, 0, 0, NULL),
    (9, 6, 1, 13, 13, '力のマテリア I', 'Strength Materia I', 'Stärke-Materia I', 'Matéria de force I', 'ちからのまてりあ 1', 10, 0, 0, 0, 0, 1, 1, 50, 999, 0, 0, 0, 0, 10, 0, 0, 0, NULL),
    (10, 6, 1, 13, 13, '力のマテリア II', 'Strength Materia II', 'Stärke-Materia II', 'Matéria de force II', 'ちからのまてりあ 2', 20, 0, 0, 0, 0, 2, 2, 50, 999, 0, 0, 0, 0, 20, 0, 0, 0, NULL),
    (11, 2, 0, 7, 7, 'ポーション', 'Potion', 'Trank', 'Potion', 'ぽーしょん', 1, 1, 0, 0, 1, 1, 1, 40, 999, 0, 0, 0, 0, 3, 1, 0, 0, NULL),
    (12, 3, 0, 8, 8, 'ローストチキン', 'Roast Chicken', 'Brathähnchen', 'Poulet rôti', 'ろーすとちきん', 10, 1, 0, 0, 1, 1, 2, 40, 999, 0, 0, 0, 0, 8, 1, 0, 0, NULL),
    (13, 7, 0, 14, 14, 'ワーム', 'Worm Bait', 'Wurmköder', 'Appât ver', 'わーむ', 1, 1, 0, 0, 0, 1, 1, 30, 999, 0, 0, 0, 0, 1, 0, 0, 0, NULL),
    (14, 1, 0, 1, 1, 'ブロンズソード', 'Bronze Sword', 'Bronzeschwert', 'Épée en bronze', 'ぶろんずそーど', 10, 8, 1, 1, 3, 1, 1, 10, 1, 0, 0, 0, 1, 50, 1, 0, 1, '{"Bns":[{"t":1,"v":3},{"t":3,"v":2}],"SpBns":[{"t":1,"v":1}]}'),
    (15, 1, 0, 2, 2, 'メイプルロングボウ', 'Maple Longbow', 'Ahorn-Langbogen', 'Arc long en érable', 'めいぷるろんぐぼう', 10, 8, 1, 2, 4, 1, 2, 10, 1, 0, 0, 0, 1, 55, 1, 0, 1, '{"Bns":[{"t":2,"v":3},{"t":3,"v":2}],"SpBns":[{"t":2,"v":1}]}'),
    (16, 1, 0, 3, 3, 'アイアンシールド', 'Iron Shield', 'Eisenschild', 'Bouclier en fer', 'あいあんしーるど', 10, 8, 2, 1, 3, 1, 1, 20, 1, 0, 0, 0, 1, 40, 1, 0, 1, '{"Bns":[{"t":3,"v":3}],"SpBns":[{"t":3,"v":1}]}'),
    (17, 1, 0, 4, 4, 'コットンチュニック', 'Cotton Tunic', 'Baumwolltunika', 'Tunique en coton', 'こっとんちゅにっく', 10, 5, 4, 1, 1, 1, 2, 20, 1, 0, 0, 0, 1, 30, 1, 0, 2, '{"Bns":[{"t":3,"v":2}]}'),
    (18, 1, 0, 5, 5, 'レザーブーツ', 'Leather Boots', 'Lederstiefel', 'Bottes en cuir', 'れざーぶーつ', 10, 5, 8, 1, 1, 1, 3, 20, 1, 0, 0, 0, 1, 25, 1, 0, 1, '{"Bns":[{"t":2,"v":1}]}'),
    (19, 1, 0, 6, 6, 'カッパーリング', 'Copper Ring', 'Kupferring', 'Bague en cuivre', 'かっぱーりんぐ', 10, 5, 12, 1, 1, 1, 1, 30, 1, 1, 0, 0, 0, 20, 1, 0, 1, '{"Bns":[{"t":1,"v":1}]}'),
    (20, 7, 0, 14, 14, 'さびたルアー', 'Rusted Lure', 'Rostiger Köder', 'Leurre rouillé', 'さびたるあー', 1, 1, 0, 0, 0, 1, 2, 30, 99, 0, 0, 0, 0, 0, 0, 0, 0, NULL);

INSERT INTO Stain (`Key`, Name_ja, Name_en, Name_de, Name_fr, Color, Item00) VALUES
    (1, 'レッド', 'Red', 'Rot', 'Rouge', '11546150', 7),
    (2, 'ブルー', 'Blue', 'Blau', 'Bleu', '3166400', 8);

-- Blue needs quest 65001; red needs none.
INSERT INTO ItemStainCondition (`Key`, Quest) VALUES
    (1, 0),
    (2, 65001);

INSERT INTO BaseParam (`Key`, Name_ja, Name_en, Name_de, Name_fr) VALUES
    (1, 'STR', 'Strength', 'Stärke', 'Force'),
    (2, 'DEX', 'Dexterity', 'Geschick', 'Dextérité'),
    (3, 'VIT', 'Vitality', 'Konstitution', 'Vitalité');

INSERT INTO Materia (`Key`, Param, Item00, Item01, ParamValue00, ParamValue01) VALUES
    (1, 1, 9, 10, 1, 2);

INSERT INTO BaseParam_ItemLevel (`Key`, ItemLevel_key, Value) VALUES
    (1, 10, 20), (2, 10, 20), (3, 10, 20);

INSERT INTO BaseParam_EquipSlotCategory (`Key`, EquipSlotCategory_key, Value) VALUES
    (1, 1, 100), (2, 1, 100), (3, 1, 100),
    (1, 2, 50), (2, 2, 50), (3, 2, 50),
    (1, 4, 100), (2, 4, 100), (3, 4, 100),
    (1, 8, 70), (2, 8, 70), (3, 8, 70),
    (1, 12, 50), (2, 12, 50), (3, 12, 50);

INSERT INTO BaseParam_ItemRole (`Key`, ItemRole_key, Value) VALUES
    (1, 1, 100), (2, 1, 100), (3, 1, 100),
    (1, 2, 100), (2, 2, 100), (3, 2, 100);

-- Fire shard, crystal and cluster.
INSERT INTO SightCrystal (`Key`, SightElementImage, Grade1, Grade2, Grade3) VALUES
    (1, 'CrystalFireImage', 2, 3, 4);

INSERT INTO Role (`Key`, SightRoleBgColor, SightRoleTextColor) VALUES
    (0, '#5A5A5A', '#FFFFFF'),
    (1, '#2E4A8A', '#FFFFFF'),
    (2, '#2E7A3A', '#FFFFFF'),
    (3, '#8A2E2E', '#FFFFFF');

INSERT INTO ClassJob (`Key`, Label, MainClass, Role, Name_ja, Name_en, Name_de, Name_fr, Abbreviation_ja, Abbreviation_en, Abbreviation_de, Abbreviation_fr,
                      SightFontIcon, SightImage, SightDetailX, SightDetailY, SightScheduleX, SightScheduleY, UIPriority) VALUES
    (1, 'knight', 1, 1, 'ナイト', 'Knight', 'Ritter', 'Chevalier', 'KNT', 'KNT', 'RIT', 'CHV', 'classjob_knight', 'ClassJobKnightImage', 0, 0, 0, 0, 1),
    (2, 'cleric', 2, 2, 'クレリック', 'Cleric', 'Kleriker', 'Clerc', 'CLR', 'CLR', 'KLR', 'CLR', 'classjob_cleric', 'ClassJobClericImage', 1, 0, 1, 0, 2),
    (3, 'archer', 3, 3, 'アーチャー', 'Archer', 'Bogenschütze', 'Archer', 'ARC', 'ARC', 'BOG', 'ARC', 'classjob_archer', 'ClassJobArcherImage', 2, 0, 2, 0, 3),
    (4, 'carpenter', 4, 0, '木工師', 'Carpenter', 'Zimmerer', 'Menuisier', 'CRP', 'CRP', 'ZMR', 'MEN', 'classjob_carpenter', 'ClassJobCarpenterImage', 0, 1, NULL, NULL, 4),
    (5, 'MINER', 5, 0, '採掘師', 'Miner', 'Minenarbeiter', 'Mineur', 'MIN', 'MIN', 'MIN', 'MIN', 'classjob_miner', 'ClassJobMinerImage', 1, 1, NULL, NULL, 5);

-- Category 1: all jobs, 2: fighters, 3: knight, 4: archer.
INSERT INTO ClassJobCategory (`Key`, ClassJobCategory_key, Value) VALUES
    (1, 1, 1), (1, 2, 1), (1, 3, 1), (1, 4, 1), (1, 5, 1),
    (2, 1, 1), (2, 3, 1),
    (3, 1, 1),
    (4, 3, 1);

-- Procurement tasks are named after their reward; the level-10 battle task is above the second
-- retainer's level and the level-15 mining task above the first's.
INSERT INTO RetainerTask (`Key`, ClassJobCategory, Type, Level, Name_ja, Name_en, Name_de, Name_fr, Seconds, Item, Quantity, Exp, RequiredParam, RequiredValue) VALUES
    (1, 'MINER', 'PROCUREMENT', 1, '銅鉱', 'Copper Ore', 'Kupfererz', 'Minerai de cuivre', 3600, 5, 10, 120, 'acquisition', 10),
    (2, 'MINER', 'PROCUREMENT', 8, 'ファイアシャード', 'Fire Shard', 'Feuerscherbe', 'Éclat de feu', 3600, 2, 20, 150, 'acquisition', 20),
    (3, 'MINER', 'PROCUREMENT', 15, 'ファイアクリスタル', 'Fire Crystal', 'Feuerkristall', 'Cristal de feu', 3600, 3, 5, 300, 'acquisition', 40),
    (4, 'MINER', 'RANDOM', 1, '採掘探索', 'Mining Exploration', 'Bergbau-Erkundung', 'Exploration minière', 3600, 0, 0, 200, NULL, 0),
    (5, 'BATTLE', 'PROCUREMENT', 1, 'ポーション', 'Potion', 'Trank', 'Potion', 3600, 11, 3, 120, 'averageItemLevel', 5),
    (6, 'BATTLE', 'PROCUREMENT', 10, 'ローストチキン', 'Roast Chicken', 'Brathähnchen', 'Poulet rôti', 3600, 12, 2, 250, 'averageItemLevel', 5),
    (7, 'BATTLE', 'RANDOM', 1, '野外探索', 'Field Exploration', 'Feld-Erkundung', 'Exploration de terrain', 3600, 0, 0, 200, NULL, 0);

INSERT INTO CircleActivity (`Key`, Name_ja, Name_en, Name_de, Name_fr, Sort, SightActivityIcon, SightActivityColor1, SightActivityColor2) VALUES
    (0, '未設定', 'None', 'Keine', 'Aucune', 0, 'fellow_activity_none', '#5A5A5A', '#363636'),
    (1, 'ダンジョン', 'Dungeons', 'Dungeons', 'Donjons', 1, 'fellow_activity_dungeon', '#7A3B2E', '#4A231B'),
    (2, 'レイド', 'Raids', 'Raids', 'Raids', 2, 'fellow_activity_raid', '#6A4E8A', '#3F2E52'),
    (3, 'クラフト', 'Crafting', 'Handwerk', 'Artisanat', 3, 'fellow_activity_crafting', '#8A7440', '#524526'),
    (4, '交流', 'Socializing', 'Geselligkeit', 'Rencontres', 4, 'fellow_activity_social', '#2E5A7A', '#1B364A');

-- Payment history kinds, named as the server names history entries.
INSERT INTO SightBridgeItem (`Key`, Tag, Name_ja, Name_en, Name_de, Name_fr, CategoryIcon) VALUES
    (1, 'market_buy', 'マーケット購入', 'Market purchase', 'Marktkauf', 'Achat au marché', 'app_market'),
    (2, 'market_sell_add', '出品', 'Market listing', 'Marktangebot', 'Mise en vente', 'app_market_listing'),
    (3, 'market_sell_change', '価格変更', 'Price change', 'Preisänderung', 'Changement de prix', 'app_market_listing'),
    (4, 'retainer_venture', 'リテイナーベンチャー', 'Retainer venture', 'Gehilfen-Unternehmung', 'Tâche de servant', 'app_status_contents'),
    (5, 'coin_purchase', 'コイン購入', 'Coin purchase', 'Münzkauf', 'Achat de pièces', 'app_payment_symbol');

INSERT INTO Town (`Key`, SightImage) VALUES
    (1, 'MarketTownHarborImage'),
    (2, 'MarketTownForestImage'),
    (3, 'MarketTownDesertImage');

INSERT INTO SightHomeBackground (`Key`, Category, DisplayName, DisplayVersion, DisplayOrder, ImageUrl, Quest) VALUES
    (1, '2', 'home_background_sunrise', '2.0', 1, '{global.uriAppResources}home/{os}/{scale}/sunrise.png', 0),
    (2, '2', 'home_background_night_sky', '2.0', 2, '{global.uriAppResources}home/{os}/{scale}/night_sky.png', 0),
    (3, '3', 'home_background_lakeside', '3.0', 1, '{global.uriAppResources}home/{os}/{scale}/lakeside.png', 1003),
    (4, '4', 'home_background_starfall', '4.0', 1, '{global.uriAppResources}home/{os}/{scale}/starfall.png', 9001);

INSERT INTO MasterpieceTitle (`Key`, Male_ja, Female_ja, Male_en, Female_en, Male_de, Female_de, Male_fr, Female_fr) VALUES
    (1, '名工', '名工', 'Master Carpenter', 'Master Carpenter', 'Zimmermeister', 'Zimmermeisterin', 'Maître menuisier', 'Maîtresse menuisière'),
    (2, '採掘王', '採掘女王', 'Mining King', 'Mining Queen', 'Minenkönig', 'Minenkönigin', 'Roi des mineurs', 'Reine des mineurs');

INSERT INTO SatisfactionNpc (`Key`, Name_ja, Name_en, Name_de, Name_fr) VALUES
    (1, 'ゼノ', 'Zeno', 'Zeno', 'Zeno'),
    (2, 'マイラ', 'Myra', 'Myra', 'Myra');
