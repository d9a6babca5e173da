/*
 * Turns one typed or exported alarm command into an EorzeaAlarmDto. A regex splits off the
 * command, the quoted name and the parameter tail. The command picks the localized token set, and
 * an index then walks the tail's tokens in order.
 */
package alarm

import app.alarm.LocalizedCommandArgs
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.SightApplication
import java.util.TimeZone

/**
 * Reads one alarm command line, written with either token set ([input]: the text commands,
 * [output]: the export commands of EorzeaAlarmExportDialog.toCommand): command, quoted name, time
 * base (et/lt/st), optional repeat, HHMM, minutes before and an optional sound parameter (the
 * sound token and the alarm sound's number).
 * A line that is no such command throws IllegalArgumentException.
 */
class AlarmLineParser(
    private val input: LocalizedCommandArgs,
    private val output: LocalizedCommandArgs,
) {
    fun parse(line: String): EorzeaAlarmDto {
        // The name must follow the command in double quotes with no quote inside it.
        val match = LINE.matchEntire(line.trim()) ?: throw IllegalArgumentException("not an alarm command: $line")
        val command = match.groupValues[1]
        // The input set is tried first, so a command both sets spell alike is read with input's
        // tokens.
        val args = listOf(input, output).firstOrNull { it.alarm.equals(command, ignoreCase = true) }
            ?: throw IllegalArgumentException("unknown command: $command")
        // A tail such as " et repeat 0530 5 se3" (tokens spelled as in the set) gives five tokens.
        val tokens = match.groupValues[3].trim().split(SPACE).filter { it.isNotEmpty() }
        var index = 0
        val base = tokens.getOrNull(index++) ?: throw IllegalArgumentException("no time base")
        val baseTime = when {
            base.equals(args.et, ignoreCase = true) -> "et"
            base.equals(args.lt, ignoreCase = true) -> "lt"
            base.equals(args.st, ignoreCase = true) -> "st"
            else -> throw IllegalArgumentException("unknown time base: $base")
        }
        // The repeat token is optional: the index moves past it only when it matches, and a
        // missing token counts as no repeat.
        val repeat = tokens.getOrNull(index).equals(args.repeat, ignoreCase = true)
        if (repeat) index++
        val time = tokens.getOrNull(index++) ?: throw IllegalArgumentException("no time")
        require(time.length == 4 && time.all { it.isDigit() }) { "bad time: $time" }
        // "0530" gives hours 5 and mins 30; "2460" passes the digit check but fails the range
        // check below.
        val hours = time.substring(0, 2).toInt()
        val mins = time.substring(2).toInt()
        require(hours in 0..23 && mins in 0..59) { "bad time: $time" }
        val minutesBefore = tokens.getOrNull(index++)?.toIntOrNull() ?: throw IllegalArgumentException("no minutes before")
        require(minutesBefore >= 0) { "bad minutes before: $minutesBefore" }
        var sound = ""
        // With a sound token of "se" the token "se3" is stored as "se3". The prefix alone, with
        // nothing after it, is rejected.
        tokens.getOrNull(index++)?.let { token ->
            require(token.startsWith(args.se, ignoreCase = true) && token.length > args.se.length) { "bad sound: $token" }
            sound = "se" + token.substring(args.se.length)
        }
        // Any token left after the optional sound makes the line invalid.
        require(index >= tokens.size) { "extra parameters: $line" }
        return EorzeaAlarmDto(
            cid = SightApplication.instance.getSessionId() ?: "",
            baseTime = baseTime,
            repeat = repeat,
            hours = hours,
            mins = mins,
            description = match.groupValues[2],
            sound = sound,
            minutesBefore = minutesBefore,
            deviceTimeZone = TimeZone.getDefault().id,
            active = true,
        )
    }

    private companion object {
        /**
         * Group 1 is the command, group 2 the name without its quotes, and group 3 the rest of the
         * line.
         */
        val LINE = Regex("^(\\S+)\\s+\"([^\"]*)\"(.*)$")
        val SPACE = Regex("\\s+")
    }
}
