package com.quanefen.sight.dto.response

/**
 * Kind of a retainer venture (RetainerVentureTask.taskTypeName).
 */
enum class VentureType {
    PROCUREMENT,
    RANDOM,
    DIGGING;

    companion object {
        /** The type named by [typeName] (any case), or null for an unknown name. */
        @JvmStatic
        fun getVentureType(typeName: String?): VentureType? =
            values().firstOrNull { it.name.equals(typeName, true) }
    }
}
