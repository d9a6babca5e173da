package app.model

import java.io.Serializable

/**
 * Data handed between the age verification and currency shop screens.
 */
class PurchaseModel {

    /** The birth year and month the user entered, as sent to the payment API. */
    data class BirthDate(
        val year: String,
        val month: String,
    ) : Serializable
}
