package presenter

/** The badge list is fetched in the background; a failure leaves the stored badges as they are. */
object BadgeErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {}
}
