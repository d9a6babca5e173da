package util.framework.init

/** Strings for billing logs and the item selection count. */
object Strings {
    const val billingLogTag = "BillingClient"
    /** At most ten items can be selected; the count is shown against that limit. */
    const val COUNT_SUFFIX = "/10"
}
