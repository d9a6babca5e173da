/*
 * Shows one schedule and lets the user act on it. onCreate sets up the views, the drawer menu and
 * the two pager tabs (info and members), then asks SchedulePresenter to load the schedule and its
 * shared room. The presenter answers through the FormView callbacks. showFormItem stores the
 * schedule in the CharacterListPresenter view model, which both fragments read, and rebuilds the
 * owner controls, the alarm picker and the attendance footer. Alarm changes go through saveAlarm,
 * which writes ScheduleAlarmDao and schedules a notification. Confirmation dialogs queued in
 * pendingDialog appear only after the next showFormItem, and finish reports the schedule id and
 * both change flags to the caller.
 */
package com.quanefen.sight.view

import app.adapter.CharacterIconAdapter
import app.adapter.RepeatScheduleAdapter
import app.adapter.ScheduleMemberListAdapter
import app.adapter.ScheduleMemberExpandableListAdapter
import app.alarm.ScheduleNotifications as AlarmScheduler
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.SightDataCache
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.MasterRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import permissions.StartActivityContract
import app.db.tasks.ScheduleAlarmDao
import app.chat.ProfileRecord
import app.chat.AccountRecord as ScheduleSettingsData
import app.sight.repository.FormView
import app.model3.ClassJobInfo
import app.listeners.ResultCallback as ResultCallbackAdapter
import app.listeners.ScheduleActionClickListener
import app.listeners.ScheduleDetailClickListener as ScheduleDetailActionListener
import app.listeners.ScheduleDetailClickListener
import app.listeners.ScheduleDetailClickListener2
import app.listeners.ScheduleDetailTouchListener
import app.listeners.ScheduleDetailClickListener4 as ScheduleItemClickListener
import app.listeners.ScheduleDetailClickListener3 as ScheduleMenuClickListener
import app.listeners.ScheduleRadioListener
import app.error.AnalyticsEvent2 as MessageDefinition
import app.error.ScheduleAlarm
import app.model.ListingModel.MemberRecord
import app.model.ListingModel.Mode as MemberRecordTypeAlias
import app.model.ListingModel.RepeatSettings
import app.model.ListingModel.Schedule
import app.model.ListingModel.ScheduleEntry
import app.ui.CharacterDetailDialog
import app.ui.RoomOpenClickListener
import app.ui.ScheduleDetailInfoFragment
import app.ui.ScheduleMembersFragment
import app.data.AlarmRecord
import sound.CharacterDetail as SharedRoom
import app.model.RoomType
import app.schedule.ComparatorAdapter
import app.schedule.SchedulePresenter
import app.ui2.AppUtils
import app.ui2.DialogView
import app.ui2.FragmentTabAdapter
import app.ui2.SpanTouchMovement
import app.ui2.TouchInterceptListener
import unnamed.DialogClickHandler
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.CharacterListPresenter
import address.book.CharacterViews
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

