package json

import com.google.gson.JsonElement

/** The JSON null node. */
object ItemViewHolder : ActivityLauncher() {
    override fun toGson(): JsonElement = nullNode()
}
