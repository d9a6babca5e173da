package permission

/** Outcome of a runtime permission request made by an activity. */
interface PermissionCallback {
    fun onGranted()
    fun onDenied()
    fun onSettingsReturned()
}
