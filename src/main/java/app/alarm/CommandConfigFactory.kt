/*
 * Builds LocalizedCommandArgs for two command sets, export and text, by reading localized strings
 * through ResourceUtil. Each field gets the text of one resource key. The alarm command gets a
 * leading slash. The text set also fills clear. Without a context, the object keeps its
 * constructor defaults.
 */
package app.alarm

import android.content.Context
import com.quanefen.sight.common.util.ResourceUtil

object CommandConfigFactory {

    @JvmStatic
    fun createAlarmCommands(context: Context?): LocalizedCommandArgs {
        return LocalizedCommandArgs().apply {
            // With a null context the apply block returns early, so the caller still gets a new,
            // non-null object, just with no localized fields written.
            if (context == null) return@apply
            // The slash is joined in front of the looked-up text, so a resource value x becomes
            // /x.
            this.alarm = "/" + ResourceUtil.formatString(context, "quanefen_export_command_alarm", null)
            this.repeat = ResourceUtil.formatString(context, "quanefen_export_command_param_repeat", null)
            this.se = ResourceUtil.formatString(context, "quanefen_export_command_param_se", null)
            this.et = ResourceUtil.formatString(context, "quanefen_export_command_param_et", null)
            this.lt = ResourceUtil.formatString(context, "quanefen_export_command_param_lt", null)
            this.st = ResourceUtil.formatString(context, "quanefen_export_command_param_st", null)
            // Both factories read the same placeholder key for the description, so the two sets
            // share that text.
            this.description = ResourceUtil.formatString(context, "alarm_name_placeholder", null)
        }
    }

    /**
     * Mirrors createAlarmCommands but reads the text-command keys and additionally sets clear.
     */
    @JvmStatic
    fun createTextCommands(context: Context?): LocalizedCommandArgs {
        return LocalizedCommandArgs().apply {
            if (context == null) return@apply
            this.alarm = "/" + ResourceUtil.formatString(context, "quanefen_text_command_alarm", null)
            this.clear = ResourceUtil.formatString(context, "quanefen_text_command_param_clear", null)
            this.repeat = ResourceUtil.formatString(context, "quanefen_text_command_param_repeat", null)
            this.se = ResourceUtil.formatString(context, "quanefen_text_command_param_se", null)
            this.et = ResourceUtil.formatString(context, "quanefen_text_command_param_et", null)
            this.lt = ResourceUtil.formatString(context, "quanefen_text_command_param_lt", null)
            this.st = ResourceUtil.formatString(context, "quanefen_text_command_param_st", null)
            this.description = ResourceUtil.formatString(context, "alarm_name_placeholder", null)
        }
    }
}
