/*
 * Counts the listed features whose start version is newer than the version the user has already
 * acknowledged for that feature. The features list builds featureStates, which maps each name to
 * its FeatureKey and version. getNewFeatureCount reads the acknowledged versions from settings
 * through readSeenFeatures and checks each entry with isNewerVersion.
 */
package com.quanefen.sight.usecase

import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import feature.FeatureKey

/**
 * 新規機能通知UseCase
 * 新規機能の通知を管理する。
 * バージョン比較処理を含む。
 */
class NewFeatureNotifierUseCase {

    /**
     * 機能情報
     * @param version 機能開始バージョン
     * @param featureName 新規機能を識別するための名称
     */
    class Feature(val version: String, val featureName: String)

    /**
     * 機能状態
     * @param featureKey 確認済みバージョンを引くためのキー
     * @param version 機能開始バージョン
     */
    class FeatureStatus(val featureKey: FeatureKey, val version: String)

    /**
     * 機能リスト (IDと新規機能開始のバージョンを紐付ける)
     */
    val features = ArrayList<Feature>().apply {
        // ココが一番新しいデータ
        add(Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        add(Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
        add(Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
        add(Feature("2.0.0", "Update_Renew_Home_Confirm"))
    }

    /**
     * 機能状態-マップ
     */
    val featureStates = LinkedHashMap<String, FeatureStatus>().apply {
        // FeatureKey.valueOf throws if a name matches no enum constant, which fails construction.
        // A duplicate name overwrites the earlier version but keeps its first position.
        features.forEach { put(it.featureName, FeatureStatus(FeatureKey.valueOf(it.featureName), it.version)) }
    }

    /**
     * 未確認の新機能数を取得
     * @return 確認済みバージョンより新しい機能の数
     */
    fun getNewFeatureCount(): Int {
        // Settings are re-read on every call; nothing is cached.
        val seenFeatures = readSeenFeatures()
        // A feature with no stored version is compared against "0.0.0", so any non-empty version
        // counts. For example, a stored "2.0.5" against feature "2.1.0" is counted.
        return featureStates.filter { (_, status) ->
            isNewerVersion(seenFeatures[status.featureKey] ?: "0.0.0", status.version)
        }.size
    }

    companion object {
        /** The newest feature shown on each home customisation tab, keyed by the tab's group. */
        @JvmStatic
        fun featureKeysByGroup(): Map<String, String> = mapOf(
            "menu" to FeatureKey.Update_EorzeaAlarm_Confirm.name,
            "widget" to FeatureKey.Update_Widget_Satisfaction_Confirm.name,
        )

        /**
         * 確認済み機能のバージョンマップを取得
         * @return 機能ごとの確認済みバージョン (読込失敗時は空)
         */
        @Suppress("UNCHECKED_CAST")
        fun readSeenFeatures(): Map<FeatureKey, String> {
            val json = SettingUtil.getString2("new_home_edit_feature")
            // Any parse or cast failure yields an empty map, so every listed feature then counts
            // as unseen.
            return try {
                val type = object : TypeToken<Map<FeatureKey, String>>() {}.type
                Gson().fromJson(
                    json,
                    TypeToken.get(type)
                ) as Map<FeatureKey, String>
            } catch (e: Exception) {
                emptyMap()
            }
        }

        /**
         * バージョン比較処理
         * - 現在のバージョンより新しい物が存在したら true
         * @param currentVersion 現在のバージョン
         * @param featureVersionStr 対応機能のリリースバージョン
         * @return 対応機能のバージョンの方が新しければ true
         */
        fun isNewerVersion(currentVersion: String, featureVersionStr: String): Boolean {
            if (currentVersion.isEmpty()) {
                return false
            }
            if (featureVersionStr.isEmpty()) {
                return false
            }
            // Trailing empty pieces are dropped, so "2.1." splits into the same two segments as
            // "2.1".
            val current = Regex("\\.").split(currentVersion).dropLastWhile { it.isEmpty() }.toTypedArray()
            val feature = Regex("\\.").split(featureVersionStr).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Only current's segments drive the loop. If feature runs out first with all segments
            // equal, it is not newer: current "2.1.5" against feature "2.1" returns false at i =
            // 2.
            for (i in current.indices) {
                if (i >= feature.size) {
                    return false
                }
                // Numeric segments compare as numbers, so "10" ranks above "9"; any other
                // segment compares as a string, character by character.
                val featureNum = feature[i].toIntOrNull()
                val currentNum = current[i].toIntOrNull()
                val compareDiff = if (featureNum != null && currentNum != null) {
                    featureNum.compareTo(currentNum)
                } else {
                    // If either segment is non-numeric, the comparison is by string, so "1b" ranks
                    // above "1a".
                    feature[i].compareTo(current[i])
                }
                // The first unequal segment decides the result.
                if (compareDiff > 0) {
                    return true
                }
                // A lower feature segment stops the comparison immediately. For example, "2.0.5"
                // against current "2.1.0" returns false at i = 1.
                if (compareDiff < 0) {
                    return false
                }
            }

            // ここに到達するのは、ここまでは全てのセットバージョン数字が等しかったとき
            return feature.size > current.size
        }
    }
}
