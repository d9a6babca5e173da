package app.model

import com.google.gson.JsonElement

/** A JSON value that is kept as it came, without binding it to a class. */
class JsonAnnotation(@JvmField val json: JsonElement) {
    override fun toString(): String = json.toString()
}
