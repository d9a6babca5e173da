package tree

import com.google.gson.JsonParser
import com.google.gson.stream.JsonWriter
import json.JsonNode
import java.io.StringWriter

/** A JSON writer that builds a tree: write one value into it, then take [result]. */
class TreeWriter private constructor(private val out: StringWriter) : JsonWriter(out) {

    constructor() : this(StringWriter())

    init {
        serializeNulls = true
    }

    /** The written value as a tree, or null when nothing was written. */
    fun result(): JsonNode? {
        flush()
        val text = out.toString()
        if (text.isEmpty()) return null
        return JsonNode.fromGson(JsonParser.parseString(text))
    }
}
