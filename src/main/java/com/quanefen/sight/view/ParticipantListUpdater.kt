/*
 * Callback that receives a character list, filters it down to the schedule's participants, and
 * writes the result into the settings activity's state and views. It rebuilds the activity's
 * participant id list, passes the kept characters to the participant adapter and refreshes the
 * footer buttons. It then switches between the empty hint and the list section, and shows either a
 * count or a single name.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dto.AddressBookCharacter2
import kotlin.jvm.internal.Lambda
import address.book.ImageUtil

internal class ParticipantListUpdater(
        private val activity: ScheduleSettingsActivity
) : (List<AddressBookCharacter2>) -> Unit, Lambda<Unit>(1) {

    override fun invoke(characterList: List<AddressBookCharacter2>) {
        activity.participantIds.clear()
        val characters = arrayListOf<AddressBookCharacter2>()
        characterList.forEach { character ->
            // Outside edit mode, only characters with some relation to the user are listed
            if (!activity.isEdit) {
                if (character.isBlockedOrBlackList) {
                    return@forEach
                }
                if (!character.isFriend && !character.isFreeCompanyMember && !character.isLinkShellMember && !character.isCWLSMember && !character.isSightUser) {
                    return@forEach
                }
            }
            // The user's own character is never a participant
            val applicationContext = activity.applicationContext
            // Matches on character id against the application's session id; the cast throws if the
            // application context is not a SightApplication.
            if (character.cid == (applicationContext as SightApplication).sessionId) {
                return@forEach
            }
            characters.add(character)
        }
        // The ids keep the same order as the characters handed to the adapter on the next line.
        activity.participantIds = characters.map {it.cid}.toMutableList()
        activity.participantAdapter?.setItems(characters)
        activity.updateFooterButtons()
        val textViewUnspecified = activity.findViewById<TextView>(R.id.txt_invite_unspecified)
        // An empty result shows the unspecified hint and hides the list section; any non-empty
        // result does the reverse.
        textViewUnspecified.visibility = if (characters.isEmpty()) View.VISIBLE else View.GONE
        val layoutListSection = activity.findViewById<LinearLayout>(R.id.view_participant_list)
        layoutListSection.visibility = if (characters.isEmpty()) View.GONE else View.VISIBLE
        ImageUtil.tintBackground(activity, layoutListSection, ResourceUtil.getAttrId(activity, "SectionBgBaseColor"))
        val textViewCount = activity.findViewById<TextView>(R.id.txt_participant_count)
        val textViewName = activity.findViewById<TextView>(R.id.txt_participant_name)
        // Zero characters, or two or more, show the count (for example "0" or "3"); exactly one
        // shows that character's name instead.
        if (characters.size != 1) {
            textViewCount.visibility = View.VISIBLE
            textViewName.visibility = View.GONE
            ImageUtil.tintBackground(activity, textViewCount, ResourceUtil.getAttrId(activity, "CommonTxtSmallColor"))
            textViewCount.text = characters.size.toString()
        } else {
            textViewCount.visibility = View.GONE
            textViewName.visibility = View.VISIBLE
            textViewName.text = characters[0].characterName
        }
    }
}
