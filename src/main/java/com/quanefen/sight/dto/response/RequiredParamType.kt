package com.quanefen.sight.dto.response

/**
 * Kind of retainer parameter a venture requires (RequiredConditionParameter.type).
 */
enum class RequiredParamType(val value: String) {
    AVG_ITEM_LEVEL("averageItemLevel"),
    ACQUISITION("acquisition");

    companion object {
        /** The type named by [type] (its value or its name, any case), or null. */
        @JvmStatic
        fun getParamType(type: String?): RequiredParamType? =
            values().firstOrNull { it.value.equals(type, true) || it.name.equals(type, true) }
    }
}
