/*
 * Carries one retainer id for the restore request, defaulting to an empty string.
 */
package com.quanefen.sight.dto.request

data class RestoreRetainerVentureRequest(
    var retainerId: String = ""
)
