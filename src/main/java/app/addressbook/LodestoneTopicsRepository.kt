package app.addressbook

import com.google.gson.Gson
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LodestoneTopics

/** The last Lodestone topics fetched, kept in the settings so the sheet can show them offline. */
class LodestoneTopicsRepository {
    fun load(): List<LodestoneTopics> {
        val json = SettingUtil.getString2(KEY)
        if (json.isEmpty()) return emptyList()
        return try {
            Gson().fromJson(json, Array<LodestoneTopics>::class.java)?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun save(topics: List<LodestoneTopics>) {
        SettingUtil.saveString(KEY, Gson().toJson(topics))
    }

    companion object {
        const val KEY = "lodestone_topics"
    }
}
