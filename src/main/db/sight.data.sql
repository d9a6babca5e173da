-- Rows of sight.sqlite: the defines, messages and lookup lists the app reads by key (schema in sight.schema.sql).
-- Text columns hold string resource names; the comment after a row gives the English text of its msg_* string.

-- Counts, limits and codes (SightDataCache.getIndex).
INSERT INTO SightAppIntDefine (`Key`, DefineName, DefineValue) VALUES
    (1, 'ADDRESS_FAVORITE_MAX', 100),
    (2, 'CHAT_GROUP_MEMBER_MAX', 50),
    (3, 'CHAT_GROUP_NAME_MAX', 20),
    (4, 'CHAT_LOG_LOCAL_SAVE_MAX', 1000),
    (5, 'HOME_UPDATE_BADGE_MAX', 99),
    (6, 'ITEM_DURABILITY_MAX', 30000),
    (7, 'LOGIN_PLATFORM_ANDROID', 2),
    (8, 'LOGIN_ROLE_NG', 0),
    (9, 'LOGIN_ROLE_OK_LIMIT', 1),
    (10, 'LOGIN_ROLE_OK_PREMIUM', 2),
    (11, 'MARKET_EXHIBIT_MAX', 20),
    (12, 'MARKET_SEARCH_HISTORY_MAX', 10),
    (13, 'ONLINE_STATUS_REFRESH_LIMIT', 5),
    (14, 'OPTION_DATA_REFRESH_LIMIT', 60),
    (15, 'PAYMENT_POINT_MAX', 30),
    (16, 'PAYMENT_POINT_MAX_ROLE_NORMAL', 30),
    (17, 'PAYMENT_POINT_MAX_ROLE_PREMIUM', 60),
    (18, 'PAYMENT_USE_TYPE_COIN', 2),
    (19, 'PAYMENT_USE_TYPE_POINT', 1),
    (20, 'REPORT_SCHEDULE_TYPE_DETAIL', 2),
    (21, 'REPORT_SCHEDULE_TYPE_TITLE', 1),
    (22, 'REPORT_TEXTFIELD_LIMIT', 400),
    (23, 'RETAINER_STATUS_ENABLE', 1),
    (24, 'SCHEDULE_LOCAL_PUSH_LIMIT', 30),
    (25, 'SCHEDULE_MAXLENGTH_MESSAGE', 500),
    (26, 'SCHEDULE_REPEAT_MAX', 10),
    (27, 'FELLOWSHIP_JOIN_LIMIT', 20);

