/*
 * Binds each EorzeaAlarmDto in mValue to one inflated AbstractAlarmInfoBinding row and forwards
 * user actions to the AlarmListener given at construction. onBindViewHolder fills the repeat icon,
 * base-time icon text, hour and minute, AM/PM marker, reminder minutes, enable switch and category
 * icon, and it reads the 24-hour setting and the shared sight cache on every bind. Taps, long
 * presses and switch clicks all carry the bound item back to the listener, which does the actual
 * work.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter
import app.binding.AbstractAlarmInfoBinding
import app.error.AlarmCategory as SightInfo
import app.ui2.EorzeaAlarmListMenu
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import app.dto.EorzeaAlarmDto
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * The context must also be a LifecycleOwner, because each bind casts it to one.
 */
class EorzeaAlarmAdapter(private val context: Context, val listener: AlarmListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks for row actions; each receives the same item that was bound to the row.
     */
    interface AlarmListener {
        fun onAlarmClicked(item: EorzeaAlarmDto)
        fun onAlarmMenuRequested(menu: EorzeaAlarmListMenu, item: EorzeaAlarmDto)
        fun onAlarmEnabledChanged(item: EorzeaAlarmDto, value: Boolean)
    }

    /**
     * Rows shown by the adapter; assigning a new list does not notify RecyclerView, so the caller
     * has to do that.
     */
    var mValue: List<EorzeaAlarmDto> = emptyList()

    override fun getItemCount(): Int {
        return mValue.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        val binding: AbstractAlarmInfoBinding =
            AbstractAlarmInfoBinding.inflate(inflater, parent, false)
        return HomeMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HomeMenuViewHolder
        val binding: AbstractAlarmInfoBinding = viewHolder.binding
        var mbinding: ViewDataBinding? = binding
        // Throws ClassCastException if the adapter was built with a context that is not a
        // LifecycleOwner.
        mbinding!!.setLifecycleOwner(context as LifecycleOwner)
        val item = mValue.get(position)
        mbinding.getRoot().setOnClickListener { listener.onAlarmClicked(item) }
        if (item.repeat) {
            binding.repeatIcon.setVisibility(View.VISIBLE)
        } else {
            binding.repeatIcon.setVisibility(View.INVISIBLE)
        }
        var base = ""
        // Only "et", "lt" and "st" get an icon string; any other baseTime leaves the timezone text
        // empty.
        when (item.baseTime) {
            "et" -> base = ResourceUtil.formatString(context, "ICON_et", null)
            "lt" -> base = ResourceUtil.formatString(context, "ICON_lt", null)
            "st" -> base = ResourceUtil.formatString(context, "ICON_st", null)
        }
        binding.timezoneText.text = base
        val hour = item.getAdjustedHours()
        val min: Int = item.mins
        binding.timeText.text = TimeFormatter.formatTime(hour, min, false)
        // Gets an empty string in 24-hour mode, where the marker is hidden anyway.
        val amPm = getAMPM(item.getAdjustedHours())
        val ampmText: QUANEFENTextView = binding.ampmText
        ampmText.text = amPm
        if (SettingUtil.getBoolean("time_format_24_hour", true)) {
            ampmText.visibility = View.GONE
        } else {
            ampmText.visibility = View.VISIBLE
        }
        val preRequiredMin: Int = item.minutesBefore
        val reminderText: TextView = binding.reminderText
        // Zero or negative minutes hide the reminder; 15 is shown as "(15)".
        if (preRequiredMin <= 0) {
            reminderText.visibility = View.GONE
        } else {
            reminderText.text = "(" + preRequiredMin + ")"
            reminderText.visibility = View.VISIBLE
        }
        val active: Boolean = item.active
        val alarmSwitch: Switch = binding.alarmSwitch
        alarmSwitch.isChecked = active
        alarmSwitch.setOnClickListener {
            // Reads the switch state at click time, after the tap has already toggled it, so this
            // is the new value.
            listener.onAlarmEnabledChanged(item, viewHolder.binding.alarmSwitch.isChecked)
        }
        // When the base time is not valid, the switch is replaced by a caution icon, so the alarm
        // cannot be toggled from the list.
        val isTimeValid: Boolean = AlarmScheduler().isTimeValid(item.baseTime)
        val cautionIcon: View = binding.cautionIcon
        if (!isTimeValid) {
            alarmSwitch.visibility = View.GONE
            cautionIcon.visibility = View.VISIBLE
        } else {
            alarmSwitch.visibility = View.VISIBLE
            cautionIcon.visibility = View.GONE
        }
        val menu = EorzeaAlarmListMenu(context, mbinding.getRoot())
        // Returning false leaves the long press unconsumed.
        mbinding!!.getRoot().setOnLongClickListener {
            listener.onAlarmMenuRequested(menu, item)
            false
        }
        // Find the category matching the alarm to show its icon
        val sightList: List<SightInfo> = SightDataCache.instance.getSightList().orEmpty()
        var info: SightInfo? = null
        // Linear scan that keeps the first category whose id equals item.category.
        for (sightInfo in sightList) {
            if (sightInfo.id == item.category) {
                info = sightInfo
                break
            }
        }
        val categoryImage: ImageView = binding.categoryImage
        if (info == null) {
            // Resource 0 clears any icon left over from a recycled row.
            categoryImage.setImageResource(0)
            categoryImage.visibility = View.INVISIBLE
        } else {
            val resourceId: Int =
                ResourceUtil.getAttrId(context, info.icon)
            categoryImage.setImageResource(resourceId)
            categoryImage.visibility = View.VISIBLE
        }
        val tv: TextView = binding.nameText
        tv.text = item.description
    }

    /**
     * Returns "pm" text for hours 12 and up (13 gives pm) and "am" text below that (0 gives am),
     * but only when the 24-hour setting is off; the setting defaults to 24-hour.
     */
    private fun getAMPM(hour: Int): String {
        var amPm = ""
        val is24Hour: Boolean = SettingUtil.getBoolean("time_format_24_hour", true)
        if (!is24Hour) {
            if (hour >= 12) {
                amPm = context.getString(R.string.common_time_pm)
            } else {
                amPm = context.getString(R.string.common_time_am)
            }
        }
        return amPm
    }

    inner class HomeMenuViewHolder(val binding: AbstractAlarmInfoBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
}
