/*
 * Builds a fixed list of 19 notification sounds once, when the view model is created, and looks
 * entries up by key. In insertion order the numeric field runs from 1 to 19, and the "none" entry
 * comes first.
 */
package widget

import androidx.lifecycle.ViewModel
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.SoundData

/**
 * 通知サウンド固定リストの取り扱いを記すモデルクラス
 */
class NotificationSoundViewModel() : ViewModel() {
    /**
     * Filled only in init, but the list is public and mutable, so any change a caller makes is
     * seen by later lookups.
     */
    val sounds = ArrayList<SoundData>()

    init {
        // The "none" entry is the only one whose fourth flag is false and whose resource is null;
        // every other entry has true for both flags and a raw sound resource. Each entry uses the
        // same string for its first two fields.
        sounds.add(SoundData("select_se_none", "select_se_none", true, false, 1, null))
        sounds.add(SoundData("select_se_mog_01", "select_se_mog_01", true, true, 2, R.raw.a02_se_notification_01))
        sounds.add(SoundData("select_se_mog_02", "select_se_mog_02", true, true, 3, R.raw.a03_se_notification_02))
        sounds.add(SoundData("select_se_tell_01", "select_se_tell_01", true, true, 4, R.raw.se_tell_01))
        sounds.add(SoundData("select_se_tell_02", "select_se_tell_02", true, true, 5, R.raw.se_tell_02))
        sounds.add(SoundData("select_se_tell_03", "select_se_tell_03", true, true, 6, R.raw.se_tell_03))
        sounds.add(SoundData("select_se_tell_04", "select_se_tell_04", true, true, 7, R.raw.se_tell_04))
        sounds.add(SoundData("select_se_tell_05", "select_se_tell_05", true, true, 8, R.raw.se_tell_05))
        sounds.add(SoundData("select_se_tell_06", "select_se_tell_06", true, true, 9, R.raw.se_tell_06))
        sounds.add(SoundData("select_se_tell_07", "select_se_tell_07", true, true, 10, R.raw.se_tell_07))
        sounds.add(SoundData("select_se_tell_08", "select_se_tell_08", true, true, 11, R.raw.se_tell_08))
        sounds.add(SoundData("select_se_tell_09", "select_se_tell_09", true, true, 12, R.raw.se_tell_09))
        sounds.add(SoundData("select_se_tell_10", "select_se_tell_10", true, true, 13, R.raw.se_tell_10))
        sounds.add(SoundData("select_se_tell_11", "select_se_tell_11", true, true, 14, R.raw.se_tell_11))
        sounds.add(SoundData("select_se_tell_12", "select_se_tell_12", true, true, 15, R.raw.se_tell_12))
        sounds.add(SoundData("select_se_tell_13", "select_se_tell_13", true, true, 16, R.raw.se_tell_13))
        sounds.add(SoundData("select_se_tell_14", "select_se_tell_14", true, true, 17, R.raw.se_tell_14))
        sounds.add(SoundData("select_se_tell_15", "select_se_tell_15", true, true, 18, R.raw.se_tell_15))
        sounds.add(SoundData("select_se_tell_16", "select_se_tell_16", true, true, 19, R.raw.se_tell_16))
    }

    /**
     * キーからサウンドを取得
     *
     * @param key キー
     * @return 見つけた場合はSoundData, なければnull
     */
    fun findSoundByName(key: String?): SoundData? {
        // Scans the list in order and returns the first entry whose key equals the argument, or
        // null if none does; the keys in the list are distinct, so at most one entry can match.
        return sounds.find { it.key == key }
    }
}