class ScheduleDetailActivity : TabbedPagerFragment(), FormView, ScheduleMemberExpandableListAdapter.ScheduleMemberListener, SpanTouchMovement.LinkClickListener, ScheduleDetailInfoFragment.ScheduleDetailHost, RepeatScheduleAdapter.RepetitionClickListener {
  var memberList: RecyclerView? = null
  var memberAdapter: CharacterIconAdapter? = null
  var alarmDialog: AlertDialog? = null
  var alarmPicker: NumberPicker? = null
  var pendingDialog: DialogView? = null
  var deleteDialog: DialogView? = null
  /**
   * Alarm choices read from SightDataCache in onCreate; showFormItem falls back to the first one
   * when no alarm is stored for this schedule.
   */
  var alarms: List<ScheduleAlarm> = emptyList()
  var jobs: List<ClassJobInfo> = emptyList()
  /**
   * Maps a picker index to its alarm. Alarms with an empty name are skipped, so picker indices
   * need not match indices in alarms.
   */
  val alarmOptions = SparseArray<ScheduleAlarm>()
  var selectedAlarm: ScheduleAlarm? = null
  /**
   * Sent back in finish so the caller knows the schedule changed; set by a matching push or by
   * setFormEnabled.
   */
  var scheduleChanged = false
  /**
   * Sent back in finish; set whenever clearForm runs with an alarm selected.
   */
  var alarmChanged = false
  /**
   * In openSettings, 3 edits one occurrence and 1 edits the whole series by seriesId. These are
   * the same values as the tags on the two radio buttons in createRepeatTargetDialog.
   */
  var repeatMode = 3
  /**
   * The viewer's own member entry, taken from the occurrence whose id equals scheduleId. It is
   * never reset, so a reload with no match keeps the old value.
   */
  var myMember: MemberRecordTypeAlias? = null
  /**
   * From the "SID" extra, or empty when the extra is absent; used for every load, alarm lookup and
   * result.
   */
  var scheduleId = ""
  var scheduleManager: SchedulePresenter? = null
  var contentLayout: LinearLayout? = null
  var viewPager: ViewPager2? = null
  var footer: Footer? = null
  var infoFragment: ScheduleDetailInfoFragment? = null
  var membersFragment: ScheduleMembersFragment? = null
  var settingsButton: QUANEFENAppIcon? = null
  var membersSection: LinearLayout? = null
  var manageSection: LinearLayout? = null
  var headerTitle: TextView? = null
  var notificationSection: LinearLayout? = null
  var notifyMenu: LinearLayout? = null
  var notifySwitch: Switch? = null
  var alarmMenu: LinearLayout? = null
  var alarmLabel: TextView? = null
  var editMenu: RelativeLayout? = null
  var closeMenu: LinearLayout? = null
  var closeSwitch: Switch? = null
  var deleteMenu: DrawerMenuItem? = null
  var cancelMenu: DrawerMenuItem? = null
  var copyMenu: DrawerMenuItem? = null
  /**
   * Resolved through this activity's ViewModelStore, so every scheduleViewModel() call returns the
   * same presenter instance.
   */
  val viewModelLazy: ViewModelLazy<CharacterListPresenter> = ViewModelLazy(CharacterListPresenter::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

  /**
   * Needs a selected alarm, otherwise it does nothing. It marks the alarm as changed, relabels the
   * alarm menu, and rebinds the info fragment with the current schedule, myMember and alarm so the
   * fragment shows the new setting.
   */
  override fun clearForm() {
    val alarm: ScheduleAlarm = selectedAlarm ?: return
    alarmChanged = true
    alarmLabel?.setText(ResourceUtil.getResourceId("string", alarm.name))
    val fragment = infoFragment ?: return
    val schedule: Schedule? = scheduleViewModel().addressBook
    val repeatSettings: MemberRecordTypeAlias? = myMember
    val alarmSetting: ScheduleAlarm? = selectedAlarm
    fragment.schedule = schedule
    fragment.repeatSetting = repeatSettings
    fragment.alarmSetting = alarmSetting
    fragment.scheduleLoaded = true
    fragment.bindSchedule()
  }

  /**
   * Builds the choice between all occurrences (tag 1) and this one (tag 3). The single option's
   * label is filled from the schedule's start time, 0 when nothing is loaded. "All" is checked
   * first, and selection changes go to ScheduleRadioListener.
   */
  fun createRepeatTargetDialog(message: MessageDefinition): DialogView {
    val dialog = DialogView(this, message, null)
    val content = layoutInflater.inflate(R.layout.dialog_edit_target_schedule, dialog.bottomContainer, false) as LinearLayout
    val allButton = content.findViewById<RadioButton>(R.id.btn_radio_schedule_all)!!
    allButton.setText(ResourceUtil.formatString(this, "dialog_schedule_repeat_select_all", null))
    allButton.setTag(1)
    val singleButton = content.findViewById<RadioButton>(R.id.btn_radio_schedule_single)!!
    val addressBook = scheduleViewModel().addressBook
    val startTime: Long = addressBook?.startTime ?: 0L
    singleButton.setText(ResourceUtil.expandTemplate(this, "dialog_schedule_repeat_select_single", null, listOf(startTime)))
    singleButton.setTag(3)
    val radioGroup = content.findViewById<RadioGroup>(R.id.group_radio_schedule_target)!!
    radioGroup.setOnCheckedChangeListener(ScheduleRadioListener(this, 0))
    radioGroup.check(allButton.getId())
    dialog.addBottomViews(content)
    return dialog
  }

  fun createAlarmConfirmDialog(schedule: Schedule, messageKey: String): DialogView {
    // A missing message key makes the !! throw. The "MessageMain" argument carries the schedule
    // title into the message.
    val message: MessageDefinition = SightDataCache.instance.findEntryByName(messageKey)!!
    val messageArgs = mutableMapOf<String, List<String>>()
    messageArgs.put("MessageMain", listOf(schedule.title))
    return DialogView(this, message, messageArgs)
  }

  fun scheduleViewModel(): CharacterListPresenter {
    return viewModelLazy.value
  }

  /**
   * A closed schedule overrides labelId. For example, closed=true shows btn_closure with the
   * button disabled, while closed=false shows labelId with the button enabled.
   */
  fun updateFooterButton(labelId: Int, closed: Boolean) {
    footer?.setButtonLabel(if (closed) R.string.btn_closure else labelId)
    footer?.setButtonEnabled(!closed)
  }

  fun confirmDelete(deleteId: String) {
    val message: MessageDefinition = SightDataCache.instance.findEntryByName("Schedule_Delete_Confirm")!!
    val dialog = DialogView(this, message, null)
    // The main button is handled by DialogClickHandler, which gets the id to delete.
    dialog.mainClickListener = DialogClickHandler(17, this, deleteId)
    dialog.show()
  }

  /**
   * Packs the loaded schedule into ScheduleSettingsData for ScheduleSettingsActivity. Nothing
   * launches when no schedule is loaded. A non-edit open passes the schedule as it is.
   */
  fun openSettings(edit: Boolean) {
    val intent = Intent(this, ScheduleSettingsActivity::class.java)
    val settingsData = ScheduleSettingsData()
    settingsData.edit = edit
    val addressBook: Schedule = scheduleViewModel().addressBook ?: return
    if (edit) {
      val loop: Int = addressBook.repeat.settings.loop
      // True only for a single-occurrence edit of a series; for example, loop 4 with repeatMode 3
      // gives true.
      settingsData.singleOfRepeat = loop > 1 && repeatMode == 3
      settingsData.scheduleId = if (repeatMode != 1) addressBook.id else addressBook.seriesId
      if (repeatMode == 3) {
        // A single-occurrence edit copies just the entry whose id matches, and the loop stops at
        // the first match. Any other mode passes the whole occurrence list.
        for (scheduleEntry in addressBook.repeat.schedules) {
          if (addressBook.id == scheduleEntry.id) {
            settingsData.repeatSchedules.add(scheduleEntry)
            break
          }
        }
      } else {
        settingsData.repeatSchedules = addressBook.repeat.schedules
      }

      val repeatSchedules = settingsData.repeatSchedules
      val repeatSettings = addressBook.repeat.settings
      // The first argument is the number of chosen occurrences, so a single-occurrence edit sends
      // 1; the other repeat fields are copied from the schedule.
      settingsData.repeatSettings = RepeatSettings(repeatSchedules.size, repeatSettings.interval, repeatSettings.weekdays, repeatSettings.monthDay, repeatSettings.endDate)
      if (repeatMode != 1) {
        settingsData.schedule = addressBook
      } else {
        // Editing the whole series starts from the first occurrence
        val first = addressBook.repeat.schedules.get(0)
        settingsData.schedule = addressBook.duplicate()
        settingsData.schedule.id = first.id
        settingsData.schedule.startTime = first.startTime
        // An occurrence without its own end time keeps the schedule's end time.
        settingsData.schedule.endTime = first.endTime ?: settingsData.schedule.endTime
        settingsData.schedule.closed = first.closed
        settingsData.schedule.canceled = first.canceled
      }
    } else {
      settingsData.schedule = addressBook
    }

    intent.putExtra("INTENT_DATA", settingsData)
    // Launched through activityResultLauncher so the result comes back to the callback set in
    // registerResultCallback.
    activityResultLauncher.launch(intent)
    overrideBackTransition(R.anim.slide_from_right)
  }

  /**
   * Compares the alarm picked in the picker with the current one. Only a different id is saved:
   * the new alarm becomes selectedAlarm, its time is written to ScheduleAlarmDao, a notification
   * is scheduled and the form is refreshed. The dialog is dismissed in every case that gets past
   * the two early returns.
   */
  fun saveAlarm() {
    val picker = alarmPicker ?: return
    selectedAlarm ?: return
    val pickedAlarmId = alarmOptions.get(picker.value).id
    val currentAlarm = selectedAlarm!!
    if (pickedAlarmId != currentAlarm.id) {
      selectedAlarm = alarmOptions.get(alarmPicker!!.value)
      val addressBook = scheduleViewModel().addressBook
      val manager = scheduleManager
      if (addressBook != null && manager != null) {
        val newAlarm = selectedAlarm!!
        val a = addressBook.id
        val longValue: Long = addressBook.startTime ?: 0L
        val alarmId = newAlarm.id
        // The alarm row supplies the offset in minutes; a missing row makes the !! throw.
        val inMinutes: Int = SightDataCache.instance.findRow(alarmId)!!.minutes
        // Non-negative offsets are minutes before the start time
        val alarmTime: Long = if (inMinutes >= 0) longValue - TimeUnit.MINUTES.toMillis(inMinutes.toLong()) else inMinutes.toLong()
        // With startTime 1,000,000 ms and 10 minutes, alarmTime = 1,000,000 - 600,000 = 400,000; a
        // negative minutes value is stored unchanged.
        ScheduleAlarmDao.saveAlarm(AlarmRecord(a, alarmTime, alarmId))
        val id = addressBook.id
        // The notification is only scheduled when the schedule has an id.
        if (id != null) {
          AlarmScheduler.schedule(manager.context, id)
        }

        manager.view.clearForm()
      }
    }

    alarmDialog?.dismiss()
  }

  /**
   * Only pushes with this body key mark the schedule as changed, but every push reloads it, which
   * runs showFormItem again.
   */
  fun onPushReceived(data: MutableMap<String, String>) {
    if (data.get("body_loc_key") == "pu023_message_body") {
      scheduleChanged = true
    }
    val manager = scheduleManager ?: return
    manager.loadSchedule(scheduleId)
  }

  /**
   * Rebuilds the whole screen from a loaded schedule and runs on every load. The steps are: order
   * the occurrences, find the viewer's member entry, set up drawer permissions, set up the alarm
   * picker, refresh both tabs and the footer, and finally show any queued dialog.
   */
  override fun showFormItem(i: Schedule) {
    scheduleViewModel().addressBook = i
    val list = i.repeat.schedules
    if (list.size > 1) {
      // Only lists with two or more entries are sorted, using ComparatorAdapter over startTime
      // comparisons.
      Collections.sort(i.repeat.schedules, ComparatorAdapter({ first: ScheduleEntry, second: ScheduleEntry -> first.startTime.compareTo(second.startTime) }, 1))
    }

    for (index in 0 until i.repeat.schedules.size) {
      val entry = i.repeat.schedules.get(index)
      // If several entries match, the last matching entry with a member wins.
      if (entry.id == scheduleId && entry.member != null) {
        myMember = entry.member
      }
    }

    drawerSwipeEnabled = true
    // Mode 0 unlocks the drawer that onCreate locked, so it only opens once a schedule is shown.
    drawerLayout?.setDrawerLockMode(0)
    setDrawerRightOpen(true)
    setTitleText(i.title)
    headerTitle?.setText(i.title)
    // A canceled schedule keeps its menu items visible but dims them to alpha 0.2 and disables
    // them.
    if (i.canceled == true) {
      settingsButton?.setEnabled(false)
      settingsButton?.setAlpha(0.2f)
      notifyMenu?.setEnabled(false)
      notifyMenu?.setAlpha(0.2f)
      notifySwitch?.setEnabled(false)
      alarmMenu?.setEnabled(false)
      alarmMenu?.setAlpha(0.2f)
      editMenu?.setEnabled(false)
      editMenu?.setAlpha(0.2f)
      closeMenu?.setEnabled(false)
      closeMenu?.setAlpha(0.2f)
      closeSwitch?.setEnabled(false)
      cancelMenu?.setEnabled(false)
      cancelMenu?.setAlpha(0.2f)
    }

    notificationSection?.setVisibility(View.VISIBLE)
    // Only the owner, checked against the current character id, sees settings, the manage section
    // and the notification menu.
    if (i.ownerId != (application as SightApplication).currentCharacterId()) {
      settingsButton?.setVisibility(View.GONE)
      manageSection?.setVisibility(View.GONE)
      notifyMenu?.setVisibility(View.GONE)
    } else {
      settingsButton?.setOnClickListener(ScheduleActionClickListener(this, 0))
      editMenu?.setOnClickListener(OnClickDispatcher(11, i, this))
      // A schedule with more than one character offers cancel and close. A schedule with exactly
      // one character offers delete instead.
      if (i.characters.size != 1) {
        cancelMenu?.setOnClickListener(ScheduleMenuClickListener(i, this, 2))
        cancelMenu?.setVisibility(View.VISIBLE)
        deleteMenu?.setVisibility(View.GONE)
        closeMenu?.setVisibility(View.VISIBLE)
        // A null closed flag counts as open.
        closeSwitch?.setChecked(i.closed == true)
        closeSwitch?.setOnTouchListener(ScheduleDetailTouchListener())
        closeSwitch?.setOnClickListener(ScheduleItemClickListener(i, this))
      } else {
        deleteMenu?.setOnClickListener(ScheduleItemClickListener(this, i))
        deleteMenu?.setVisibility(View.VISIBLE)
        cancelMenu?.setVisibility(View.GONE)
        closeMenu?.setVisibility(View.GONE)
      }

      copyMenu?.setOnClickListener(ScheduleActionClickListener(this, 1))
      manageSection?.setVisibility(View.VISIBLE)
      headerTitle?.setVisibility(View.VISIBLE)
      notifyMenu?.setVisibility(if (i.characters.size == 1) View.GONE else View.VISIBLE)
    }

    membersSection?.setVisibility(if (i.characters.size == 1) View.GONE else View.VISIBLE)
    val alarmRecord = scheduleManager?.getSchedule(scheduleId)
    // With a stored record, its alarmId is looked up; an id not in alarms leaves selectedAlarm
    // null and the label unchanged. Without a record the first alarm is the default.
    val alarm: ScheduleAlarm? = if (alarmRecord != null) alarms.firstOrNull { it.id == alarmRecord.alarmId } else alarms.get(0)
    selectedAlarm = alarm
    if (alarm != null) alarmLabel?.setText(ResourceUtil.getResourceId("string", alarm.name))

    val labels = ArrayList<String>()
    // For example, alarms [A with empty name, B, C] give labels [B, C] and alarmOptions {0: B, 1:
    // C}.
    for (index in 0 until alarms.size) {
      if (alarms.get(index).name.isNotEmpty()) {
        val label = getString(ResourceUtil.getResourceId("string", alarms.get(index).name))
        labels.add(label)
        alarmOptions.put(labels.size - 1, alarms.get(index))
      }
    }

    // The picker dialog is rebuilt on each load, so it always reflects the current alarm list.
    val pickerView = layoutInflater.inflate(R.layout.picker_schedule_alarm, null) as LinearLayout
    val builder = AlertDialog.Builder(this)
    builder.setView(pickerView)
    val dialog = builder.create()
    alarmDialog = dialog
    // A transparent background leaves only the inflated picker layout visible.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    val array = labels.toTypedArray()
    alarmPicker = pickerView.findViewById(R.id.picker_schedule_alarm)
    alarmPicker?.setMinValue(0)
    // The picker's range 0..size-1 matches the keys put into alarmOptions above.
    alarmPicker?.setMaxValue(array.size - 1)
    alarmPicker?.setDisplayedValues(array)
    alarmPicker?.setWrapSelectorWheel(false)
    // Blocking descendant focus stops the picker's text field from taking focus and opening the
    // keyboard.
    alarmPicker?.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
    alarmPicker?.setOnClickListener(ScheduleDetailActionListener(this, 3))
    pickerView.findViewById<Button>(R.id.button_picker_ok)!!.setOnClickListener(ScheduleDetailClickListener2(this, 2))
    // The notify switch shows whether push is on; null counts as off.
    setFormValid(i.pushStatus == true)
    findViewById<MasterRelativeLayout>(R.id.menu_member_list).setOnClickListener(ScheduleMenuClickListener(this, i, 1))
    infoFragment?.also {
      it.schedule = i
      it.repeatSetting = myMember
      it.alarmSetting = selectedAlarm
      it.scheduleLoaded = true
      it.bindSchedule()
    }

    // The schedule is stored before rebuildSections so the member groups are built from this
    // schedule.
    scheduleViewModel().addressBook = i
    scheduleViewModel().rebuildSections()
    membersFragment?.also {
      val addressBook = scheduleViewModel().addressBook
      val sections = scheduleViewModel().sections
      it.memberInfo = addressBook
      it.groups = sections
      it.populateList()
    }

    val memberCountText = findViewById<TextView>(R.id.txt_member_list)
    memberCountText.setText(ResourceUtil.formatString(this, "s012_group_count", listOf(i.characters.size.toString())))
    // With one character the tabs are hidden and paging is disabled, so only the info page is
    // reachable.
    tabLayout?.setVisibility(if (i.characters.size == 1) View.GONE else View.VISIBLE)
    viewPager?.setUserInputEnabled(i.characters.size > 1)
    // The footer only shows the own answer when the schedule has more than one member
    if (myMember != null && scheduleViewModel().addressBook?.characters?.size != 1) {
      // A canceled schedule shows a warning footer with a delete button in place of the answer
      // controls.
      if (scheduleViewModel().addressBook?.canceled == true) {
        footer?.showIconText(R.string.ICON_app_symbol_alert_triangle, ResourceUtil.getColor(this, "ScheduleStatusIconCancelColor"))
        footer?.setText(R.string.guide_cancel)
        footer?.setButtonLabel(R.string.btn_delete)
        footer?.setButtonOnClickListener(ScheduleDetailActionListener(this, 2))
        footer?.setVisibility(View.VISIBLE)
      } else {
        val attendance = myMember
        if (attendance != null) {
          val status = attendance.status
          // Status 1 is present, 2 absent, 0 a pending request and 3 a reset. Any other value
          // leaves the footer text as it was but still wires and shows the button. For example,
          // status 0 on a closed schedule shows btn_closure disabled.
          when (status) {
            1 -> {
              footer?.setText(R.string.guide_present)
              // The member's role names the job (its code); with no role, or no such job, no icon
              // is shown.
              val role = attendance.role
              // The job whose code equals the member's role supplies the footer icon.
              val job = jobs.firstOrNull { !role.isNullOrEmpty() && it.code == role }
              if (job != null) {
                footer?.setIconAsImage(ResourceUtil.getAttrId(this, job.iconKey))
              } else {
                footer?.setIconVisibility(View.GONE)
              }
              updateFooterButton(R.string.btn_change, scheduleViewModel().addressBook?.closed ?: false)
            }

            2 -> {
              footer?.setText(R.string.guide_absent)
              footer?.showIconText(R.string.ICON_app_symbol_cross_square, ResourceUtil.getColor(this, BA.TEXT_ALERT_COLOR))
              updateFooterButton(R.string.btn_change, scheduleViewModel().addressBook?.closed ?: false)
            }

            0 -> {
              footer?.setText(R.string.guide_request)
              footer?.showIconText(R.string.ICON_app_symbol_mail, ResourceUtil.getColor(this, BA.TEXT_BASE_COLOR))
              updateFooterButton(R.string.btn_answer, scheduleViewModel().addressBook?.closed ?: false)
            }

            3 -> {
              footer?.setText(R.string.guide_reset)
              footer?.showIconText(R.string.ICON_app_symbol_mail, ResourceUtil.getColor(this, BA.TEXT_BASE_COLOR))
              updateFooterButton(R.string.btn_answer, scheduleViewModel().addressBook?.closed ?: false)
            }
          }

          // Every status uses the same footer button listener.
          footer?.setButtonOnClickListener(ScheduleDetailClickListener2(this, 1))
          footer?.setVisibility(View.VISIBLE)
        }
      }
    } else {
      footer?.setVisibility(View.GONE)
    }

    contentLayout?.setVisibility(View.VISIBLE)
    hideLoading()
    // A dialog queued by showFormDetail, showFormError or showFormValue is shown once, after the
    // content is visible, and then cleared.
    val dialogToShow = pendingDialog
    if (dialogToShow != null) {
      dialogToShow.show()
      pendingDialog = null
    }
  }

  override fun startIntent(intent: Intent) {
    activityResultLauncher.launch(intent)
    // Opens the intent through the result launcher and then sets the back transition for the
    // opened screen.
    overrideBackTransition(R.anim.slide_from_bottom)
  }

  override fun showFormDetail(i: Schedule) {
    // Queued here rather than shown at once; showFormItem shows it at the end of the next load.
    pendingDialog = createAlarmConfirmDialog(i, "Schedule_Alarm_Update_Confirm_Changed")
  }

  override fun onRepetitionClick(g: ScheduleEntry) {
    // Tapping another occurrence replaces this screen with a new one for that id. finish still
    // sends this screen's result first. Tapping the current occurrence does nothing.
    if (scheduleId != g.id) {
      val intent = Intent(this, ScheduleDetailActivity::class.java)
      intent.putExtra("SID", g.id)
      startActivity(intent)
      finish()
    }
  }

  override fun findCharacter(cid: String): AddressBookCharacter? {
    return scheduleViewModel().findCharacter(cid)
  }

  override fun registerResultCallback(q: SightBaseActivity.ResultCallback) {
    // Must run before the launcher is used; onCreate calls it before any load.
    activityResultLauncher = registerForActivityResult(StartActivityContract(), ResultCallbackAdapter(q, 1))
  }

  override fun onCharacterSelected(c: AddressBookCharacter) {
    // Blocked characters get the block dialog instead of the character detail.
    if (!c.blocked) {
      CharacterDetailDialog.showCharacter(c)
    } else {
      openBlockDialog(c, null)
    }
  }

  override fun setFormFields(list: List<String>) {
    // The members' tab is grouped anew once their characters are known.
    scheduleViewModel().characters.observe(this) {
      // Fills the icon strip, then regroups and redraws the members tab.
      memberAdapter?.setItems(it)
      scheduleViewModel().rebuildSections()
      membersFragment?.populateList()
    }
    // Starts loading the listed character ids; the observer above receives the results.
    scheduleViewModel().loadMembersByCids(list, null, null)
  }

  override fun showFormError(i: Schedule) {
    pendingDialog = createAlarmConfirmDialog(i, "Schedule_Alarm_Delete_Confirm_Changed")
  }

  override fun finish() {
    // The result carries the schedule id and whether the schedule or its alarm changed.
    val resultIntent = android.support.v4.media.session.a_2.g(BA.jA, "ScheduleDetailActivity")
    resultIntent.putExtra("SID", scheduleId)
    resultIntent.putExtra(BA.JB, scheduleChanged)
    resultIntent.putExtra(BA.nA, alarmChanged)
    setResult(RESULT_OK, resultIntent)
    super.finish()
  }

  override fun setFormEnabled(z: Boolean) {
    // Records whether the schedule changed, then closes with a slide transition.
    scheduleChanged = z
    finish()
    overrideTransitionCompat(R.anim.slide_from_right, R.anim.hold)
  }

  /**
   * Opens ScheduleGroupResponseActivity with the schedule's title, dates, description, ids, repeat
   * data and the viewer's member entry. Nothing opens until a schedule is loaded.
   */
  override fun refreshData() {
    val addressBook = scheduleViewModel().addressBook
    if (addressBook == null) {
      return
    }

    val intent = Intent(this, ScheduleGroupResponseActivity::class.java)
    val record = ProfileRecord()
    record.title = addressBook.title
    record.startDate = Date(addressBook.startTime)
    record.endDate = Date(addressBook.endTime)
    record.description = addressBook.description
    record.scheduleId = addressBook.id
    record.member = myMember
    record.seriesId = addressBook.seriesId
    record.repeat = addressBook.repeat
    intent.putExtra("INTENT_DATA", record)
    activityResultLauncher.launch(intent)
    overrideBackTransition(R.anim.slide_from_right)
  }

  /**
   * Shows the state for a deleted schedule. The drawer is hidden, the content is hidden, and the
   * footer offers delete. A warning includes the schedule's start time.
   */
  override fun showFormHint(i: Schedule) {
    // Because drawerReady is cleared first, the check below always hides the drawer view.
    drawerReady = false
    val view = findViewById<View>(R.id.drawer)
    if (view != null) {
      if (!drawerReady) {
        view.setVisibility(View.GONE)
      } else {
        view.setVisibility(View.VISIBLE)
      }
    }

    contentLayout?.setVisibility(View.GONE)
    footer?.showIconText(R.string.ICON_app_symbol_alert_triangle, ResourceUtil.getColor(this, "ScheduleStatusIconCancelColor"))
    footer?.setText(R.string.schedule_guide_deleted)
    footer?.setButtonLabel(R.string.btn_delete)
    footer?.setButtonOnClickListener(ScheduleMenuClickListener(this, i, 0))
    footer?.setVisibility(View.VISIBLE)
    val hashMap = mutableMapOf<String, List<String>>()
    hashMap.put("MessageSub", listOf(ResourceUtil.expandTemplate(this, "format_schedule_start", null, listOf(i.startTime))))
    showWarning("Schedule_Details_Ng_Delete", hashMap, null)
  }

  override fun showFormValue(i: Schedule) {
    pendingDialog = createAlarmConfirmDialog(i, "Schedule_Alarm_Delete_Confirm_Canceled")
  }

  /**
   * Binds the shared room into the info fragment's own view. It does nothing until that fragment
   * is ready, resumed, has a schedule and is still attached to a live activity. A null room hides
   * the room row.
   */
  override fun showFormOptions(d: SharedRoom?) {
    val detailFragment = infoFragment ?: return
    if (!detailFragment.viewReady || !detailFragment.resumed || !detailFragment.scheduleLoaded) {
      return
    }

    if (detailFragment.activity == null || detailFragment.requireActivity().isFinishing() || detailFragment.isRemoving() || detailFragment.isDetached() || !detailFragment.isAdded()) {
      return
    }

    val shareRoom = detailFragment.requireView().findViewById<RelativeLayout>(R.id.view_share_room)!!
    shareRoom.setVisibility(if (d == null) View.GONE else View.VISIBLE)
    if (d == null) {
      return
    }

    shareRoom.setOnClickListener(RoomOpenClickListener(detailFragment, d))
    val shareName = detailFragment.requireView().findViewById<TextView>(R.id.txt_share_room)!!
    val shareImage = detailFragment.requireView().findViewById<ImageView>(R.id.img_share_room)
    val itemCount = detailFragment.requireView().findViewById<TextView>(R.id.txt_member_count)!!
    val ordinal = d.room.roomType().ordinal
    var member: AddressBookCharacter? = null
    // Ordinal 0 shows the talk partner, found by talkMemberCID. Ordinal 1 shows the group: its
    // name, member count and icon.
    if (ordinal == 0) {
      member = detailFragment.detailHost?.findCharacter(d.room.talkMemberCID)
      CharacterViews.bindCharacterView(detailFragment.requireContext(), shareName, shareImage, member)
      itemCount.text = BA.aA
    } else if (ordinal == 1) {
      val room = d.room
      // A group icon number of 0 or less uses the face of the character in groupIconCID; a
      // positive number picks a messenger icon.
      if (room.groupIconNo <= 0) {
        member = detailFragment.detailHost?.findCharacter(room.groupIconCID)
        CharacterViews.loadCharacterFace(detailFragment.requireContext(), shareImage, member)
      } else {
        CharacterViews.setMessengerIcon(detailFragment.requireContext(), shareImage, d.room.groupIconNo)
      }

      shareName.text = d.room.groupName
      itemCount.text = d.room.groupMemberCounts.toString()
    }

    val iconMembers = detailFragment.requireView().findViewById<QUANEFENAppIcon>(R.id.icon_member_count)!!
    // TALK rooms get the talk icon; every other type gets the group icon.
    if (d.room.roomType() != RoomType.TALK) {
      iconMembers.setText(R.string.ICON_app_group)
    } else {
      iconMembers.setText(R.string.ICON_app_talk)
    }
  }

  /**
   * The order matters. Jobs and alarms are read before any load can call showFormItem. The drawer
   * starts locked closed (mode 1). The fragments are wired to this activity before the adapter
   * holds them. The result callback is registered before loading starts.
   */
  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    // A screen already finishing skips all setup and loading.
    if (isFinishing) {
      return
    }

    scheduleId = intent.getStringExtra("SID") ?: ""
    val dataCache = SightDataCache.instance
    jobs = dataCache.getScheduleItems()
    alarms = dataCache.getRows()
    setContentView(R.layout.activity_schedule_detail)
    wrapWithDrawer(R.layout.drawer_schedule_detail)
    setupDrawer(this, R.id.drawer_schedule_detail)
    contentLayout = findViewById(R.id.view_content_schedule)
    settingsButton = findViewById(R.id.btn_settings)
    membersSection = findViewById(R.id.section_members)
    manageSection = findViewById(R.id.section_manage)
    headerTitle = findViewById(R.id.menu_header_title)
    notificationSection = findViewById(R.id.section_notification)
    notifyMenu = findViewById(R.id.menu_schedule_notification)
    notifySwitch = findViewById(R.id.switch_schedule_notify)
    alarmMenu = findViewById(R.id.menu_schedule_alarm)
    alarmLabel = findViewById(R.id.txt_schedule_alarm)
    editMenu = findViewById(R.id.menu_schedule_edit)
    closeMenu = findViewById(R.id.menu_schedule_close)
    closeSwitch = findViewById(R.id.switch_schedule_close)
    deleteMenu = findViewById(R.id.menu_schedule_delete)
    cancelMenu = findViewById(R.id.menu_schedule_cancel)
    copyMenu = findViewById(R.id.menu_schedule_copy)
    memberList = findViewById(R.id.recycler_member_list)
    memberList?.let({ AppUtils.setLinearLayoutManager(0, it) })
    val iconAdapter = CharacterIconAdapter(this)
    memberAdapter = iconAdapter
    memberList?.setAdapter(iconAdapter)
    notifySwitch?.setOnTouchListener(TouchInterceptListener(3))
    notifySwitch?.setOnClickListener(ScheduleDetailActionListener(this, 0))
    alarmMenu?.setOnClickListener(ScheduleDetailClickListener2(this, 0))
    drawerSwipeEnabled = false
    drawerLayout?.setDrawerLockMode(1)
    footer = findViewById(R.id.footer)
    footer?.setInfoVisibility(View.VISIBLE)
    viewPager = findViewById(R.id.view_pager)
    if (viewPager != null) {
      val tabAdapter = FragmentTabAdapter(this)
      // With two pages and a limit of 1, both tabs stay alive while the other tab is shown.
      viewPager?.setOffscreenPageLimit(1)
      val info = ScheduleDetailInfoFragment()
      info.memberListener = this
      info.detailHost = this
      info.linkListener = this
      infoFragment = info
      val members = ScheduleMembersFragment()
      members.adapterListener = this
      members.clickListener = this
      membersFragment = members
      infoFragment?.let { tabAdapter.addFragment(it, "info") }
      membersFragment?.let { tabAdapter.addFragment(it, "members") }
      viewPager?.setAdapter(tabAdapter)
      val tabs: List<TabbedPagerFragment.TabConfig> = listOf(
        TabbedPagerFragment.TabConfig(null, R.string.ICON_app_schedule_detail, null),
        TabbedPagerFragment.TabConfig(null, R.string.ICON_app_schedule_member, null)
      )
      setupTabs(viewPager!!, tabs)
    }

    // The presenter answers through this activity's FormView callbacks.
    scheduleManager = SchedulePresenter(this, this)
    registerResultCallback(com.google.firebase.firestore.b_2(this, 15))
    scheduleManager?.loadSchedule(scheduleId)
    scheduleManager?.loadShareRoom(scheduleId)
  }

