package ca

/** The JSON converter: a Gson instance. */
typealias ConverterFactoryConfig = com.google.gson.Gson
