package ca

/** A plain Gson instance for one-off JSON reads and writes. */
typealias GsonManager = com.google.gson.Gson