  override fun onResume() {
    super.onResume()
    // Each time the screen returns to the foreground, the right drawer is closed.
    setDrawerRightOpen(false)
  }

  override fun onCommentSelected(k: MemberRecord) {
    val intent = Intent(this, ReportEditActivity::class.java)
    val addressBook = scheduleViewModel().addressBook
    // When no schedule is loaded, an empty id is sent.
    intent.putExtra("ID", addressBook?.id ?: "")
    intent.putExtra("SCHEDULE_MEMBER", k)
    activityResultLauncher.launch(intent)
    overrideBackTransition(R.anim.slide_from_bottom)
  }

  override fun getViewModel(): AddressBookViewModel {
    return scheduleViewModel()
  }

  /**
   * Used when the loaded schedule is blank. It hides the content and footer and shows a warning
   * whose dismissal goes to the action listener.
   */
  override fun submitForm() {
    contentLayout?.setVisibility(View.GONE)
    footer?.setVisibility(View.GONE)
    val onDismiss = ScheduleDetailActionListener(this, 1)
    showWarning("Schedule_Details_Blank", null, onDismiss)
  }

  override fun setFormValid(z: Boolean) {
    // Only mirrors the state on the switch; it does not change any setting.
    notifySwitch?.setChecked(z)
  }

  override fun openUrl(url: String) {
    super.openUrl(url)
  }

  /** Opens the schedule settings; true edits this schedule, as openSettings does. */
  fun editSchedule(edit: Boolean) {
    openSettings(edit)
  }

  /** The confirmation asking which occurrences of a repeating schedule an edit applies to. */
  var confirmDialog: DialogView?
    get() = deleteDialog
    set(value) {
      // Both property names share one stored dialog.
      deleteDialog = value
    }

  /**
   * The confirm and edit dialogs are the same repeat-target choice.
   */
  fun createConfirmDialog(m: MessageDefinition): DialogView = createRepeatTargetDialog(m)

  fun createEditDialog(m: MessageDefinition): DialogView = createRepeatTargetDialog(m)

  companion object {
    const val initialCode = 0
  }
}
