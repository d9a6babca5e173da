package util001.framework.init

/** Intent extra keys handed to library activities. */
object AA {
    /** The ResultReceiver that the review dialog wrapper activity reports back through. */
    const val XB = "result_receiver"
}
