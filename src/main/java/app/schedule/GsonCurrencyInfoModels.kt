package app.schedule

import app.model.PurchaseModel

/** The payment API's reply about the user's purchases; birth is the birth year and month it holds, null while none is registered. */
class GsonCurrencyInfoModels(val birth: PurchaseModel.BirthDate? = null)
