package da

/** JSON key of a field, read by Gson. */
typealias JsonName = com.google.gson.annotations.SerializedName
