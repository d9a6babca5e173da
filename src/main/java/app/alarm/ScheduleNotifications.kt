/*
 * Schedules, cancels and posts schedule reminder notifications. scheduleAlarms reads alarm rows
 * from ScheduleAlarmDao and looks up each schedule's title, times and category. It then serializes
 * a ScheduleNotificationData into a broadcast Intent for AlarmReceiver and hands that Intent to
 * AlarmScheduler. The cancel methods rebuild the same Intent shape (type "schedule", action =
 * session id) to find and cancel those broadcasts. When an alarm is due, postScheduleNotification
 * builds the display text, picks a tap target from the activity on screen, and calls
 * postNotification, which posts a notification tagged with the session id and, from Android 7.0
 * on, an InboxStyle summary when other tagged notifications are showing; NotificationData carries
 * title, text, icon id and sound name between these steps.
 */
package app.alarm

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper

import com.quanefen.sight.common.util.AlarmScheduler
import com.quanefen.sight.common.util.AppForegroundUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.activity.SightDataCache
import app.error.ScheduleCategory as Item
import com.quanefen.sight.common.util.ContextColors
import app.db.tasks.NotificationBadgeStore
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.dispatch.InboxStyle
import app.dispatch.NotificationBuilder
import app.schedule.ScheduleNotificationData

import v4.StringUtils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.Calendar

import org.apache.commons.lang.SerializationException

/**
 *  「スケジュール通知」クラス.
 */
object ScheduleNotifications {

