/*
 * Keeps data-binding fields and a list of blacklisted account ids read from the setting stored
 * under account_blacklist. loadBlacklist initializes the shared container, reads that string with
 * an empty default and parses it as a list of Long, while setValues fills several fields in one
 * call. A companion field can hold one shared instance and starts null.
 */
package app.settings

import androidx.databinding.ObservableField
import app.data.AppContainer
import ca.ConverterFactoryConfig
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken

class AccountBlacklistStore {
    val nickname = ObservableField<String>()
    val firstText = ObservableField<String>()
    val note = ObservableField<String>()
    val secondText = ObservableField<String>()
    val intValue = ObservableField<Int>()
    val longValue = ObservableField<Long>(0L)
    val count1 = ObservableField<Int>()
    val count2 = ObservableField<Int>()
    val count3 = ObservableField<Int>()
    val count4 = ObservableField<Int>()
    /** The account ids of the black list; null until loadBlacklist reads them (and after the stored list changes). */
    var blacklist: List<Long>? = null

    fun loadBlacklist() {
        AppContainer.shared.instance().initialize()
        val tmp = SettingUtil.getStringWithDefault("account_blacklist", "")
        // A null parse result becomes an empty list, so blacklist is non-null after a normal
        // return.
        blacklist = tmp.let {
            ConverterFactoryConfig().fromJson<List<Long>>(
                it,
                object : TypeToken<List<Long>>() {}.type
            )
        } ?: emptyList()
    }

    fun setValues(firstText: String, secondText: String, intValue: Int, longValue: Long) {
        this.intValue.set(intValue)
        this.firstText.set(firstText)
        this.secondText.set(secondText)
        this.longValue.set(longValue)
    }

    companion object {
        @JvmField
        var instance: AccountBlacklistStore? = null
    }
}
