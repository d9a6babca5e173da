/*
 * Mutable holder for alarm command keywords, each with a default, plus a description.
 */
package app.alarm

data class LocalizedCommandArgs(
    var alarm: String = "/alarm",
    var clear: String = "clear",
    var repeat: String = "rp",
    var se: String = "se",
    var et: String = "et",
    var lt: String = "lt",
    var st: String = "st",
    var description: String = ""

)
