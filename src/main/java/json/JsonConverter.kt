package json

import java.lang.reflect.Type

/** Turns values into JSON text. */
interface JsonConverter {
    fun toJson(src: Any?, typeOfSrc: Type): String
}
