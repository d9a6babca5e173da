package widget

/** Problem with a notification time range; the order is that of the messages shown for it. */
enum class AlertType {
    /** No problem. */
    ALERT_NONE,
    /** Shares hours with another range. */
    ALERT_OVERLAP,
    /** Ends before it starts. */
    ALERT_REVERSE
}
