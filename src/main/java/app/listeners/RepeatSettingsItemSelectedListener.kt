/*
 * Maps the picked spinner position to the repeat loop count and refreshes the repeat screen.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class RepeatSettingsItemSelectedListener(
    private val activity: ScheduleRepeatSettingsActivity
) : AdapterView.OnItemSelectedListener {
    
    /**
     * Position 0 stores loop 1 and hides the cycle block; position 2 stores 3 and shows it. With
     * no schedule or rule, nothing is stored and the block is hidden.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 以選取位置更新重複週期
        activity.repeatSchedule?.rule?.loop = position + 1
        
        // 週期大於 1 時才顯示週期區塊
        activity.repeatCycleLayout?.visibility = if ((activity.repeatSchedule?.rule?.loop ?: 0) > 1) View.VISIBLE else View.GONE
        
        // 重算單週固定時間畫面
        activity.updateRepeatTypeRadios()
        // 重算下排導引文字與存檔按鈕的聲色狀態
        activity.updateGuideAndSaveState()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