-- URL templates ({domains.*} from the app's domain settings, {0}.. from the caller), notification
-- languages and the warning button patterns (SightDataCache.getString).
INSERT INTO SightAppStringDefine (`Key`, DefineName, DefineValue) VALUES
    (1, 'API_ITEM_EDB', '{domains.lodestone}/api/db/item/{0}'),
    (2, 'GUIDE_APP_SERVICE_PLAN', '{domains.appWeb}/guide/{0}/plan/'),
    (3, 'GUIDE_APP_WIDGET_FIX', '{domains.appWeb}/guide/{0}/widget/'),
    (4, 'IMG_CHARACTER_BODY', '{domains.cdn1}/character/{0}/body.jpg?{1}'),
    (5, 'IMG_CHARACTER_FACE', '{domains.cdn1}/character/{0}/face.jpg?{1}'),
    (6, 'IMG_FC_ICON', '{domains.cdn1}/freecompany/{0}/crest.png'),
    (7, 'IMG_ITEM_ICON', '{domains.cdn2}/item/icon/{0}?{1}'),
    (8, 'LINK_COMPANION_TOP', '{domains.appWeb}/{0}/'),
    (9, 'LINK_LDST_CHARACTER', '{domains.lodestone}/character/{0}/'),
    (10, 'LINK_LDST_EDB_HQ', '{domains.lodestone}/db/item/{0}/?hq=1'),
    (11, 'LINK_LDST_EDB_NQ', '{domains.lodestone}/db/item/{0}/'),
    (12, 'LINK_LDST_FC', '{domains.lodestone}/freecompany/{0}/'),
    (13, 'LINK_LDST_NEWS', '{domains.lodestone}/news/'),
    (14, 'LINK_MOGSTATION', '{domains.appWeb}/account/'),
    (15, 'LINK_XIV_SUPPORT', '{domains.appWeb}/support/'),
    (16, 'OPTION_NOTIFICATION_LANGUAGE_DE', 'de'),
    (17, 'OPTION_NOTIFICATION_LANGUAGE_EU', 'en-gb'),
    (18, 'OPTION_NOTIFICATION_LANGUAGE_FR', 'fr'),
    (19, 'OPTION_NOTIFICATION_LANGUAGE_JP', 'ja'),
    (20, 'OPTION_NOTIFICATION_LANGUAGE_NA', 'en-us'),
    (21, 'WEBVIEW_LDST_NEWS', '{domains.lodestone}/news/'),
    (22, 'WHITE_LDST_CHARACTER', '{domains.lodestone}/character/{0}/'),
    (23, 'WARNING_PATTERN_CELL', 'cell'),
    (24, 'WARNING_PATTERN_GUIDE', 'guide'),
    (25, 'WARNING_PATTERN_RETRY', 'retry');

-- Errors: DefineValue is the number the server sends (SightDataCache.findCategory) and the join key of
-- their SightMessage rows; Pattern is the action of the dialog button.
INSERT INTO SightAppErrorDefine (`Key`, DefineName, DefineValue, Pattern) VALUES
    (1, 'APP_ERROR_BOOT_FAILED', 9001, 'boot'),
    (2, 'APP_ERROR_FILE_BROKEN', 9002, 'retry'),
    (3, 'APP_ERROR_GENERAL', 9003, 'home'),
    (4, 'APP_ERROR_HOST_UNKNOWN', 9004, 'retry'),
    (5, 'APP_ERROR_MEMORY_INSUFFICIENT', 9005, 'retry'),
    (6, 'APP_ERROR_OFFLINE', 9006, 'home'),
    (7, 'APP_ERROR_OFFLINE_RETRY', 9007, 'retry'),
    (8, 'APP_ERROR_TIMEOUT', 9008, 'home'),
    (9, 'APP_ERROR_TIMEOUT_RETRY', 9009, 'retry'),
    (10, 'APP_ERROR_ZIP_INVALID', 9010, 'retry'),
    (11, 'ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING', 9101, 'internal'),
    (12, 'ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED', 9102, 'internal'),
    (13, 'ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED', 9103, 'retry'),
    (14, 'FIRFirestoreErrorCodeUnavailable', 9201, 'retry'),
    (15, 'FIRFirestoreErrorCodeUnauthenticated', 9202, 'token'),
    (16, 'FIRFirestoreErrorCodePermissionDenied', 9203, 'internal'),
    (17, 'FIRFirestoreErrorCodeNotFound', 9204, 'internal'),
    (18, 'SERVER_ERROR_SERVICE_UNAVAILABLE', 503, 'boot'),
    (19, 'SERVER_ERROR_SERVER_UNAVAILABLE', 1001, 'boot'),
    (20, 'SERVER_ERROR_COMMON_INTERNAL', 1002, 'internal'),
    (21, 'SERVER_ERROR_SESSION_INVALID', 1003, 'token'),
    (22, 'SERVER_ERROR_TOKEN_INVALID', 1004, 'token'),
    (23, 'SERVER_ERROR_API_OLD_VERSION', 1005, 'boot'),
    (24, 'SERVER_ERROR_API_OLD_WIDGET_VERSION', 1006, 'internal'),
    (25, 'SERVER_ERROR_API_OLD_ZIP_VERSION', 1007, 'boot'),
    (26, 'SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT', 1008, 'internal'),
    (27, 'SERVER_ERROR_API_CHAT_NOT_MEMBER', 1009, 'internal'),
    (28, 'SERVER_ERROR_ACCOUNT_INVALID', 1010, 'boot'),
    (29, 'SERVER_ERROR_ACCOUNT_MISSMATCH', 1011, 'boot'),
    (30, 'SERVER_ERROR_REGION_UNAVAILABLE', 1012, 'boot'),
    (31, 'SERVER_ERROR_DATACENTER_INVALID', 1013, 'internal'),
    (32, 'SERVER_ERROR_FUNCTION_UNAVAILABLE', 1014, 'home'),
    (33, 'SERVER_ERROR_GAME_MAINTENANCE', 1015, 'home'),
    (34, 'SERVER_ERROR_INFO_MAINTENANCE', 1016, 'home'),
    (35, 'SERVER_ERROR_BRIDGE_MAINTENANCE', 1017, 'home'),
    (36, 'SERVER_ERROR_FELLOW_GAME_MAINTENANCE', 1018, 'home'),
    (37, 'SERVER_ERROR_GAME_CACHE_NOT_FOUND', 1019, 'home'),
    (38, 'SERVER_ERROR_LOGIN_PLAYING_GAME', 1020, 'internal'),
    (39, 'SERVER_ERROR_CHARACTER_EMPTY', 1021, 'boot'),
    (40, 'SERVER_ERROR_CHARACTER_INVALID', 1022, 'boot'),
    (41, 'SERVER_ERROR_CHARACTER_RENAME', 1023, 'boot'),
    (42, 'SERVER_ERROR_ROLE_INVALID', 1024, 'internal'),
    (43, 'SERVER_ERROR_NOT_MEMBER', 1025, 'internal'),
    (44, 'SERVER_ERROR_WORLD_REQUEST_LIMIT', 1026, 'internal'),
    (45, 'SERVER_ERROR_FELLOW_INVALID', 1027, 'internal'),
    (46, 'SERVER_ERROR_FELLOW_MEMBER_INVALID', 1028, 'internal'),
    (47, 'SERVER_ERROR_ITEM_DATA_INVALID', 1029, 'recycle'),
    (48, 'SERVER_ERROR_ITEM_DISPOSE_INVALID', 1030, 'internal'),
    (49, 'SERVER_ERROR_ITEM_GIL_MAX', 1031, 'internal'),
    (50, 'SERVER_ERROR_ITEM_GIL_SHORT', 1032, 'internal'),
    (51, 'SERVER_ERROR_ITEM_MERGE_INVALID', 1033, 'internal'),
    (52, 'SERVER_ERROR_ITEM_MERGE_STACKMAX', 1034, 'internal'),
    (53, 'SERVER_ERROR_ITEM_RARE_DUPLICATE', 1035, 'internal'),
    (54, 'SERVER_ERROR_ITEM_SELL_INVALID', 1036, 'internal'),
    (55, 'SERVER_ERROR_ITEM_STORAGE_MAX', 1037, 'internal'),
    (56, 'SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL', 1038, 'recycle'),
    (57, 'SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX', 1039, 'internal'),
    (58, 'SERVER_ERROR_MARKET_BUY_MYSELF', 1040, 'internal'),
    (59, 'SERVER_ERROR_MARKET_BUY_NG', 1041, 'internal'),
    (60, 'SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE', 1042, 'internal'),
    (61, 'SERVER_ERROR_MARKET_BUY_UNKNOWN', 1043, 'internal'),
    (62, 'SERVER_ERROR_MARKET_EXHIBITLIST_INVALID', 1044, 'recycle'),
    (63, 'SERVER_ERROR_PAYMENT_AGE_DUPLICATE', 1045, 'internal'),
    (64, 'SERVER_ERROR_PAYMENT_USE_UNFINISHED', 1046, 'internal'),
    (65, 'SERVER_ERROR_RETAINER_INVALID', 1047, 'recycle'),
    (66, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE', 1048, 'recycle'),
    (67, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK', 1049, 'internal'),
    (68, 'SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE', 1050, 'recycle'),
    (69, 'SERVER_ERROR_VENTURE_REWARD_INVALID', 1051, 'internal'),
    (70, 'SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED', 1052, 'recycle'),
    (71, 'WIDGET_ERROR_LOGIN_REQUIRED', 1053, 'internal');

-- Message entries: the label the code asks for, the kind of row it points at, and its error.
INSERT INTO SightMessage (`Key`, Tag, Pattern, Message, ErrorCode) VALUES
    (1, 'APP_ERROR_BOOT_FAILED', 'dialog', 1001, 9001),
    (2, 'APP_ERROR_FILE_BROKEN', 'dialog', 1002, 9002),
    (3, 'APP_ERROR_GENERAL', 'dialog', 1003, 9003),
    (4, 'APP_ERROR_HOST_UNKNOWN', 'dialog', 1004, 9004),
    (5, 'APP_ERROR_MEMORY_INSUFFICIENT', 'dialog', 1005, 9005),
    (6, 'APP_ERROR_OFFLINE', 'dialog', 1006, 9006),
    (7, 'APP_ERROR_OFFLINE_RETRY', 'dialog', 1007, 9007),
    (8, 'APP_ERROR_TIMEOUT', 'dialog', 1008, 9008),
    (9, 'APP_ERROR_TIMEOUT_RETRY', 'dialog', 1009, 9009),
    (10, 'APP_ERROR_ZIP_INVALID', 'dialog', 1010, 9010),
    (11, 'ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING', 'dialog', 1011, 9101),
    (12, 'ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED', 'dialog', 1012, 9102),
    (13, 'ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED', 'dialog', 1013, 9103),
    (14, 'FIRFirestoreErrorCodeUnavailable', 'dialog', 1014, 9201),
    (15, 'FIRFirestoreErrorCodeUnauthenticated', 'dialog', 1015, 9202),
    (16, 'FIRFirestoreErrorCodePermissionDenied', 'dialog', 1016, 9203),
    (17, 'FIRFirestoreErrorCodeNotFound', 'dialog', 1017, 9204),
    (18, 'SERVER_ERROR_SERVICE_UNAVAILABLE', 'dialog', 1018, 503),
    (19, 'SERVER_ERROR_SERVER_UNAVAILABLE', 'dialog', 1019, 1001),
    (20, 'SERVER_ERROR_COMMON_INTERNAL', 'dialog', 1020, 1002),
    (21, 'SERVER_ERROR_SESSION_INVALID', 'dialog', 1021, 1003),
    (22, 'SERVER_ERROR_TOKEN_INVALID', 'dialog', 1022, 1004),
    (23, 'SERVER_ERROR_API_OLD_VERSION', 'dialog', 1023, 1005),
    (24, 'SERVER_ERROR_API_OLD_WIDGET_VERSION', 'dialog', 1024, 1006),
    (25, 'SERVER_ERROR_API_OLD_ZIP_VERSION', 'dialog', 1025, 1007),
    (26, 'SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT', 'dialog', 1026, 1008),
    (27, 'SERVER_ERROR_API_CHAT_NOT_MEMBER', 'dialog', 1027, 1009),
    (28, 'SERVER_ERROR_ACCOUNT_INVALID', 'dialog', 1028, 1010),
    (29, 'SERVER_ERROR_ACCOUNT_MISSMATCH', 'dialog', 1029, 1011),
    (30, 'SERVER_ERROR_REGION_UNAVAILABLE', 'dialog', 1030, 1012),
    (31, 'SERVER_ERROR_DATACENTER_INVALID', 'dialog', 1031, 1013),
    (32, 'SERVER_ERROR_FUNCTION_UNAVAILABLE', 'dialog', 1032, 1014),
    (33, 'SERVER_ERROR_GAME_MAINTENANCE', 'dialog', 1033, 1015),
    (34, 'SERVER_ERROR_INFO_MAINTENANCE', 'dialog', 1034, 1016),
    (35, 'SERVER_ERROR_BRIDGE_MAINTENANCE', 'dialog', 1035, 1017),
    (36, 'SERVER_ERROR_FELLOW_GAME_MAINTENANCE', 'dialog', 1036, 1018),
    (37, 'SERVER_ERROR_GAME_CACHE_NOT_FOUND', 'dialog', 1037, 1019),
    (38, 'SERVER_ERROR_LOGIN_PLAYING_GAME', 'dialog', 1038, 1020),
    (39, 'SERVER_ERROR_CHARACTER_EMPTY', 'dialog', 1039, 1021),
    (40, 'SERVER_ERROR_CHARACTER_INVALID', 'dialog', 1040, 1022),
    (41, 'SERVER_ERROR_CHARACTER_RENAME', 'dialog', 1041, 1023),
    (42, 'SERVER_ERROR_ROLE_INVALID', 'dialog', 1042, 1024),
    (43, 'SERVER_ERROR_NOT_MEMBER', 'dialog', 1043, 1025),
    (44, 'SERVER_ERROR_WORLD_REQUEST_LIMIT', 'dialog', 1044, 1026),
    (45, 'SERVER_ERROR_FELLOW_INVALID', 'dialog', 1045, 1027),
    (46, 'SERVER_ERROR_FELLOW_MEMBER_INVALID', 'dialog', 1046, 1028),
    (47, 'SERVER_ERROR_ITEM_DATA_INVALID', 'dialog', 1047, 1029),
    (48, 'SERVER_ERROR_ITEM_DISPOSE_INVALID', 'dialog', 1048, 1030),
    (49, 'SERVER_ERROR_ITEM_GIL_MAX', 'dialog', 1049, 1031),
    (50, 'SERVER_ERROR_ITEM_GIL_SHORT', 'dialog', 1050, 1032),
    (51, 'SERVER_ERROR_ITEM_MERGE_INVALID', 'dialog', 1051, 1033),
    (52, 'SERVER_ERROR_ITEM_MERGE_STACKMAX', 'dialog', 1052, 1034),
    (53, 'SERVER_ERROR_ITEM_RARE_DUPLICATE', 'dialog', 1053, 1035),
    (54, 'SERVER_ERROR_ITEM_SELL_INVALID', 'dialog', 1054, 1036),
    (55, 'SERVER_ERROR_ITEM_STORAGE_MAX', 'dialog', 1055, 1037),
    (56, 'SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL', 'dialog', 1056, 1038),
    (57, 'SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX', 'dialog', 1057, 1039),
    (58, 'SERVER_ERROR_MARKET_BUY_MYSELF', 'dialog', 1058, 1040),
    (59, 'SERVER_ERROR_MARKET_BUY_NG', 'dialog', 1059, 1041),
    (60, 'SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE', 'dialog', 1060, 1042),
    (61, 'SERVER_ERROR_MARKET_BUY_UNKNOWN', 'dialog', 1061, 1043),
    (62, 'SERVER_ERROR_MARKET_EXHIBITLIST_INVALID', 'dialog', 1062, 1044),
    (63, 'SERVER_ERROR_PAYMENT_AGE_DUPLICATE', 'dialog', 1063, 1045),
    (64, 'SERVER_ERROR_PAYMENT_USE_UNFINISHED', 'dialog', 1064, 1046),
    (65, 'SERVER_ERROR_RETAINER_INVALID', 'dialog', 1065, 1047),
    (66, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE', 'dialog', 1066, 1048),
    (67, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK', 'dialog', 1067, 1049),
    (68, 'SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE', 'dialog', 1068, 1050),
    (69, 'SERVER_ERROR_VENTURE_REWARD_INVALID', 'dialog', 1069, 1051),
    (70, 'SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED', 'dialog', 1070, 1052),
    (71, 'WIDGET_ERROR_LOGIN_REQUIRED', 'dialog', 1071, 1053),
    (72, 'Address_All_Blank', 'warning', 3001, NULL),
    (73, 'Address_Black_Blank', 'warning', 3002, NULL),
    (74, 'Address_Black_Guide', 'dialog', 1072, NULL),
    (75, 'Address_Block_Add_Confirm', 'dialog', 1073, NULL),
    (76, 'Address_Block_Blank', 'warning', 3003, NULL),
    (77, 'Address_Block_Remove_Confirm', 'dialog', 1074, NULL),
    (78, 'Address_Favorite_Add_Confirm', 'dialog', 1075, NULL),
    (79, 'Address_Favorite_Blank', 'warning', 3004, NULL),
    (80, 'Address_Favorite_Remove_Confirm', 'dialog', 1076, NULL),
    (81, 'Address_Filter_Blank', 'warning', 3005, NULL),
    (82, 'Address_FreeCompany_Blank', 'warning', 3006, NULL),
    (83, 'Address_Friend_Blank', 'warning', 3007, NULL),
    (84, 'Address_LinkShell_Blank', 'warning', 3008, NULL),
    (85, 'Address_Other_Blank', 'warning', 3009, NULL),
    (86, 'Alarm_Delete_All_Confirm', 'dialog', 1077, NULL),
    (87, 'Alarm_Delete_Confirm', 'dialog', 1078, NULL),
    (88, 'Alarm_Edit_Discard_Confirm', 'dialog', 1079, NULL),
    (89, 'Alarm_List_Blank', 'warning', 3010, NULL),
    (90, 'Alarm_Search_Blank', 'warning', 3011, NULL),
    (91, 'AppData_Delete_Confirm', 'dialog', 1080, NULL),
    (92, 'AppData_Delete_Ng_Agree', 'dialog', 1081, NULL),
    (93, 'AppData_Delete_Complete', 'dialog', 1082, NULL),
    (94, 'App_Common_Character_Choice', 'dialog', 1083, NULL),
    (95, 'App_Common_EditClear_Cofnrim', 'dialog', 1084, NULL),
    (96, 'App_Common_Network_Failed', 'warning', 3012, NULL),
    (97, 'App_Common_Network_Invaild', 'warning', 3013, NULL),
    (98, 'App_Common_Url_Confirm_External', 'dialog', 1085, NULL),
    (99, 'App_Common_Url_Confirm_Internal', 'dialog', 1086, NULL),
    (100, 'Boot_CharacterList_Account_Blank', 'warning', 3014, NULL),
    (101, 'Boot_CharacterList_Hide', 'warning', 3015, NULL),
    (102, 'Boot_CharacterList_Invalid', 'dialog', 1087, NULL),
    (103, 'Boot_CharacterList_Overwrite', 'dialog', 1088, NULL),
    (104, 'Boot_CharacterList_Password_Clear', 'warning', 3016, NULL),
    (105, 'Boot_CharacterList_Rename', 'dialog', 1089, NULL),
    (106, 'Boot_Download_Confirm', 'dialog', 1090, NULL),
    (107, 'Boot_Region_Select', 'dialog', 1091, NULL),
    (108, 'Boot_Update_Android', 'dialog', 1092, NULL),
    (109, 'Character_Change_Confirm', 'dialog', 1093, NULL),
    (110, 'Character_Load_Failed', 'warning', 3017, NULL),
    (111, 'Chat_Account_Name', 'dialog', 1094, NULL),
    (112, 'Chat_Account_Refresh_Complete', 'announce', 2001, NULL),
    (113, 'Chat_Additional_Account', 'dialog', 1095, NULL),
    (114, 'Chat_Group_Leave_Confirm', 'dialog', 1096, NULL),
    (115, 'Chat_List_Blank', 'warning', 3018, NULL),
    (116, 'Chat_Make_Ng_Empty', 'dialog', 1097, NULL),
    (117, 'Chat_Member_Profile', 'dialog', 1098, NULL),
    (118, 'Chat_Message_Copy_Complete', 'dialog', 1099, NULL),
    (119, 'Chat_Notification_Off_Confirm', 'dialog', 1100, NULL),
    (120, 'Chat_Notification_On_Confirm', 'dialog', 1101, NULL),
    (121, 'Chat_Talk_Delete_Confirm', 'dialog', 1102, NULL),
    (122, 'Chat_Talk_Leave_Confirm', 'dialog', 1103, NULL),
    (123, 'Config_DataRefresh_Character_Confirm', 'dialog', 1104, NULL),
    (124, 'Config_DataRefresh_Chat_Complete', 'dialog', 1105, NULL),
    (125, 'Config_DataRefresh_Chat_Confirm', 'dialog', 1106, NULL),
    (126, 'Config_DataRefresh_Confirm', 'dialog', 1107, NULL),
    (127, 'Config_DataRefresh_Ng_Limit', 'dialog', 1108, NULL),
    (128, 'Config_DataRefresh_Zip_Confirm', 'dialog', 1109, NULL),
    (129, 'Config_EorzeaTime_Confirm_Lt', 'dialog', 1110, NULL),
    (130, 'Config_Language_Confirm', 'dialog', 1111, NULL),
    (131, 'Config_OnlineStatus_Confirm', 'dialog', 1112, NULL),
    (132, 'Config_Theme_Confirm', 'dialog', 1113, NULL),
    (133, 'Config_UrlPreview_Confirm_External', 'dialog', 1114, NULL),
    (134, 'Config_UrlPreview_Confirm_Internal', 'dialog', 1115, NULL),
    (135, 'FCChat_Delete_Confirm', 'dialog', 1116, NULL),
    (136, 'FCChat_Make_Confirm', 'dialog', 1117, NULL),
    (137, 'Fellow_Bbs_Blank', 'warning', 3019, NULL),
    (138, 'Fellow_Details_Blank', 'warning', 3020, NULL),
    (139, 'Fellow_Join_Complete', 'dialog', 1118, NULL),
    (140, 'Fellow_Join_Confirm', 'dialog', 1119, NULL),
    (141, 'Fellow_Question_Complete', 'dialog', 1120, NULL),
    (142, 'Fellow_Recruit_Blank', 'warning', 3021, NULL),
    (143, 'Fellow_Recruit_Ng', 'warning', 3022, NULL),
    (144, 'Fellow_Search_Blank', 'warning', 3023, NULL),
    (145, 'Fellow_Search_Limit', 'announce', 2002, NULL),
    (146, 'Game_LoginKick_Confirm', 'dialog', 1121, NULL),
    (147, 'Game_LoginKick_Loading', 'dialog', 1122, NULL),
    (148, 'Game_LoginKick_Loading_Backend', 'dialog', 1123, NULL),
    (149, 'Home_Custom_Page_Delete_Confirm', 'dialog', 1124, NULL),
    (150, 'Home_Custom_Reset_Confirm', 'dialog', 1125, NULL),
    (151, 'Item_Buyback_Blank', 'warning', 3024, NULL),
    (152, 'Item_Buyback_Buy_Ok', 'announce', 2003, NULL),
    (153, 'Item_Buyback_Get_Ok', 'announce', 2004, NULL),
    (154, 'Item_Common_Equipped', 'announce', 2005, NULL),
    (155, 'Item_Common_Gil_Short', 'announce', 2006, NULL),
    (156, 'Item_Common_Rare_Duplicate_Retainer', 'announce', 2007, NULL),
    (157, 'Item_Common_Storage_Max', 'announce', 2008, NULL),
    (158, 'Item_Delete_Ng_Wkt_Retainer', 'announce', 2009, NULL),
    (159, 'Item_Delete_Ok', 'announce', 2010, NULL),
    (160, 'Item_GilMove_Confirm_GilOver', 'dialog', 1126, NULL),
    (161, 'Item_GilMove_From_Ok', 'announce', 2011, NULL),
    (162, 'Item_GilMove_Ng_Wkt_Retainer', 'announce', 2012, NULL),
    (163, 'Item_GilMove_To_Ok', 'announce', 2013, NULL),
    (164, 'Item_List_Blank', 'warning', 3025, NULL),
    (165, 'Item_List_Category_Blank', 'warning', 3026, NULL),
    (166, 'Item_List_Chocobo2_Free_Blank', 'warning', 3027, NULL),
    (167, 'Item_List_Chocobo_Blank', 'warning', 3028, NULL),
    (168, 'Item_List_Retainer_Blank', 'warning', 3029, NULL),
    (169, 'Item_Merge_Duplicate_Blank', 'warning', 3030, NULL),
    (170, 'Item_Merge_Duplicate_Guide', 'dialog', 1127, NULL),
    (171, 'Item_Merge_Duplicate_Ng_Abort', 'dialog', 1128, NULL),
    (172, 'Item_Merge_Duplicate_Progress', 'dialog', 1129, NULL),
    (173, 'Item_Merge_Ok_Multi', 'announce', 2014, NULL),
    (174, 'Item_Merge_Ok_Single', 'announce', 2015, NULL),
    (175, 'Item_Move_One_Ok', 'announce', 2016, NULL),
    (176, 'Item_Move_Plural_Ok', 'announce', 2017, NULL),
    (177, 'Item_Move_Role_Invalid', 'dialog', 1130, NULL),
    (178, 'Item_Move_Target_Empty', 'dialog', 1131, NULL),
    (179, 'Item_Search_Blank', 'warning', 3031, NULL),
    (180, 'Item_Search_Confirm_Connect', 'dialog', 1132, NULL),
    (181, 'Item_Search_Confirm_Retainer', 'dialog', 1133, NULL),
    (182, 'Item_Sell_Ng_Wkt_Retainer', 'announce', 2018, NULL),
    (183, 'Item_Sell_Ok', 'announce', 2019, NULL),
    (184, 'Market_Add_Confirm_GilOver', 'dialog', 1134, NULL),
    (185, 'Market_Add_Ng_Bind', 'announce', 2020, NULL),
    (186, 'Market_Add_Ng_Disable', 'announce', 2021, NULL),
    (187, 'Market_Add_Ng_Over', 'announce', 2022, NULL),
    (188, 'Market_Add_Ng_Rare', 'announce', 2023, NULL),
    (189, 'Market_Add_Ng_Rare_InBag', 'announce', 2024, NULL),
    (190, 'Market_Add_PayCoin_Confirm', 'dialog', 1135, NULL),
    (191, 'Market_Add_PayNone', 'dialog', 1136, NULL),
    (192, 'Market_Add_PayPoint_Confirm', 'dialog', 1137, NULL),
    (193, 'Market_Buy_Confirm_Acquisition', 'dialog', 1138, NULL),
    (194, 'Market_Buy_Crystal_Max', 'announce', 2025, NULL),
    (195, 'Market_Buy_Ng_ReadOnly', 'dialog', 1139, NULL),
    (196, 'Market_Buy_Ng_World_Different', 'dialog', 1140, NULL),
    (197, 'Market_Buy_Ok', 'announce', 2026, NULL),
    (198, 'Market_Buy_PayCoin_Confirm', 'dialog', 1141, NULL),
    (199, 'Market_Buy_PayNone', 'dialog', 1142, NULL),
    (200, 'Market_Buy_PayPoint_Confirm', 'dialog', 1143, NULL),
    (201, 'Market_Cancel_Confirm', 'dialog', 1144, NULL),
    (202, 'Market_Cancel_Ok', 'announce', 2027, NULL),
    (203, 'Market_Change_Ng_NotforSale', 'announce', 2028, NULL),
    (204, 'Market_Change_PayCoin_Confirm', 'dialog', 1145, NULL),
    (205, 'Market_Change_PayNone', 'dialog', 1146, NULL),
    (206, 'Market_Change_PayPoint_Confirm', 'dialog', 1147, NULL),
    (207, 'Market_ExhibitList_Blank', 'warning', 3032, NULL),
    (208, 'Market_ExhibitList_Ng', 'warning', 3033, NULL),
    (209, 'Market_ExhibitList_Ng_Invalid', 'warning', 3034, NULL),
    (210, 'Market_Favorite_Blank', 'warning', 3035, NULL),
    (211, 'Market_Favorite_Confirm_Add', 'dialog', 1148, NULL),
    (212, 'Market_Favorite_Confirm_Change', 'dialog', 1149, NULL),
    (213, 'Market_Favorite_Confirm_Delete', 'dialog', 1150, NULL),
    (214, 'Market_KeywordSearch_Blank', 'warning', 3036, NULL),
    (215, 'Market_KeywordSearch_Guide', 'warning', 3037, NULL),
    (216, 'Market_MarketHistory_Blank', 'warning', 3038, NULL),
    (217, 'Market_MarketHistory_Ng', 'warning', 3039, NULL),
    (218, 'Market_Notification_Ng_Target', 'announce', 2029, NULL),
    (219, 'Market_Notification_Ng_Timing', 'announce', 2030, NULL),
    (220, 'Market_SalesHistory_Blank', 'warning', 3040, NULL),
    (221, 'Market_Search_Blank', 'warning', 3041, NULL),
    (222, 'Market_Search_Confirm_Delete', 'dialog', 1151, NULL),
    (223, 'Market_SellList_Blank', 'warning', 3042, NULL),
    (224, 'Market_SellList_Ng_Wkt_ChocoboBag', 'announce', 2031, NULL),
    (225, 'Market_SellList_Ng_Wkt_PlayerBag', 'announce', 2032, NULL),
    (226, 'Market_SellList_Start_Ok', 'announce', 2033, NULL),
    (227, 'Market_SellList_Stop_Ok', 'announce', 2034, NULL),
    (228, 'Market_Sell_ExhibitList_Blank', 'warning', 3043, NULL),
    (229, 'Market_Sell_ExhibitList_Ng', 'warning', 3044, NULL),
    (230, 'Market_Sell_Setting_Invalid', 'announce', 2035, NULL),
    (231, 'Market_Sell_Setting_NoChange', 'announce', 2036, NULL),
    (232, 'Market_SoldNotification_Guide', 'dialog', 1152, NULL),
    (233, 'Market_SoldNotification_Ng_Reset', 'dialog', 1153, NULL),
    (234, 'Market_SoldNotification_Ng_Setting', 'dialog', 1154, NULL),
    (235, 'Market_SoldNotification_Ng_Target', 'dialog', 1155, NULL),
    (236, 'Payment_AgeCheck_Confirm', 'dialog', 1156, NULL),
    (237, 'Payment_Buy_Complete', 'announce', 2157, NULL),
    (238, 'Payment_Buy_Confirm', 'dialog', 1158, NULL),
    (239, 'Payment_Buy_Ng_Game_Suspend', 'dialog', 1159, NULL),
    (240, 'Payment_Buy_Ng_Limit', 'dialog', 1160, NULL),
    (241, 'Payment_InfoCoin', 'dialog', 1161, NULL),
    (242, 'Payment_InfoLimit', 'dialog', 1162, NULL),
    (243, 'Payment_InfoPoint', 'dialog', 1163, NULL),
    (244, 'Payment_ItemList_Blank', 'warning', 3045, NULL),
    (245, 'Payment_MedalAddHistory_Blank', 'warning', 3046, NULL),
    (246, 'Payment_MedalAddHistory_Ng', 'warning', 3047, NULL),
    (247, 'Payment_MedalUseHistory_Blank', 'warning', 3048, NULL),
    (248, 'Payment_MedalUseHistory_Ng', 'warning', 3049, NULL),
    (249, 'Payment_PointHistory_Blank', 'warning', 3050, NULL),
    (250, 'Payment_PointHistory_Ng', 'warning', 3051, NULL),
    (251, 'Payment_Process_Failed', 'dialog', 1164, NULL),
    (252, 'Report_Edit_Discard_Confirm', 'dialog', 1165, NULL),
    (253, 'Report_Submit_Ng_Require_Empty', 'dialog', 1166, NULL),
    (254, 'Report_Submit_Ok', 'dialog', 1167, NULL),
    (255, 'Retainer_List_Blank', 'warning', 3052, NULL),
    (256, 'Retainer_Ng_Rename', 'dialog', 1168, NULL),
    (257, 'Schedule_Alarm_Delete_Confirm_Canceled', 'dialog', 1169, NULL),
    (258, 'Schedule_Alarm_Delete_Confirm_Changed', 'dialog', 1170, NULL),
    (259, 'Schedule_Alarm_Update_Confirm_Changed', 'dialog', 1171, NULL),
    (260, 'Schedule_Calendar_Permission', 'dialog', 1172, NULL),
    (261, 'Schedule_Delete_Confirm', 'dialog', 1173, NULL),
    (262, 'Schedule_Details_Blank', 'warning', 3053, NULL),
    (263, 'Schedule_Details_Cancel_Confirm', 'dialog', 1174, NULL),
    (264, 'Schedule_Details_CloseOff_Confirm', 'dialog', 1175, NULL),
    (265, 'Schedule_Details_CloseOn_Confirm', 'dialog', 1176, NULL),
    (266, 'Schedule_Details_Ng_Delete', 'warning', 3054, NULL),
    (267, 'Schedule_List_Blank', 'warning', 3055, NULL),
    (268, 'Schedule_Reaction_Ng_Close', 'dialog', 1177, NULL),
    (269, 'Schedule_Repeat_Cancel_Confirm', 'dialog', 1178, NULL),
    (270, 'Schedule_Repeat_CloseOff_Confirm', 'dialog', 1179, NULL),
    (271, 'Schedule_Repeat_CloseOn_Confirm', 'dialog', 1180, NULL),
    (272, 'Schedule_Repeat_Edit_Confirm', 'dialog', 1181, NULL),
    (273, 'Schedule_Repeat_Edit_Single_Confirm', 'dialog', 1182, NULL),
    (274, 'Schedule_Repeat_Setting_Reset_Confirm', 'dialog', 1183, NULL),
    (275, 'Schedule_Share_Ng_Group_Missmatch', 'dialog', 1184, NULL),
    (276, 'Schedule_Share_Ng_Member_Null', 'dialog', 1185, NULL),
    (277, 'Schedule_Share_Ng_Talk_Missmatch', 'dialog', 1186, NULL),
    (278, 'Schedule_Share_Ng_Talk_Over', 'dialog', 1187, NULL),
    (279, 'Update_EorzeaAlarm_Confirm', 'dialog', 1188, NULL),
    (280, 'Update_Renew_Home_Confirm', 'dialog', 1189, NULL),
    (281, 'Update_Widget_Satisfaction_Confirm', 'dialog', 1190, NULL),
    (282, 'Update_Widget_Scrip_Confirm', 'dialog', 1191, NULL),
    (283, 'Venture_Cancel_Confirm_App', 'dialog', 1192, NULL),
    (284, 'Venture_Cancel_Confirm_Game', 'dialog', 1193, NULL),
    (285, 'Venture_Complete_Ng_Bag', 'announce', 2037, NULL),
    (286, 'Venture_Complete_Ok', 'dialog', 1194, NULL),
    (287, 'Venture_Detail_Blank', 'warning', 3056, NULL),
    (288, 'Venture_History_Blank', 'warning', 3057, NULL),
    (289, 'Venture_PayCoin_Confirm', 'dialog', 1195, NULL),
    (290, 'Venture_PayPoint_Confirm', 'dialog', 1196, NULL),
    (291, 'Venture_Pending_Ok', 'dialog', 1197, NULL),
    (292, 'Venture_Request_Ng_Wallet_Empty', 'dialog', 1198, NULL),
    (293, 'Venture_Request_Ok', 'announce', 2038, NULL),
    (294, 'Venture_Retainer_Ng_Empty', 'announce', 2039, NULL),
    (295, 'Venture_Retainer_Ng_Quest', 'announce', 2040, NULL),
    (296, 'Venture_Status_Ng_Class', 'dialog', 1199, NULL),
    (297, 'Venture_Status_Pending', 'dialog', 1200, NULL),
    (298, 'Venture_TaskList_Blank', 'warning', 3058, NULL),
    (299, 'Webview_HttpError_Common', 'warning', 3059, NULL),
    (300, 'Webview_HttpError_LDST', 'warning', 3060, NULL),
    (301, 'SERVER_ERROR_ITEM_GIL_MAX', 'announce', 2041, 1031),
    (302, 'SERVER_ERROR_ITEM_GIL_SHORT', 'announce', 2042, 1032),
    -- The item errors that the item screens announce (a move, sale, discard or merge refused).
    (351, 'SERVER_ERROR_ITEM_DISPOSE_INVALID', 'announce', 2151, 1030),
    (352, 'SERVER_ERROR_ITEM_MERGE_INVALID', 'announce', 2152, 1033),
    (353, 'SERVER_ERROR_ITEM_MERGE_STACKMAX', 'announce', 2153, 1034),
    (354, 'SERVER_ERROR_ITEM_RARE_DUPLICATE', 'announce', 2154, 1035),
    (355, 'SERVER_ERROR_ITEM_SELL_INVALID', 'announce', 2155, 1036),
    (356, 'SERVER_ERROR_ITEM_STORAGE_MAX', 'announce', 2156, 1037);

-- Dialogs: layout Dialog101, centred main text, OK (or Retry) and, for questions, Cancel.
INSERT INTO SightDialog (`Key`, Pattern, Title, Image, MessageMain, MessageMainSkin, MessageMainAlign, MessageSub, MessageSubSkin, MessageSubAlign, ButtonMain, ButtonMainSkin, ButtonSub, ButtonSubSkin) VALUES
    (1001, 'Dialog101', NULL, NULL, 'msg_app_error_boot_failed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The app could not start. Please try again.
    (1002, 'Dialog101', NULL, NULL, 'msg_app_error_file_broken', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- The app data is damaged. Tap Retry to restore it.
    (1003, 'Dialog101', NULL, NULL, 'msg_app_error_general', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- An error occurred.
    (1004, 'Dialog101', NULL, NULL, 'msg_app_error_host_unknown', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- The server could not be found. Check your connection.
    (1005, 'Dialog101', NULL, NULL, 'msg_app_error_memory_insufficient', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- There is not enough free memory. Close other apps and try again.
    (1006, 'Dialog101', NULL, NULL, 'msg_app_error_offline', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You are offline. Check your connection.
    (1007, 'Dialog101', NULL, NULL, 'msg_app_error_offline_retry', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- You are offline. Check your connection and retry.
    (1008, 'Dialog101', NULL, NULL, 'msg_app_error_timeout', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The connection timed out.
    (1009, 'Dialog101', NULL, NULL, 'msg_app_error_timeout_retry', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- The connection timed out. Please retry.
    (1010, 'Dialog101', NULL, NULL, 'msg_app_error_zip_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- The downloaded data is invalid. Please download it again.
    (1011, 'Dialog101', NULL, NULL, 'msg_android_error_payment_purchase_state_pending', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your purchase is pending. It will be completed once the payment is confirmed.
    (1012, 'Dialog101', NULL, NULL, 'msg_android_error_payment_store_account_failed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Could not sign in to your store account.
    (1013, 'Dialog101', NULL, NULL, 'msg_android_error_payment_store_connection_failed', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- Could not connect to the store.
    (1014, 'Dialog101', NULL, NULL, 'msg_firfirestoreerrorcodeunavailable', NULL, 'Center', NULL, NULL, NULL, 'common_button_retry', 'Base', NULL, NULL), -- Chat is unavailable right now.
    (1015, 'Dialog101', NULL, NULL, 'msg_firfirestoreerrorcodeunauthenticated', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your chat session has expired.
    (1016, 'Dialog101', NULL, NULL, 'msg_firfirestoreerrorcodepermissiondenied', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You cannot access this chat.
    (1017, 'Dialog101', NULL, NULL, 'msg_firfirestoreerrorcodenotfound', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The chat could not be found.
    (1018, 'Dialog101', NULL, NULL, 'msg_server_error_service_unavailable', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The service is unavailable right now.
    (1019, 'Dialog101', NULL, NULL, 'msg_server_error_server_unavailable', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The server is unavailable right now.
    (1020, 'Dialog101', NULL, NULL, 'msg_server_error_common_internal', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- A server error occurred.
    (1021, 'Dialog101', NULL, NULL, 'msg_server_error_session_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your session has expired. Please log in again.
    (1022, 'Dialog101', NULL, NULL, 'msg_server_error_token_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your login has expired. Please log in again.
    (1023, 'Dialog101', NULL, NULL, 'msg_server_error_api_old_version', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Please update the app to the latest version.
    (1024, 'Dialog101', NULL, NULL, 'msg_server_error_api_old_widget_version', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Please update the app to use this widget.
    (1025, 'Dialog101', NULL, NULL, 'msg_server_error_api_old_zip_version', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The app data is out of date and will be downloaded again.
    (1026, 'Dialog101', NULL, NULL, 'msg_server_error_api_account_request_limit', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Too many requests. Please wait a while.
    (1027, 'Dialog101', NULL, NULL, 'msg_server_error_api_chat_not_member', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You are not a member of this chat.
    (1028, 'Dialog101', NULL, NULL, 'msg_server_error_account_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This account cannot be used.
    (1029, 'Dialog101', NULL, NULL, 'msg_server_error_account_missmatch', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This character belongs to another account.
    (1030, 'Dialog101', NULL, NULL, 'msg_server_error_region_unavailable', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The service is not available in this region.
    (1031, 'Dialog101', NULL, NULL, 'msg_server_error_datacenter_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This data center is not supported.
    (1032, 'Dialog101', NULL, NULL, 'msg_server_error_function_unavailable', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This feature is unavailable right now.
    (1033, 'Dialog101', NULL, NULL, 'msg_server_error_game_maintenance', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The game servers are under maintenance.
    (1034, 'Dialog101', NULL, NULL, 'msg_server_error_info_maintenance', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The service is under maintenance.
    (1035, 'Dialog101', NULL, NULL, 'msg_server_error_bridge_maintenance', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Item services are under maintenance.
    (1036, 'Dialog101', NULL, NULL, 'msg_server_error_fellow_game_maintenance', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Fellowships are under maintenance.
    (1037, 'Dialog101', NULL, NULL, 'msg_server_error_game_cache_not_found', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- No game data was found. Log in to the game once first.
    (1038, 'Dialog101', NULL, NULL, 'msg_server_error_login_playing_game', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your character is logged in to the game.
    (1039, 'Dialog101', NULL, NULL, 'msg_server_error_character_empty', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- There are no characters on this account.
    (1040, 'Dialog101', NULL, NULL, 'msg_server_error_character_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This character cannot be used.
    (1041, 'Dialog101', NULL, NULL, 'msg_server_error_character_rename', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This character has been renamed.
    (1042, 'Dialog101', NULL, NULL, 'msg_server_error_role_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your plan does not include this feature.
    (1043, 'Dialog101', NULL, NULL, 'msg_server_error_not_member', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You are not a member.
    (1044, 'Dialog101', NULL, NULL, 'msg_server_error_world_request_limit', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Too many requests to this world. Please wait a while.
    (1045, 'Dialog101', NULL, NULL, 'msg_server_error_fellow_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This fellowship no longer exists.
    (1046, 'Dialog101', NULL, NULL, 'msg_server_error_fellow_member_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This member has left the fellowship.
    (1047, 'Dialog101', NULL, NULL, 'msg_server_error_item_data_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The item data has changed. It will be reloaded.
    (1048, 'Dialog101', NULL, NULL, 'msg_server_error_item_dispose_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This item cannot be discarded.
    (1049, 'Dialog101', NULL, NULL, 'msg_server_error_item_gil_max', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You cannot hold more gil.
    (1050, 'Dialog101', NULL, NULL, 'msg_server_error_item_gil_short', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You do not have enough gil.
    (1051, 'Dialog101', NULL, NULL, 'msg_server_error_item_merge_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- These items cannot be merged.
    (1052, 'Dialog101', NULL, NULL, 'msg_server_error_item_merge_stackmax', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The stack is already full.
    (1053, 'Dialog101', NULL, NULL, 'msg_server_error_item_rare_duplicate', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You can only carry one of this item.
    (1054, 'Dialog101', NULL, NULL, 'msg_server_error_item_sell_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This item cannot be sold.
    (1055, 'Dialog101', NULL, NULL, 'msg_server_error_item_storage_max', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- There is no room left.
    (1056, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_cache_unequal', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The listing has changed. It will be reloaded.
    (1057, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_crystal_max', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You cannot carry more crystals.
    (1058, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_myself', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You cannot buy your own items.
    (1059, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_ng', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This item could not be bought.
    (1060, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_rare_duplicate', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You already own this unique item.
    (1061, 'Dialog101', NULL, NULL, 'msg_server_error_market_buy_unknown', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The purchase result is unknown. Check your inventory.
    (1062, 'Dialog101', NULL, NULL, 'msg_server_error_market_exhibitlist_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The listings have changed. They will be reloaded.
    (1063, 'Dialog101', NULL, NULL, 'msg_server_error_payment_age_duplicate', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your date of birth is already registered.
    (1064, 'Dialog101', NULL, NULL, 'msg_server_error_payment_use_unfinished', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- A previous payment is still being processed.
    (1065, 'Dialog101', NULL, NULL, 'msg_server_error_retainer_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This retainer is no longer available.
    (1066, 'Dialog101', NULL, NULL, 'msg_server_error_venture_character_cache_restore', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your character data is being restored. Please wait.
    (1067, 'Dialog101', NULL, NULL, 'msg_server_error_venture_character_cache_restore_lock', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your character data is locked. Please try again later.
    (1068, 'Dialog101', NULL, NULL, 'msg_server_error_venture_retainer_cache_restore', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your retainer data is being restored. Please wait.
    (1069, 'Dialog101', NULL, NULL, 'msg_server_error_venture_reward_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The venture reward could not be received.
    (1070, 'Dialog101', NULL, NULL, 'msg_server_error_venture_task_already_completed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This venture is already complete.
    (1071, 'Dialog101', NULL, NULL, 'msg_widget_error_login_required', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Open the app and log in to use this widget.
    (1072, 'Dialog101', NULL, NULL, 'msg_address_black_guide', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Blacklisted characters are managed in the game. Changes made there show up here.
    (1073, 'Dialog101', 'address_dialog_character', NULL, 'msg_address_block_add_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Block this character? You will no longer receive their messages.
    (1074, 'Dialog101', 'address_dialog_character', NULL, 'msg_address_block_remove_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Unblock this character?
    (1075, 'Dialog101', NULL, NULL, 'msg_address_favorite_add_confirm', NULL, 'Center', 'address_favorite_count', NULL, 'Center', 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Add this character to your favorites?
    (1076, 'Dialog101', NULL, NULL, 'msg_address_favorite_remove_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Remove this character from your favorites?
    (1077, 'Dialog101', NULL, NULL, 'msg_alarm_delete_all_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete all alarms?
    (1078, 'Dialog101', NULL, NULL, 'msg_alarm_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete this alarm?
    (1079, 'Dialog101', NULL, NULL, 'msg_alarm_edit_discard_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Discard your changes to this alarm?
    (1080, 'Dialog101', NULL, NULL, 'msg_appdata_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete all app data from this device?
    (1081, 'Dialog101', NULL, NULL, 'msg_appdata_delete_ng_agree', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Please confirm that you have read the notes before deleting.
    (1082, 'Dialog101', NULL, NULL, 'msg_appdata_delete_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The app data was deleted (a step that failed is finished on the next start). The app restarts.
    (1083, 'Dialog101', NULL, NULL, 'msg_app_common_character_choice', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Please select a character first.
    (1084, 'Dialog101', NULL, NULL, 'msg_app_common_editclear_cofnrim', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Clear everything you have entered?
    (1085, 'Dialog101', NULL, NULL, 'msg_app_common_url_confirm_external', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Open this link in your browser?
    (1086, 'Dialog101', NULL, NULL, 'msg_app_common_url_confirm_internal', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Open this link?
    (1087, 'Dialog101', NULL, NULL, 'msg_boot_characterlist_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This character cannot be used with the app.
    (1088, 'Dialog101', NULL, NULL, 'msg_boot_characterlist_overwrite', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Replace the character list saved on this device?
    (1089, 'Dialog101', NULL, NULL, 'msg_boot_characterlist_rename', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This character has been renamed. The list will be refreshed.
    (1090, 'Dialog101', NULL, NULL, 'msg_boot_download_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Additional data will now be downloaded. Continue?
    (1091, 'Dialog101', NULL, NULL, 'msg_boot_region_select', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Select your region.
    (1092, 'Dialog101', NULL, NULL, 'msg_boot_update_android', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- A new version of the app is available. Please update it.
    (1093, 'Dialog101', NULL, NULL, 'msg_character_change_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Switch to another character?
    (1094, 'Dialog101', NULL, NULL, 'msg_chat_account_name', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your name in chat is your character name.
    (1095, 'Dialog101', NULL, NULL, 'msg_chat_additional_account', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use chat with this character as well?
    (1096, 'Dialog101', NULL, NULL, 'msg_chat_group_leave_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Leave this group?
    (1097, 'Dialog101', NULL, NULL, 'msg_chat_make_ng_empty', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Enter a group name.
    (1098, 'Dialog101', NULL, NULL, 'msg_chat_member_profile', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- View this member's profile.
    (1099, 'Dialog101', NULL, NULL, 'msg_chat_message_copy_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Message copied.
    (1100, 'Dialog101', NULL, NULL, 'msg_chat_notification_off_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Turn off notifications for this chat?
    (1101, 'Dialog101', NULL, NULL, 'msg_chat_notification_on_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Turn on notifications for this chat?
    (1102, 'Dialog101', NULL, NULL, 'msg_chat_talk_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete this chat?
    (1103, 'Dialog101', NULL, NULL, 'msg_chat_talk_leave_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Leave this chat?
    (1104, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_character_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reload your character data?
    (1105, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_chat_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Chat data was reloaded.
    (1106, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_chat_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reload chat data?
    (1107, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reload app data?
    (1108, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_ng_limit', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Data was reloaded recently. Please wait a while before trying again.
    (1109, 'Dialog101', NULL, NULL, 'msg_config_datarefresh_zip_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Download the app data again?
    (1110, 'Dialog101', NULL, NULL, 'msg_config_eorzeatime_confirm_lt', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Show alarms in local time?
    (1111, 'Dialog101', NULL, NULL, 'msg_config_language_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Change the language? The app will restart.
    (1112, 'Dialog101', NULL, NULL, 'msg_config_onlinestatus_confirm', NULL, 'Center', NULL, NULL, NULL, 'config_online_status_show', 'Base', 'config_online_status_hide', 'Cancel'), -- Let others see when you are online? Show (main) / Hide (sub)
    (1113, 'Dialog101', NULL, NULL, 'msg_config_theme_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Change the theme? The app will restart.
    (1114, 'Dialog101', NULL, NULL, 'msg_config_urlpreview_confirm_external', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Show previews for links to other sites?
    (1115, 'Dialog101', NULL, NULL, 'msg_config_urlpreview_confirm_internal', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Show previews for links?
    (1116, 'Dialog101', NULL, NULL, 'msg_fcchat_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete the free company chat?
    (1117, 'Dialog101', NULL, NULL, 'msg_fcchat_make_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Create a free company chat?
    (1118, 'Dialog101', NULL, NULL, 'msg_fellow_join_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You have joined the fellowship.
    (1119, 'Dialog101', NULL, NULL, 'msg_fellow_join_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Join this fellowship?
    (1120, 'Dialog101', NULL, NULL, 'msg_fellow_question_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Thank you for answering.
    (1121, 'Dialog101', NULL, NULL, 'msg_game_loginkick_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Your character is logged in to the game. Log out of the game and continue?
    (1122, 'Dialog101', NULL, NULL, 'msg_game_loginkick_loading', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Connecting...
    (1123, 'Dialog101', NULL, NULL, 'msg_game_loginkick_loading_backend', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Waiting for the game server...
    (1124, 'Dialog101', NULL, NULL, 'msg_home_custom_page_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete this page?
    (1125, 'Dialog101', NULL, NULL, 'msg_home_custom_reset_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reset the home screen layout?
    (1126, 'Dialog101', NULL, NULL, 'msg_item_gilmove_confirm_gilover', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- This would exceed the gil limit. Move as much as possible?
    (1127, 'Dialog101', NULL, NULL, 'msg_item_merge_duplicate_guide', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Stacks of the same item can be merged into one.
    (1128, 'Dialog101', NULL, NULL, 'msg_item_merge_duplicate_ng_abort', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Stop merging items?
    (1129, 'Dialog101', NULL, NULL, 'msg_item_merge_duplicate_progress', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Merging items...
    (1130, 'Dialog101', NULL, NULL, 'msg_item_move_role_invalid', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your plan does not allow moving items here.
    (1131, 'Dialog101', NULL, NULL, 'msg_item_move_target_empty', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- There is nowhere to move this item.
    (1132, 'Dialog101', NULL, NULL, 'msg_item_search_confirm_connect', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Connect to the game server to search your items?
    (1133, 'Dialog101', NULL, NULL, 'msg_item_search_confirm_retainer', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Call your retainers to search their items?
    (1134, 'Dialog101', NULL, NULL, 'msg_market_add_confirm_gilover', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- The sale would exceed your gil limit. List the item anyway?
    (1135, 'Dialog101', NULL, NULL, 'msg_market_add_paycoin_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use coins to list this item?
    (1136, 'Dialog101', NULL, NULL, 'msg_market_add_paynone', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- List this item?
    (1137, 'Dialog101', NULL, NULL, 'msg_market_add_paypoint_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use points to list this item?
    (1138, 'Dialog101', NULL, NULL, 'msg_market_buy_confirm_acquisition', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- You already own this item. Buy it anyway?
    (1139, 'Dialog101', NULL, NULL, 'msg_market_buy_ng_readonly', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You cannot buy items with this plan.
    (1140, 'Dialog101', NULL, NULL, 'msg_market_buy_ng_world_different', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You can only buy items on your own world.
    (1141, 'Dialog101', NULL, NULL, 'msg_market_buy_paycoin_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use coins to buy this item?
    (1142, 'Dialog101', NULL, NULL, 'msg_market_buy_paynone', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Buy this item?
    (1143, 'Dialog101', NULL, NULL, 'msg_market_buy_paypoint_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use points to buy this item?
    (1144, 'Dialog101', NULL, NULL, 'msg_market_cancel_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Stop selling this item?
    (1145, 'Dialog101', NULL, NULL, 'msg_market_change_paycoin_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use coins to change the price?
    (1146, 'Dialog101', NULL, NULL, 'msg_market_change_paynone', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Change the price?
    (1147, 'Dialog101', NULL, NULL, 'msg_market_change_paypoint_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use points to change the price?
    (1148, 'Dialog101', NULL, NULL, 'msg_market_favorite_confirm_add', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Add this item to your favorites?
    (1149, 'Dialog101', NULL, NULL, 'msg_market_favorite_confirm_change', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Save the changes to this favorite?
    (1150, 'Dialog101', NULL, NULL, 'msg_market_favorite_confirm_delete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Remove this item from your favorites?
    (1151, 'Dialog101', NULL, NULL, 'msg_market_search_confirm_delete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Clear your search history?
    (1152, 'Dialog101', NULL, NULL, 'msg_market_soldnotification_guide', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Get a notification when your items sell.
    (1153, 'Dialog101', NULL, NULL, 'msg_market_soldnotification_ng_reset', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The notification settings could not be reset.
    (1154, 'Dialog101', NULL, NULL, 'msg_market_soldnotification_ng_setting', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The notification settings could not be saved.
    (1155, 'Dialog101', NULL, NULL, 'msg_market_soldnotification_ng_target', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Choose at least one retainer.
    (1156, 'Dialog101', NULL, NULL, 'msg_payment_agecheck_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Is the date of birth you entered correct?
    (1157, 'Dialog101', NULL, NULL, 'msg_payment_buy_complete', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Thank you for your purchase.
    (1158, 'Dialog101', NULL, NULL, 'msg_payment_buy_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Buy this item?
    (1159, 'Dialog101', NULL, NULL, 'msg_payment_buy_ng_game_suspend', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Purchases are not possible while the game account is suspended.
    (1160, 'Dialog101', NULL, NULL, 'msg_payment_buy_ng_limit', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This purchase would exceed your monthly spending limit.
    (1161, 'Dialog101', NULL, NULL, 'msg_payment_infocoin', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Coins can be used for market and venture services.
    (1162, 'Dialog101', NULL, NULL, 'msg_payment_infolimit', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Monthly spending limits apply depending on your age.
    (1163, 'Dialog101', NULL, NULL, 'msg_payment_infopoint', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Points are granted with your plan and expire after a while.
    (1164, 'Dialog101', NULL, NULL, 'msg_payment_process_failed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The purchase could not be completed.
    (1165, 'Dialog101', NULL, NULL, 'msg_report_edit_discard_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Discard this report?
    (1166, 'Dialog101', NULL, NULL, 'msg_report_submit_ng_require_empty', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Please fill in all required fields.
    (1167, 'Dialog101', NULL, NULL, 'msg_report_submit_ok', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Your report has been sent.
    (1168, 'Dialog101', NULL, NULL, 'msg_retainer_ng_rename', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This retainer must be renamed in the game first.
    (1169, 'Dialog101', NULL, NULL, 'msg_schedule_alarm_delete_confirm_canceled', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- This event was cancelled. Delete its alarm?
    (1170, 'Dialog101', NULL, NULL, 'msg_schedule_alarm_delete_confirm_changed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- This event was changed. Delete its alarm?
    (1171, 'Dialog101', NULL, NULL, 'msg_schedule_alarm_update_confirm_changed', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- This event was changed. Update its alarm?
    (1172, 'Dialog101', NULL, NULL, 'msg_schedule_calendar_permission', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Allow access to your calendar to add events to it?
    (1173, 'Dialog101', NULL, NULL, 'msg_schedule_delete_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Delete this event?
    (1174, 'Dialog101', NULL, NULL, 'msg_schedule_details_cancel_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Cancel this event?
    (1175, 'Dialog101', NULL, NULL, 'msg_schedule_details_closeoff_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reopen entries for this event?
    (1176, 'Dialog101', NULL, NULL, 'msg_schedule_details_closeon_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Close entries for this event?
    (1177, 'Dialog101', NULL, NULL, 'msg_schedule_reaction_ng_close', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Entries for this event are closed.
    (1178, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_cancel_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Cancel all repeats of this event?
    (1179, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_closeoff_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reopen entries for all repeats?
    (1180, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_closeon_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Close entries for all repeats?
    (1181, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_edit_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Apply the change to all repeats?
    (1182, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_edit_single_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Change only this event?
    (1183, 'Dialog101', NULL, NULL, 'msg_schedule_repeat_setting_reset_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Reset the repeat settings?
    (1184, 'Dialog101', NULL, NULL, 'msg_schedule_share_ng_group_missmatch', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This event can only be shared with its own group.
    (1185, 'Dialog101', NULL, NULL, 'msg_schedule_share_ng_member_null', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- There is no one to share this event with.
    (1186, 'Dialog101', NULL, NULL, 'msg_schedule_share_ng_talk_missmatch', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This event can only be shared in its own chat.
    (1187, 'Dialog101', NULL, NULL, 'msg_schedule_share_ng_talk_over', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The chat has too many members to share this event.
    (1188, 'Dialog101', NULL, NULL, 'msg_update_eorzeaalarm_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- New: Eorzea alarms are now available.
    (1189, 'Dialog101', NULL, NULL, 'msg_update_renew_home_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- New: the home screen has been renewed.
    (1190, 'Dialog101', NULL, NULL, 'msg_update_widget_satisfaction_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- New: a widget for custom deliveries is now available.
    (1191, 'Dialog101', NULL, NULL, 'msg_update_widget_scrip_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- New: a widget for scrips is now available.
    (1192, 'Dialog101', NULL, NULL, 'msg_venture_cancel_confirm_app', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Cancel this venture?
    (1193, 'Dialog101', NULL, NULL, 'msg_venture_cancel_confirm_game', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- This venture was started in the game. Cancel it?
    (1194, 'Dialog101', NULL, NULL, 'msg_venture_complete_ok', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The venture is complete.
    (1195, 'Dialog101', NULL, NULL, 'msg_venture_paycoin_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use coins to start this venture?
    (1196, 'Dialog101', NULL, NULL, 'msg_venture_paypoint_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Use points to start this venture?
    (1197, 'Dialog101', NULL, NULL, 'msg_venture_pending_ok', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- The venture will start when the game server is ready.
    (1198, 'Dialog101', NULL, NULL, 'msg_venture_request_ng_wallet_empty', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- You do not have enough points or coins.
    (1199, 'Dialog101', NULL, NULL, 'msg_venture_status_ng_class', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- This retainer needs a class before starting a venture.
    (1200, 'Dialog101', NULL, NULL, 'msg_venture_status_pending', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL); -- This retainer is waiting for a venture to start.

-- Announcement bars.
INSERT INTO SightAnnounce (`Key`, Pattern, Message) VALUES
    (2001, 'success', 'msg_chat_account_refresh_complete'), -- Your chat account was refreshed.
    (2002, 'alert', 'msg_fellow_search_limit'), -- Showing the first results only. Narrow your search.
    (2003, 'success', 'msg_item_buyback_buy_ok'), -- Item bought back.
    (2004, 'success', 'msg_item_buyback_get_ok'), -- Item recovered.
    (2005, 'alert', 'msg_item_common_equipped'), -- Equipped items cannot be moved.
    (2006, 'alert', 'msg_item_common_gil_short'), -- You do not have enough gil.
    (2007, 'alert', 'msg_item_common_rare_duplicate_retainer'), -- You can only carry one of this item.
    (2008, 'alert', 'msg_item_common_storage_max'), -- There is no room left.
    (2157, 'success', 'msg_payment_buy_complete'), -- Thank you for your purchase.
    (2009, 'alert', 'msg_item_delete_ng_wkt_retainer'), -- Items held by a retainer on a venture cannot be discarded.
    (2010, 'success', 'msg_item_delete_ok'), -- Item discarded.
    (2011, 'success', 'msg_item_gilmove_from_ok'), -- Gil withdrawn.
    (2012, 'alert', 'msg_item_gilmove_ng_wkt_retainer'), -- A retainer on a venture cannot move gil.
    (2013, 'success', 'msg_item_gilmove_to_ok'), -- Gil deposited.
    (2014, 'success', 'msg_item_merge_ok_multi'), -- Items merged.
    (2015, 'success', 'msg_item_merge_ok_single'), -- Item merged.
    (2016, 'success', 'msg_item_move_one_ok'), -- Item moved.
    (2017, 'success', 'msg_item_move_plural_ok'), -- Items moved.
    (2018, 'alert', 'msg_item_sell_ng_wkt_retainer'), -- A retainer on a venture cannot sell items.
    (2019, 'success', 'msg_item_sell_ok'), -- Item sold.
    (2020, 'alert', 'msg_market_add_ng_bind'), -- This item cannot be sold.
    (2021, 'alert', 'msg_market_add_ng_disable'), -- This item cannot be listed on the market.
    (2022, 'alert', 'msg_market_add_ng_over'), -- This retainer cannot list more items.
    (2023, 'alert', 'msg_market_add_ng_rare'), -- Unique items cannot be listed.
    (2024, 'alert', 'msg_market_add_ng_rare_inbag'), -- This item is unique and you already carry one.
    (2025, 'alert', 'msg_market_buy_crystal_max'), -- You cannot carry more crystals.
    (2026, 'success', 'msg_market_buy_ok'), -- Purchase complete.
    (2027, 'success', 'msg_market_cancel_ok'), -- Listing removed.
    (2028, 'alert', 'msg_market_change_ng_notforsale'), -- This item is no longer for sale.
    (2029, 'alert', 'msg_market_notification_ng_target'), -- Choose what to be notified about.
    (2030, 'alert', 'msg_market_notification_ng_timing'), -- Choose when to be notified.
    (2031, 'alert', 'msg_market_selllist_ng_wkt_chocobobag'), -- Items in the saddlebag cannot be listed.
    (2032, 'alert', 'msg_market_selllist_ng_wkt_playerbag'), -- Move the item to the retainer before listing it.
    (2033, 'success', 'msg_market_selllist_start_ok'), -- The item is now on sale.
    (2034, 'success', 'msg_market_selllist_stop_ok'), -- The item is no longer on sale.
    (2035, 'alert', 'msg_market_sell_setting_invalid'), -- Check the price and quantity.
    (2036, 'alert', 'msg_market_sell_setting_nochange'), -- Nothing was changed.
    (2037, 'alert', 'msg_venture_complete_ng_bag'), -- Make room in the retainer's inventory first.
    (2038, 'success', 'msg_venture_request_ok'), -- Venture started.
    (2039, 'alert', 'msg_venture_retainer_ng_empty'), -- You have no retainers to send.
    (2040, 'alert', 'msg_venture_retainer_ng_quest'), -- Complete the retainer quest in the game first.
    (2041, 'alert', 'msg_server_error_item_gil_max'), -- You cannot hold more gil.
    (2042, 'alert', 'msg_server_error_item_gil_short'), -- You do not have enough gil.
    (2151, 'alert', 'msg_server_error_item_dispose_invalid'), -- This item cannot be discarded.
    (2152, 'alert', 'msg_server_error_item_merge_invalid'), -- These items cannot be merged.
    (2153, 'alert', 'msg_server_error_item_merge_stackmax'), -- The stack is already full.
    (2154, 'alert', 'msg_server_error_item_rare_duplicate'), -- You can only carry one of this item.
    (2155, 'alert', 'msg_server_error_item_sell_invalid'), -- This item cannot be sold.
    (2156, 'alert', 'msg_server_error_item_storage_max'); -- There is no room left.

-- Inline warnings; the ones about failed loads offer a retry button.
INSERT INTO SightWarning (`Key`, Pattern, ButtonAction, Icon, Image, MessageMain, MessageSub) VALUES
    (3001, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_all_blank', NULL), -- Your address book is empty.
    (3002, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_black_blank', NULL), -- Your blacklist is empty.
    (3003, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_block_blank', NULL), -- You have not blocked anyone.
    (3004, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_favorite_blank', NULL), -- You have no favorites yet.
    (3005, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_filter_blank', NULL), -- No one matches your search.
    (3006, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_freecompany_blank', NULL), -- There are no free company members to show.
    (3007, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_friend_blank', NULL), -- Your friend list is empty.
    (3008, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_linkshell_blank', NULL), -- There are no linkshell members to show.
    (3009, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_address_other_blank', NULL), -- There is no one to show here.
    (3010, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_alarm_list_blank', NULL), -- You have not set any alarms.
    (3011, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_alarm_search_blank', NULL), -- No alarms match your search.
    (3012, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_app_common_network_failed', NULL), -- Could not connect. Please try again.
    (3013, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_app_common_network_invaild', NULL), -- No network connection. Check your settings.
    (3014, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_boot_characterlist_account_blank', NULL), -- There are no characters on this account.
    (3015, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_boot_characterlist_hide', NULL), -- Some characters are hidden because they cannot log in.
    (3016, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_boot_characterlist_password_clear', NULL), -- Your saved login was cleared. Please log in again.
    (3017, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_character_load_failed', NULL), -- The character could not be loaded.
    (3018, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_chat_list_blank', NULL), -- You have no chats yet.
    (3019, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_fellow_bbs_blank', NULL), -- No posts yet.
    (3020, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_fellow_details_blank', NULL), -- No details to show.
    (3021, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_fellow_recruit_blank', NULL), -- No fellowships are recruiting.
    (3022, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_fellow_recruit_ng', NULL), -- Recruitment information could not be loaded.
    (3023, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_fellow_search_blank', NULL), -- No fellowships match your search.
    (3024, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_buyback_blank', NULL), -- There are no items to buy back.
    (3025, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_list_blank', NULL), -- There are no items here.
    (3026, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_list_category_blank', NULL), -- There are no items in this category.
    (3027, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_list_chocobo2_free_blank', NULL), -- Unlock the second saddlebag to use it.
    (3028, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_list_chocobo_blank', NULL), -- Your saddlebag is empty.
    (3029, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_list_retainer_blank', NULL), -- This retainer holds no items.
    (3030, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_merge_duplicate_blank', NULL), -- There are no items to merge.
    (3031, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_item_search_blank', NULL), -- No items match your search.
    (3032, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_exhibitlist_blank', NULL), -- No one is selling this item.
    (3033, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_market_exhibitlist_ng', NULL), -- The listings could not be loaded.
    (3034, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_exhibitlist_ng_invalid', NULL), -- This item cannot be traded on the market.
    (3035, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_favorite_blank', NULL), -- You have no favorite items.
    (3036, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_keywordsearch_blank', NULL), -- No items match your search.
    (3037, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_keywordsearch_guide', NULL), -- Enter the name of an item to search.
    (3038, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_markethistory_blank', NULL), -- This item has no sales history.
    (3039, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_market_markethistory_ng', NULL), -- The sales history could not be loaded.
    (3040, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_saleshistory_blank', NULL), -- You have not sold anything yet.
    (3041, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_search_blank', NULL), -- No items match your search.
    (3042, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_selllist_blank', NULL), -- This retainer is not selling anything.
    (3043, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_market_sell_exhibitlist_blank', NULL), -- No one else is selling this item.
    (3044, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_market_sell_exhibitlist_ng', NULL), -- Other listings could not be loaded.
    (3045, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_itemlist_blank', NULL), -- There is nothing for sale right now.
    (3046, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_medaladdhistory_blank', NULL), -- You have not received any coins.
    (3047, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_medaladdhistory_ng', NULL), -- The coin history could not be loaded.
    (3048, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_medalusehistory_blank', NULL), -- You have not used any coins.
    (3049, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_medalusehistory_ng', NULL), -- The coin history could not be loaded.
    (3050, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_pointhistory_blank', NULL), -- You have no point history.
    (3051, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_payment_pointhistory_ng', NULL), -- The point history could not be loaded.
    (3052, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_retainer_list_blank', NULL), -- You have no retainers.
    (3053, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_schedule_details_blank', NULL), -- This event has no details.
    (3054, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_schedule_details_ng_delete', NULL), -- This event has been deleted.
    (3055, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_schedule_list_blank', NULL), -- You have no events.
    (3056, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_venture_detail_blank', NULL), -- This venture has no details.
    (3057, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_venture_history_blank', NULL), -- No ventures yet.
    (3058, NULL, NULL, 'app_symbol_alert_circle', NULL, 'msg_venture_tasklist_blank', NULL), -- There are no ventures to choose.
    (3059, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_webview_httperror_common', NULL), -- The page could not be loaded.
    (3060, 'retry', NULL, 'app_symbol_alert_circle', NULL, 'msg_webview_httperror_ldst', NULL); -- The Lodestone could not be loaded.

-- Schedule alarm choices; 15 minutes before is the default.
INSERT INTO SightScheduleAlarm (`Key`, Tag, Minutes, SortOrder, Selected) VALUES
    (1, 'schedule_alarm_none', -1, 1, 0), -- None
    (2, 'schedule_alarm_at_start', 0, 2, 0), -- At start time
    (3, 'schedule_alarm_5_minutes', 5, 3, 0), -- 5 minutes before
    (4, 'schedule_alarm_15_minutes', 15, 4, 1), -- 15 minutes before
    (5, 'schedule_alarm_30_minutes', 30, 5, 0), -- 30 minutes before
    (6, 'schedule_alarm_1_hour', 60, 6, 0), -- 1 hour before
    (7, 'schedule_alarm_1_day', 1440, 7, 0); -- 1 day before

-- Schedule and alarm categories; Image names a theme attribute.
INSERT INTO SightScheduleCategory (`Key`, Tag, DisplayOrder, AlarmDisplayOrder, Image) VALUES
    (1, 'schedule_category_party', 1, 1, 'ScheduleCategoryPartyImage'), -- Party
    (2, 'schedule_category_raid', 2, 2, 'ScheduleCategoryRaidImage'), -- Raid
    (3, 'schedule_category_crafting', 3, 3, 'ScheduleCategoryCraftingImage'), -- Crafting & Gathering
    (4, 'schedule_category_event', 4, 4, 'ScheduleCategoryEventImage'), -- Event
    (5, 'schedule_category_other', 5, 5, 'ScheduleCategoryOtherImage'); -- Other

-- Report reasons.
INSERT INTO SightReportCategory (`Key`, Tag, DisplayOrder) VALUES
    (1, 'report_category_spam', 1), -- Spam or advertising
    (2, 'report_category_harassment', 2), -- Harassment
    (3, 'report_category_inappropriate', 3), -- Inappropriate content
    (4, 'report_category_other', 4); -- Other

-- Chat stamps; Image names a theme attribute.
INSERT INTO SightStamp (`Key`, Image, Category, DisplayOrder) VALUES
    (1, 'ChatStamp01Image', 1, 1),
    (2, 'ChatStamp02Image', 1, 2),
    (3, 'ChatStamp03Image', 1, 3),
    (4, 'ChatStamp04Image', 1, 4);

-- Chat room icons by category; Image names a theme attribute.
INSERT INTO SightMessengerIconCategory (`Key`, Tag, DisplayOrder) VALUES
    (1, 'messenger_icon_category_jobs', 1), -- Jobs
    (2, 'messenger_icon_category_symbols', 2); -- Symbols

INSERT INTO SightMessengerIcon (`Key`, Tag, Category, DisplayOrder, Image) VALUES
    (1, 'messenger_icon_tank', 1, 1, 'MessengerIconTankImage'), -- Tank
    (2, 'messenger_icon_healer', 1, 2, 'MessengerIconHealerImage'), -- Healer
    (3, 'messenger_icon_dps', 1, 3, 'MessengerIconDpsImage'), -- DPS
    (4, 'messenger_icon_star', 2, 1, 'MessengerIconStarImage'), -- Star
    (5, 'messenger_icon_heart', 2, 2, 'MessengerIconHeartImage'); -- Heart

-- Reaction emoji (Code: hex code points) and the picker's categories (Image: font icon name).
INSERT INTO SightReactionEmojiCategory (`Key`, Tag, Image, DisplayOrder) VALUES
    (1, 'reaction_category_frequent', 'app_symbol_check', 1), -- Frequently used
    (2, 'reaction_category_smileys', 'app_talk', 2), -- Smileys
    (3, 'reaction_category_gestures', 'app_friend', 3); -- Gestures

INSERT INTO SightReactionEmoji (`Key`, Category, Code, Tag, DisplayOrder) VALUES
    (1, 2, '1F600', 'reaction_grinning', 1), -- Grinning face
    (2, 2, '1F602', 'reaction_joy', 2), -- Tears of joy
    (3, 2, '1F60D', 'reaction_heart_eyes', 3), -- Heart eyes
    (4, 2, '1F622', 'reaction_cry', 4), -- Crying face
    (5, 3, '1F44D', 'reaction_thumbs_up', 1), -- Thumbs up
    (6, 3, '1F44F', 'reaction_clap', 2), -- Clapping
    (7, 3, '1F64F', 'reaction_pray', 3), -- Thank you
    (8, 3, '2764-FE0F', 'reaction_heart', 4); -- Heart

-- What deleting the app data does.
INSERT INTO SightAppDeleteData (`Key`, Category, Message, DisplayOrder) VALUES
    (1, 'delete', 'appdata_delete_settings', 1), -- App settings
    (2, 'delete', 'appdata_delete_cache', 2), -- Saved item and market data
    (3, 'delete', 'appdata_delete_chat_log', 3), -- Chat history saved on this device
    (4, 'keep', 'appdata_keep_account', 1), -- Your account and game data stay on the server
    (5, 'warning', 'appdata_warning_login', 1); -- You will need to log in again

-- Pages each web view may open; {placeholders} match anything.
INSERT INTO SightWhiteList (`Key`, Pattern, Value) VALUES
    (1, 'guide', '{domains.appWeb}/guide/'),
    (2, 'qa', '{domains.appWeb}/support/'),
    (3, 'about', '{domains.appWeb}/');

-- App skins.
INSERT INTO SightSkin (`Key`, Param, Name, Lodestone) VALUES
    (1, 'Param00', 'config_app_skin_dark', 'Dark'), -- Dark
    (2, 'Param01', 'config_app_skin_light', 'Light'); -- Light (shares the dark skin's values)

-- Market notification timeframes (UTC hours).
INSERT INTO SightNotificationTimeframe (`Key`, Param, Start, `End`) VALUES
    (1, 1, 0, 6),
    (2, 2, 6, 12),
    (3, 3, 12, 18),
    (4, 4, 18, 24);

-- Home's review prompt (issue 8): asked after enough sent chat messages; the outcome of the review flow.
INSERT INTO SightMessage (`Key`, Tag, Pattern, Message, ErrorCode) VALUES
    (801, 'Review_Request_Confirm', 'dialog', 1801, NULL),
    (802, 'Review_Send_Ok', 'dialog', 1802, NULL),
    (803, 'Review_Send_Ng', 'dialog', 1803, NULL);
INSERT INTO SightDialog (`Key`, Pattern, Title, Image, MessageMain, MessageMainSkin, MessageMainAlign, MessageSub, MessageSubSkin, MessageSubAlign, ButtonMain, ButtonMainSkin, ButtonSub, ButtonSubSkin) VALUES
    (1801, 'Dialog101', NULL, NULL, 'msg_review_request_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'), -- Enjoying the app? Would you rate it?
    (1802, 'Dialog101', NULL, NULL, 'msg_review_send_ok', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL), -- Thank you for rating the app.
    (1803, 'Dialog101', NULL, NULL, 'msg_review_send_ng', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', NULL, NULL); -- You can rate the app from Home's menu at any time.

-- A group member's removal (issue 25): its confirmation, titled with the member's name.
INSERT INTO SightMessage (`Key`, Tag, Pattern, Message, ErrorCode) VALUES
    (2501, 'Chat_Member_Kick_Confirm', 'dialog', 1251, NULL);
INSERT INTO SightDialog (`Key`, Pattern, Title, Image, MessageMain, MessageMainSkin, MessageMainAlign, MessageSub, MessageSubSkin, MessageSubAlign, ButtonMain, ButtonMainSkin, ButtonSub, ButtonSubSkin) VALUES
    (1251, 'Dialog101', 'address_dialog_character', NULL, 'msg_chat_member_kick_confirm', NULL, 'Center', NULL, NULL, NULL, 'common_button_ok', 'Base', 'common_button_cancel', 'Cancel'); -- Remove this member from the group?
