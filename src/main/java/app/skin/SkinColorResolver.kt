package app.skin

import android.content.Context
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import androidx.core.content.ContextCompat as a_2

/**
 * Provides helper methods for resolving skin-dependant colors.
 */
object SkinColorResolver {

    /**
     * Returns the color identified by the current skin plus a suffix.
     * @param context Any context object.
     * @param suffix A colour identifier postfixed to the skin color.
     * @return The requested color.
     */
    fun resolveSkinColor(context: Context, suffix: String): Int {
        // With no stored skin this falls back to Param00, so suffix "X" looks up the color
        // resource named Param00X.
        val baseName = SettingUtil.getStringWithDefault("app_skin", "Param00")
        val varName = baseName + suffix
        return ResourceUtil.ResourceHelper.getResourceId( "color", varName).let {
            a_2.getColor(context, it)
        }
    }
}
