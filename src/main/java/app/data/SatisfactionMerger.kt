/*
 * Merges a satisfaction-NPC response into the list saved in settings, matching entries by cid, and
 * saves the merged list back.
 */
package app.data

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SatisfactionNpcs
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse

object SatisfactionMerger
    : (SatisfactionNpcsResponse?) -> Unit
{
    override fun invoke(satisfactionNpcsResponse: SatisfactionNpcsResponse?) {

        // A null response leaves the saved list untouched.
        if (satisfactionNpcsResponse == null) return
        
        val responseSatisfactions =
            satisfactionNpcsResponse.satisfactions

        val savedSatisfactions =
            SettingUtil.getLoginCharacterSatisfactionNpcs()

        val map = HashMap<String, SatisfactionNpcs>()

        for (item in savedSatisfactions) {
            map[item.cid] = item
        }

        // Entries from the response override the saved ones
        for (item in responseSatisfactions) {
            map[item.cid] = item
        }

        // Saved A, B with response B', C stores A, B', C; the order follows the HashMap, not
        // either input.
        SettingUtil.saveObject(
            ArrayList(map.values),
            "login_character_satisfaction_npcs"
        )
    }
}
