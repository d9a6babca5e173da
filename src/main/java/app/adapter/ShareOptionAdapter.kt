/*
 * Fills an expandable list of share options from `groups`, with one header view per group and one
 * option row per child. Every row uses the same layout, and the child's kind decides which
 * sub-blocks are shown. The ordinal of that kind then chooses how the radio button, icon, name and
 * participant count are bound. Checked state is read from `selection`, so the list must be redrawn
 * after `selection` changes. Icons come from the listener's getChatRoomIcon, and taps go to
 * dispatcher objects built with this adapter.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.character.CharacterRepository
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dto.AddressBookCharacter2
import listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.data.DownloadSlot
import app.data.ListItem as ShareOption
import app.data.ItemGroup as ShareOptionGroupItem
import app.data.ShareOptionType
import address.book.CharacterViews

/**
 * currentRoomId is compared with a room's participant count when the count colour is chosen. Each
 * row reads selection's kind, detail and item to decide its checked state and what it shows.
 */
class ShareOptionAdapter(
	val context: Context,
	val listener: ShareOptionListener,
	val currentRoomId: Int,
	val selection: DownloadSlot
) : BaseExpandableListAdapter() {

	companion object {
		const val TYPE_NONE = 0
	}

	/**
	 * Group and child positions index straight into this list, so a position out of range throws.
	 * It starts empty, so no rows appear until it is replaced and the view is notified.
	 */
	var groups: List<ShareOptionGroupItem> = emptyList()

	override fun getChild(groupPosition: Int, childPosition: Int): Any {
		return groups[groupPosition].entries[childPosition]
	}

	/**
	 * Ids are only positions, which makes them unique within a group, not across the whole list.
	 */
	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return childPosition.toLong()
	}

	override fun getChildView(
		groupPosition: Int,
		childPosition: Int,
		isLastChild: Boolean,
		convertView: View?,
		parent: ViewGroup?
	): View {
		val entry = getChild(groupPosition, childPosition) as ShareOption
		// Shadowed as a var so that a missing recycled view can be replaced with a newly inflated
		// one.
		@Suppress("NAME_SHADOWING") var convertView = convertView
		// A recycled row keeps whatever the previous kind set on it, so each visibility below is
		// set to both shown and hidden.
		if (convertView == null) {
			val inflater = LayoutInflater.from(context)
			convertView = inflater.inflate(R.layout.row_schedule_share_option, parent, false)
		}

		val type = entry.kind

		val viewDisable = convertView.findViewById(R.id.view_do_not_share) as RelativeLayout
		// For example, kind 3 shows this block and hides the chat-room and new-group blocks.
		viewDisable.visibility = if (type == 3) // 非公開
			View.VISIBLE
		else
			View.GONE

		val chatRoomView = convertView.findViewById(R.id.view_current_chat_room) as LinearLayout
		chatRoomView.visibility = if (type == 6 || type == 4) // チャットルーム
			View.VISIBLE
		else
			View.GONE

		val newGroupView = convertView.findViewById(R.id.view_new_chat_group) as RelativeLayout
		newGroupView.visibility = if (type == 5) // グループを新規作成
			View.VISIBLE
		else
			View.GONE

		// The branches below switch on the enum's ordinal, while the visibilities above test the
		// raw kind value.
		val i = ShareOptionType.fromValue(type)
		when (i.ordinal) {
			3 -> {
				val radioButton = convertView.findViewById(R.id.btn_radio) as RadioButton
				// The radio is checked only when the selected kind matches this row's kind.
				radioButton.isChecked = selection.kind == 3

				// クリックイベント
				convertView.setOnClickListener(ViewClickDispatcher(this, 11))

				val divider = convertView.findViewById<View>(R.id.divider)
				divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
			}
			4 -> {
				val radioButton = convertView.findViewById(R.id.btn_radio) as RadioButton
				radioButton.isChecked = selection.kind == 4

				// The same partner id is used to look up the icon and is passed to the click
				// router.
				val roomId = entry.talkPartnerId

				val txtChatRoomName = convertView.findViewById(R.id.txt_current_chat_room_name) as TextView
				val imgCurrentChatRoom = convertView.findViewById(R.id.img_current_chat_room_icon) as ImageView
				val participantCountView = convertView.findViewById(R.id.view_participant_count) as LinearLayout

				val currentIcon = listener.getChatRoomIcon(roomId)
				CharacterViews.bindCharacterView(context, txtChatRoomName, imgCurrentChatRoom, currentIcon)
				// A single current room has no participant count, so that block is hidden.
				participantCountView.visibility = View.GONE

				// クリックイベント
				convertView.setOnClickListener(
					ClickRouter(2, this, roomId))

				val divider = convertView.findViewById<View>(R.id.divider)
				divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
			}
			5 -> {
				val radioButton = convertView.findViewById(R.id.btn_radio) as RadioButton
				radioButton.isChecked = selection.kind == 5

				// A null detail means no new group has been set up yet, so the next-arrow icon is
				// shown and the settings panel is hidden.
				val newRoomInfo = selection.detail

				val isSetGroup = newRoomInfo != null

				val imgNavigation = convertView.findViewById(R.id.icon_navigation) as QUANEFENAppIcon
				imgNavigation.setText(if (isSetGroup)
					R.string.ICON_app_drawer_setting else
					R.string.ICON_app_action_next)

				val chatGroupSettings = convertView.findViewById(R.id.view_chat_group_settings) as LinearLayout
				chatGroupSettings.visibility = if (isSetGroup)
					View.VISIBLE else
					View.GONE

				if (newRoomInfo != null) {
					val tintColorId = ResourceUtil.getAttrId(context, "SectionBgBaseColor")

					// 背景がレイヤーの場合は item_tint のレイヤーだけを着色
					val background = chatGroupSettings.background
					if (background != null) {
						// The drawable is mutated so that tinting it does not change other views
						// that share its constant state.
						var tintTarget = background.mutate()
						if (background is LayerDrawable) {
							// If there is no item_tint layer, the whole drawable is tinted
							// instead.
							val layer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
							if (layer != null) {
								tintTarget = layer
							}
						}
						DrawableCompat.setTint(tintTarget, ContextCompat.getColor(context, tintColorId))
						chatGroupSettings.invalidate()
					}

					val imgNewChatRoomIcon = convertView.findViewById(R.id.img_new_chat_room_icon) as ImageView
					val txtNewChatRoomName = convertView.findViewById(R.id.txt_new_chat_room_name) as TextView

					// A positive number picks a built-in messenger icon; zero or a negative number
					// falls back to loading a character face by cid.
					if (newRoomInfo.info.no.toInt() > 0) {
						CharacterViews.setMessengerIcon(context, imgNewChatRoomIcon, newRoomInfo.info.no.toInt())
					} else {
						val newIcon = listener.getChatRoomIcon(newRoomInfo.info.cid)
						CharacterViews.loadCharacterFace(context, imgNewChatRoomIcon, newIcon)
					}

					txtNewChatRoomName.text = newRoomInfo.name
				}

				// クリックイベント
				convertView.setOnClickListener(
					ClickDispatcher(this, 16))

				val divider = convertView.findViewById<View>(R.id.divider)
				divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
			}
			6 -> {
				val option = entry.item
				// With no item, only the divider is updated, and the other views keep what the
				// recycled row showed before.
				if (option == null) {
					val divider = convertView.findViewById<View>(R.id.divider)
					divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
					return convertView
				}

				val itemResource = option.rid

				val radioButton = convertView.findViewById(R.id.btn_radio) as RadioButton
				val selectedItem = selection.item
				// The radio is checked only when the selection has kind 6 and points at an item
				// with the same rid.
				radioButton.isChecked = if (selection.kind == 6 && selectedItem != null)
					selectedItem.rid == itemResource else false

				val txtChatRoomName = convertView.findViewById(R.id.txt_current_chat_room_name) as TextView
				val imgCurrentChatRoom = convertView.findViewById(R.id.img_current_chat_room_icon) as ImageView
				val participantCountView = convertView.findViewById(R.id.view_participant_count) as LinearLayout


				// A new repository is created each time the row binds. If no room is found for the
				// rid, the texts and the click listener are left unset here.
				val textType = CharacterRepository().loadByRid(itemResource)
				if (textType != null) {
					val c = textType.room
					val chatType = c.toRoomType()

					// Ordinal 0 binds a one-to-one partner and ordinal 1 binds a group. Any other
					// ordinal leaves the name and icon untouched.
					when (chatType.ordinal) {
						0 -> {
							val icon = listener.getChatRoomIcon(c.talkMemberCID)
							CharacterViews.bindCharacterView(
								context, txtChatRoomName, imgCurrentChatRoom, icon
							)
							participantCountView.visibility = View.GONE
						}
						1 -> {
							txtChatRoomName.text = c.groupName

							val iconCode = c.groupIconNo
							// When the icon number is not positive, the face for groupIconCID is
							// loaded instead.
							if (iconCode <= 0) {
								val cid = c.groupIconCID
								val icon = listener.getChatRoomIcon(cid)
								CharacterViews.loadCharacterFace(context, imgCurrentChatRoom, icon)
							} else {
								CharacterViews.setMessengerIcon(context, imgCurrentChatRoom, c.groupIconNo)
							}

							val background = convertView.findViewById<View>(R.id.bg_participant_count)
							val txtParticipantCount = convertView.findViewById(R.id.txt_participant_count) as TextView
							val count = option.count
							val limit = option.limit
							// For example, a count of 3 and a limit of 8 shows "3 / 8".
							txtParticipantCount.text = (count.toString() + " / " + limit)

							val icParticipantCount = convertView.findViewById(R.id.icon_participant_count) as QUANEFENAppIcon

							// The Better colour is used unless the count equals the limit. When it
							// does, Best is chosen only if the count also equals currentRoomId.
							// For example, count 8, limit 8 and currentRoomId 8 gives Best, while
							// currentRoomId 5 gives Better.
							val bgColorId = ResourceUtil.getAttrId(
								context, if (count != limit)
									"ScheduleShareroomBgBetterColor" else
									if (count == currentRoomId)
										"ScheduleShareroomBgBestColor" else
										"ScheduleShareroomBgBetterColor")

							// 背景がレイヤーの場合は item_tint のレイヤーだけを着色
							val backgroundDrawable = background?.background
							if (backgroundDrawable != null) {
								var tintTarget = backgroundDrawable.mutate()
								if (backgroundDrawable is LayerDrawable) {
									val layer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
									if (layer != null) {
										tintTarget = layer
									}
								}
								DrawableCompat.setTint(tintTarget, ContextCompat.getColor(context, bgColorId))
								background.invalidate()
							}

							// The text colour follows the same count, limit and currentRoomId test
							// as the background, so both always agree.
							val txtColor = ResourceUtil.getColor(
								context, if (count != limit)
									"ScheduleShareroomIconBetterColor" else
									if (count == currentRoomId)
										"ScheduleShareroomIconBestColor" else
										"ScheduleShareroomIconBetterColor")

							icParticipantCount.setTextColor(txtColor)

							participantCountView.visibility = View.VISIBLE
						}
						else -> {
						}
					}

					// クリックイベント
					convertView.setOnClickListener(
						ClickDispatcher2(4, this, option))
				}

				// The last child of each group hides its divider, so no line is drawn under a
				// section.
				val divider = convertView.findViewById<View>(R.id.divider)
				divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
			}
			else -> {
				val divider = convertView.findViewById<View>(R.id.divider)
				divider.visibility = if (isLastChild) View.GONE else View.VISIBLE
			}
		}
		return convertView
	}

	override fun getChildrenCount(groupPosition: Int): Int {
		return groups[groupPosition].entries.size
	}

	override fun getGroup(groupPosition: Int): Any {
		return groups[groupPosition]
	}

	override fun getGroupCount(): Int {
		return groups.size
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

	override fun getGroupView(
		groupPosition: Int,
		isExpanded: Boolean,
		convertView: View?,
		parent: ViewGroup?
	): View {
		// Group headers use their own layout, separate from the option rows.
		val entry = getGroup(groupPosition) as ShareOptionGroupItem
		@Suppress("NAME_SHADOWING") var convertView = convertView
		if (convertView == null) {
			val inflater = LayoutInflater.from(context)
			convertView = inflater.inflate(R.layout.header_group_section, parent, false)
		}
		val rl_header = convertView!!.findViewById(R.id.view_header) as RelativeLayout
		// Ordinal 0 always hides the header. Ordinals 1 and 2 show the group name only when the
		// group has children, so empty sections get no heading.
		when (ShareOptionType.fromValue(entry.id).ordinal) {
			0 -> rl_header.visibility = View.GONE
			1, 2 -> if (entry.entries.isNotEmpty()) {
				rl_header.visibility = View.VISIBLE
				val txt_header = convertView.findViewById(R.id.txt_header) as TextView
				txt_header.text = entry.name
			} else
				rl_header.visibility = View.GONE
			else -> rl_header.visibility = View.GONE
		}
		return convertView
	}

	/**
	 * Returns false because ids come from positions and change whenever groups is replaced.
	 */
	override fun hasStableIds(): Boolean {
		return false
	}

	/**
	 * Every child can be selected, but the actual choice is handled by the click listener set on
	 * each row.
	 */
	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		return true
	}

	/**
	 * The getChatRoomIcon callback is called during binding with partner ids, group icon cids and
	 * new-room cids. It may return null, and the result is passed on to CharacterViews as it is.
	 */
	interface ShareOptionListener {
		fun onSelectionChanged(entry: DownloadSlot)

		fun getChatRoomIcon(roomId: String): AddressBookCharacter2?

		fun onDoneClicked()
	}
}
