package feature

/**
 * Keys of the new features whose seen version is stored, one per feature named in
 * NewFeatureNotifierUseCase's list.
 */
@Suppress("EnumEntryName")
enum class FeatureKey {
    Update_Widget_Satisfaction_Confirm,
    Update_Widget_Scrip_Confirm,
    Update_EorzeaAlarm_Confirm,
    Update_Renew_Home_Confirm
}
