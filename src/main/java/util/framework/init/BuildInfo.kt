package util.framework.init

import com.quanefen.sight.SightApplication

/** Build facts of the installed app, read from the package manager. */
object BuildInfo {
    /** The installed version name, or "" when it cannot be read. */
    val versionName: String
        get() = try {
            val context = SightApplication.instance
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