    /**
     * 現在以降のアラームをキャンセルする.
     *
     * @param context [Context]
     */
    fun cancelTodayAlarms(context: Context) {
        // The current time in milliseconds is passed to the DAO, so the loop only touches the
        // alarms the DAO returns for that starting point.
        val today = Calendar.getInstance().timeInMillis
        val alarms = ScheduleAlarmDao.getAlarmsFrom(today)

        /* アラーム解除 */
        for (alarm in alarms) {
            // PendingIntent matching compares the Intent's action, type and component plus the
            // request code, not its extras, so this rebuilt Intent matches the one scheduleAlarms
            // builds without needing the SID or NOTIFICATION_DATA extras.
            val intent = Intent(context, AlarmReceiver::class.java)
            intent.type = "schedule"
            intent.action = alarm.sessionId

            // The cast uses as?, so a missing service yields null and the cancel below is skipped
            // for this alarm.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            if (pendingIntent != null) {
                if (alarmManager != null) {
                    // Cancelling through AlarmManager removes the pending alarm, and cancelling
                    // the PendingIntent also invalidates the token itself.
                    alarmManager.cancel(pendingIntent)
                    pendingIntent.cancel()
                }
            }
        }
    }

    /**
     * アラームをキャンセルする.
     *
     * @param context [Context]
     * @param sid     セッションID
     */
    fun cancelAlarm(context: Context, sid: String?) {
        // Rebuilds the same Intent shape used at registration (AlarmReceiver, type "schedule",
        // action sid); extras play no part in matching, so none are set. A null sid gives an
        // Intent with no action.
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.type = "schedule"
        intent.action = sid

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Whether or not a PendingIntent comes back, the method ends by calling scheduleAlarms, so
        // every remaining alarm is registered again after this one is cancelled.
        if (pendingIntent == null) {
            /* アラームを再設定する */
            scheduleAlarms(context)
            return
        }

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }

        /* アラームを再設定する */
        scheduleAlarms(context)
    }

    /**
     * 通知を表示する.
     */
    fun postNotification(context: Context, data: NotificationData, pendingIntent: PendingIntent, tag: String) {
        // Below Android 7.0 no summary is built; each schedule keeps only its own notification
        // from postSingleNotification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 7.0未満は問答無用で単独通知のまま
            postSingleNotification(context, data, pendingIntent, tag)
            return
        }

        // 現在の通知を調べる
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tmp = SightFirebaseMessagingService.channelMap
        // Passes the same channel id, "020_schedule_alarm", that both builders in this class use.
        SightFirebaseMessagingService.AnalyticsTracker.prepareChannel("020_schedule_alarm")

        // Counts active notifications that have a tag, differ from this schedule's tag and are not
        // the summary posted at the end of this method; untagged notifications are ignored. The
        // count is taken before the new notification is posted, so a repost for the same tag does
        // not count itself.
        var oneCount = 0
        for (statusBarNotification in notificationManager.activeNotifications) {
            val activeTag = statusBarNotification.tag
            if (activeTag != null && activeTag != tag && activeTag != "com.square_enix.android_googleplay.ffxivcomapp_e") {
                // 自身以外の通知があるか
                oneCount++
            }
        }

        // 一旦通知表示
        postSingleNotification(context, data, pendingIntent, tag)

        // 2つ以上あるか
        if (oneCount < 1) {
            // With no other tagged notification showing, the single notification is all that is
            // posted; for example, one earlier schedule notification plus this one gives a count
            // of 1, and the code goes on to the summary.
            return
        }

        // 複数の通知をInboxstyleでまとめる
        val inboxStyle = InboxStyle()
        // The active list is read again after the new notification was posted and filtered the
        // same way, so the summary lists the other schedules but neither the one just posted nor
        // an older summary.
        for (statusBarNotification in notificationManager.activeNotifications) {
            val activeTag = statusBarNotification.tag
            if (activeTag != null && activeTag != tag && activeTag != "com.square_enix.android_googleplay.ffxivcomapp_e") {
                val title = "${statusBarNotification.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}"
                val spannableStringBuilder = SpannableStringBuilder(title)
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val text = "${statusBarNotification.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}"
                // Each matching notification becomes one line, made from its title extra and text
                // extra joined by a space.
                inboxStyle.lines.add(NotificationBuilder.createLine("$spannableStringBuilder $text"))
            }
        }

        BitmapFactory.decodeResource(context.resources, data.iconResId)
        val builder = NotificationBuilder(context, "020_schedule_alarm")
        builder.notification.icon = R.mipmap.ic
        builder.color = ContextColors.getColor(context, R.color.colorPrimary)
        builder.setTitle(context.getString(R.string.LANG_appname_full))
        builder.setText("")
        builder.setStyle(inboxStyle)
        builder.group = "eu"
        builder.onlyAlertOnce = true
        builder.priority = 2
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)

        val name = data.soundName
        val resId = ResourceUtil.ResourceHelper.getResourceId("raw", name)
        builder.setSound(Uri.parse("android.resource://${context.packageName}/$resId"))

        // Tapping the summary fires the same PendingIntent as the new schedule's own notification.
        builder.contentIntent = pendingIntent
        builder.setDefaults(Notification.DEFAULT_VIBRATE)
        val notification = builder.build()
        // The summary is always posted under the same fixed tag and id 1, so each new summary
        // replaces the previous one instead of stacking.
        notificationManager.notify("com.square_enix.android_googleplay.ffxivcomapp_e", 1, notification)
    }

    /**
     * Takes the first cached category whose id equals category and returns the theme attribute id
     * named by that category's name. The name is resolved against the context wrapped in the
     * "Param00_App" style. With no matching category, the attribute name passed on is null.
     */
    fun getCategoryLabel(category: Int, context: Context): Int {
        val items = SightDataCache.getItems().orEmpty()

        var item: Item? = null
        for (currentItem in items) {
            val id = currentItem.id
            if (id == category) {
                item = currentItem
                break
            }
        }

        // The theme wrapper makes the attribute lookup use that style rather than the caller's own
        // theme.
        val contextThemeWrapper = ContextThemeWrapper(
            context,
            ResourceUtil.ResourceHelper.getResourceId("style", "Param00_App")
        )
        val attrName = item?.name
        return ResourceUtil.ResourceHelper.getAttrId(contextThemeWrapper, attrName)
    }

    /**
     * Activity確認ののちスケジュール詳細のIntent設定をする.
     */
    fun postScheduleNotification(
        context: Context,
        sid: String,
        data: ScheduleNotificationData,
        curActivity: Activity?
    ) {
        // The schedule is looked up first with getCharacterSchedule, then with getSchedule. Only
        // when both return null is the text built from the ScheduleNotificationData carried by the
        // alarm. All three branches format the text the same way, but only the first two resolve
        // the icon id through getCategoryLabel; the fallback uses data.iconResId as given.
        val title: String
        val notificationData: NotificationData

        val calendar = ScheduleDbOps.getCharacterSchedule(sid)
        if (calendar != null) {
            title = calendar.title
            val startTime = calendar.startTime.toLong()
            val endDate = calendar.endTime.toLong()
            val label = getCategoryLabel(calendar.category.toInt(), context)
            val startArgs = StringUtils.timeArgs(startTime)
            // The end time text is filled only when the schedule has a distinct end; a schedule
            // whose start and end are equal gets an empty end part in the period string.
            val endText = if (startTime != endDate) {
                ResourceUtil.ResourceHelper.expandTemplate(
                    context,
                    "format_schedule_detail_period_time",
                    null,
                    StringUtils.timeArgs(endDate)
                )
            } else {
                ""
            }
            // The calendar is read for the current year before its time is moved to the start
            // time, so the comparison is between now and the schedule start. For example, a start
            // next January seen in December picks the "not this year" date template.
            val startCalendar = Calendar.getInstance()
            var startTimeText: String?
            var endTimeText: String?
            val dateText: String?
            val thisYear = startCalendar.get(Calendar.YEAR)
            startCalendar.timeInMillis = startTime
            if (startCalendar.get(Calendar.YEAR) == thisYear) {
                dateText = ResourceUtil.ResourceHelper.expandTemplate(
                    context,
                    "format_schedule_detail_period_date",
                    null,
                    startArgs
                )
                startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                    context,
                    "format_schedule_detail_period_time",
                    null,
                    StringUtils.timeArgs(startTime)
                )
                endTimeText = endText
            } else {
                dateText = ResourceUtil.ResourceHelper.expandTemplate(
                    context,
                    "format_schedule_detail_period_date_not_this_year",
                    null,
                    startArgs
                )
                startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                    context,
                    "format_schedule_detail_period_time",
                    null,
                    StringUtils.timeArgs(startTime)
                )
                endTimeText = endText
            }
            // The three parts fill "format_schedule_detail_period" in order: date, start time, end
            // time (possibly empty). A missing sound name falls back to "se_notification_01".
            val periodArgs = arrayOf(dateText, startTimeText, endTimeText)
            notificationData = NotificationData(
                title,
                ResourceUtil.ResourceHelper.formatString(
                    context, "format_schedule_detail_period", StringUtils.stringArgs(periodArgs)
                ),
                label,
                data.soundName ?: "se_notification_01"
            )
        } else {
            // Second lookup source, used when no character schedule exists for sid; its text is
            // built exactly as in the branch above.
            val scheduleData = ScheduleDbOps.getSchedule(sid)
            if (scheduleData != null) {
                title = scheduleData.title
                val startTime = scheduleData.startTime.toLong()
                val endDate = scheduleData.endTime.toLong()
                val label = getCategoryLabel(scheduleData.category.toInt(), context)
                val startArgs = StringUtils.timeArgs(startTime)
                val endText = if (startTime != endDate) {
                    ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(endDate)
                    )
                } else {
                    ""
                }
                val startCalendar = Calendar.getInstance()
                var startTimeText: String?
                var endTimeText: String?
                val dateText: String?
                val thisYear = startCalendar.get(Calendar.YEAR)
                startCalendar.timeInMillis = startTime
                if (startCalendar.get(Calendar.YEAR) == thisYear) {
                    dateText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_date",
                        null,
                        startArgs
                    )
                    startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(startTime)
                    )
                    endTimeText = endText
                } else {
                    dateText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_date_not_this_year",
                        null,
                        startArgs
                    )
                    startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(startTime)
                    )
                    endTimeText = endText
                }
                val periodArgs = arrayOf(dateText, startTimeText, endTimeText)
                notificationData = NotificationData(
                    title,
                    ResourceUtil.ResourceHelper.formatString(
                        context, "format_schedule_detail_period", StringUtils.stringArgs(periodArgs)
                    ),
                    label,
                    data.soundName ?: "se_notification_01"
                )
            } else {
                // Fallback for when neither store has sid: title, times and icon id come from the
                // alarm's serialized data, so a schedule no longer in either store can still be
                // shown.
                title = data.title
                val startTime = data.startTime.toLong()
                val endDate = data.endTime.toLong()
                val label = data.iconResId
                val startArgs = StringUtils.timeArgs(startTime)
                val endText = if (startTime != endDate) {
                    ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(endDate)
                    )
                } else {
                    ""
                }
                val startCalendar = Calendar.getInstance()
                val thisYear = startCalendar.get(Calendar.YEAR)
                startCalendar.timeInMillis = startTime
                val dateText: String?
                val startTimeText: String?
                val endTimeText: String?
                if (startCalendar.get(Calendar.YEAR) == thisYear) {
                    dateText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_date",
                        null,
                        startArgs
                    )
                    startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(startTime)
                    )
                    endTimeText = endText
                } else {
                    dateText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_date_not_this_year",
                        null,
                        startArgs
                    )
                    startTimeText = ResourceUtil.ResourceHelper.expandTemplate(
                        context,
                        "format_schedule_detail_period_time",
                        null,
                        StringUtils.timeArgs(startTime)
                    )
                    endTimeText = endText
                }
                val periodArgs = arrayOf(dateText, startTimeText, endTimeText)
                notificationData = NotificationData(
                    title,
                    ResourceUtil.ResourceHelper.formatString(
                        context, "format_schedule_detail_period", StringUtils.stringArgs(periodArgs)
                    ),
                    label,
                    data.soundName ?: "se_notification_01"
                )
            }
        }

        // Keeps the low 28 bits of the current time, so the request code is a non-negative Int
        // from 0 to 268435455; for example, a millisecond value of 268435461 gives 5. A distinct
        // request code keeps each notification's PendingIntent separate instead of reusing an
        // earlier one built from an equal Intent.
        val time = (System.currentTimeMillis() and 268435455L).toInt()
        val pendingIntent: PendingIntent
        // Below Android 12 the PendingIntent is one-shot and has no mutability flag; from Android
        // 12 on, FLAG_IMMUTABLE is used instead.
        val flag: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT
        } else {
            PendingIntent.FLAG_IMMUTABLE
        }

        // With an activity on screen, the tap target depends on which activity it is; without one,
        // the code below uses the splash screen.
        if (curActivity != null) {
            val message = emptyMap<String, String>()
            when (curActivity) {
                is ScheduleListActivity -> {
                    curActivity.showPushMessage(message)
                    val intent = Intent(context, ScheduleDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("SID", sid)
                    pendingIntent = PendingIntent.getActivity(context, time, intent, flag)
                }
                is ScheduleDetailActivity -> {
                    // When the foreground detail screen already shows sid, it is handed the empty
                    // message and the notification gets a PendingIntent over an empty Intent. A
                    // detail screen showing another schedule gets a tap that opens sid's detail.
                    if (AppForegroundUtil.isAppInForeground(context)) {
                        if (sid == curActivity.scheduleId) {
                            curActivity.onPushReceived(message.toMutableMap())
                            val emptyIntent = Intent()
                            pendingIntent = PendingIntent.getActivity(context, time, emptyIntent, flag)
                        } else {
                            val intent = Intent(context, ScheduleDetailActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("SID", sid)
                            pendingIntent = PendingIntent.getActivity(context, time, intent, flag)
                        }
                    } else {
                        // Outside the foreground, the tap relaunches the app through its launcher
                        // Intent, with setPackage(null) clearing the package on that Intent.
                        // Without a launcher Intent the method returns and no notification is
                        // posted.
                        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        if (launchIntent != null) {
                            launchIntent.setPackage(null)
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            pendingIntent = PendingIntent.getActivity(context, time, launchIntent, flag)
                        } else {
                            return
                        }
                    }
                }
                else -> {
                    // Any other activity must be a SightBaseActivity, or the cast throws
                    // ClassCastException. Screens with actionBarEnabled get a tap to sid's detail.
                    // Other screens relaunch the app, or fall back to an empty Intent when there
                    // is no launcher Intent, so this branch always posts.
                    if ((curActivity as SightBaseActivity).actionBarEnabled) {
                        val intent = Intent(context, ScheduleDetailActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("SID", sid)
                        pendingIntent = PendingIntent.getActivity(context, time, intent, flag)
                    } else {
                        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        if (launchIntent != null) {
                            launchIntent.setPackage(null)
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            pendingIntent = PendingIntent.getActivity(context, time, launchIntent, flag)
                        } else {
                            val emptyIntent = Intent()
                            pendingIntent = PendingIntent.getActivity(context, time, emptyIntent, flag)
                        }
                    }
                }
            }
            postNotification(context, notificationData, pendingIntent, sid)
            return
        }

        // No activity is on screen, so the tap starts the splash screen with CLEAR_TASK, which
        // replaces any existing task of the app.
        val splashIntent = Intent(context, SplashActivity::class.java)
        splashIntent.action = Intent.ACTION_MAIN
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val splashPendingIntent = PendingIntent.getActivity(context, time, splashIntent, flag)
        postNotification(context, notificationData, splashPendingIntent, sid)
    }

    /**
     * 通知を表示する（単独通知版）.
     */
    fun postSingleNotification(context: Context, data: NotificationData, pendingIntent: PendingIntent, tag: String) {
        // Posts one schedule's notification under the given tag with id 1, so a later post for the
        // same tag replaces it while other tags stay. The large icon is decoded from
        // data.iconResId, and the sound is the raw resource named by data.soundName.
        val decodeResource = BitmapFactory.decodeResource(context.resources, data.iconResId)
        val builder = NotificationBuilder(context, "020_schedule_alarm")
        builder.notification.icon = R.mipmap.ic
        builder.color = ContextColors.getColor(context, R.color.colorPrimary)
        builder.setTitle(data.title)
        builder.setText(data.text)
        builder.setLargeIcon(decodeResource)

        val soundName = data.soundName
        val id = ResourceUtil.ResourceHelper.getResourceId("raw", soundName)
        builder.setSound(Uri.parse("android.resource://${context.packageName}/$id"))
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        builder.contentIntent = pendingIntent
        builder.setDefaults(Notification.DEFAULT_VIBRATE)
        // Uses the same group value as the summary built in postNotification.
        builder.group = "eu"

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.importance = 1
        } else {
            builder.importance = NotificationManager.IMPORTANCE_HIGH
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(tag, 1, builder.build())
    }

    fun schedule(context: Context, sid: String) {
        // Re-registers the alarm of schedule sid after its record changed.
        cancelAlarm(context, sid)
        // cancelAlarm already ends with scheduleAlarms, so this call makes a second full
        // registration pass over the alarms read from the current time.
        scheduleAlarms(context)
    }

    /**
     * アラームを登録する.
     *
     * @param context [Context]
     */
    fun scheduleAlarms(context: Context) {
        // 通知数制限が有効ならば、その数を設定する
        var pushLimit = 30
        // The limit defaults to 30. The cached "SCHEDULE_LOCAL_PUSH_LIMIT" value is read only when
        // this NotificationBadgeStore query returns true, and only a value above 0 replaces the
        // default.
        val intDefine = NotificationBadgeStore.runSearchQuery("SightAppIntDefine", "sight.sqlite")
        if (intDefine) {
            val index = SightDataCache.getIndex("SCHEDULE_LOCAL_PUSH_LIMIT")
            if (index > 0) {
                pushLimit = index
            }
        }

        val today = Calendar.getInstance().timeInMillis
        // The alarms come back as an indexed list, and the position i, not a count of
        // registrations, is what gets compared with pushLimit.
        val alarms = ScheduleAlarmDao.getAlarmsFrom(today)

        /* アラーム設定 */
        val alarmSize = alarms.size
        if (alarmSize > 0) {
            var i = 0
            // A manual while loop lets the deletion branch raise pushLimit and skip ahead with
            // continue. For example, with a limit of 30 and a missing schedule at position 3, that
            // row is deleted and the limit becomes 31. Positions 0 to 30 other than 3 then
            // register 30 alarms, and positions from 31 on are cancelled.
            while (i < alarmSize) {
                val alarm = alarms[i]

                val startTime: Long
                val endTime: Long
                val title: String
                val category: Int
                // The Intent is built before the limit check because both branches need the same
                // shape: the cancel branch to find an existing broadcast, the register branch to
                // carry the extras.
                val intent = Intent(context, AlarmReceiver::class.java)
                intent.type = "schedule"
                intent.action = alarm.sessionId
                // Positions at or beyond the limit have any registered broadcast cancelled. A null
                // PendingIntent or a missing AlarmManager ends the whole method and leaves the
                // later alarms as they are.
                if (i >= pushLimit) {
                    // 通知数を超えているのでアラームは登録しない.
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    if (pendingIntent == null) {
                        return
                    }
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent)
                        pendingIntent.cancel()
                    } else {
                        return
                    }
                } else {
                    // セッション取得
                    val curSession = ScheduleDbOps.getCharacterSchedule(alarm.sessionId)
                    if (curSession != null) {
                        title = curSession.title
                        startTime = curSession.startTime.toLong()
                        endTime = curSession.endTime.toLong()
                        category = curSession.category.toInt()
                    } else {
                        val session = ScheduleDbOps.getSchedule(alarm.sessionId)
                        // An alarm whose schedule is in neither store has its row deleted. Both i
                        // and pushLimit are raised, so the deleted row does not use up a limited
                        // slot.
                        if (session == null) {
                            // セッションが存在しない場合、アラームを削除する.
                            ScheduleAlarmDao.deleteAlarm(alarm.sessionId)
                            // 通知数制限回数分が登録できるよう、上限を1つ増やす
                            pushLimit++
                            i++
                            continue
                        }

                        title = session.title
                        startTime = session.startTime.toLong()
                        endTime = session.endTime.toLong()
                        category = session.category.toInt()
                    }
                    // Here the category name is resolved as an attribute against the plain
                    // context, unlike getCategoryLabel, which uses the "Param00_App" theme. With
                    // no matching category an empty name is passed.
                    val items = SightDataCache.getItems().orEmpty()
                    var item: Item? = null
                    for (currentItem in items) {
                        val id = currentItem.id
                        if (id == category) {
                            item = currentItem
                            break
                        }
                    }
                    val name = item?.name ?: ""
                    val attrId = ResourceUtil.ResourceHelper.getAttrId(context, name)
                    val data = ScheduleNotificationData(title, startTime, endTime, attrId)

                    // SID and NOTIFICATION_DATA are extras, so they do not change how the cancel
                    // paths match this Intent.
                    intent.putExtra("SID", alarm.sessionId)
                    val byteArrayOutputStream = ByteArrayOutputStream(512)
                    try {
                        // use closes the ObjectOutputStream before toByteArray is called, which
                        // flushes its buffered data into the byte array. ScheduleNotificationData
                        // must be Serializable for writeObject to succeed.
                        ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                            objectOutputStream.writeObject(data)
                        }
                        intent.putExtra("NOTIFICATION_DATA", byteArrayOutputStream.toByteArray())
                        AlarmScheduler.scheduleAlarm(intent, alarm.fireTime)
                    } catch (e: IOException) {
                        // An IOException from serialization is rethrown as the unchecked
                        // commons-lang SerializationException, which stops the loop and leaves
                        // later alarms unregistered.
                        throw SerializationException(e)
                    }
                }
                i++
            }
        }
    }

    /**
     * 通知データ.
     */
    class NotificationData(
        val title: String,
        val text: String,
        val iconResId: Int,
        val soundName: String
    )
}
