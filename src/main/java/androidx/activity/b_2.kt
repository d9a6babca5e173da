/*
 * Groups top-level helpers compiled into a single JVM class named b_2. A few guard parameters by
 * throwing a NullPointerException that names the null one. Many switch on small 1-based int codes,
 * turning each into a name or a fixed number and throwing or yielding "null" for codes outside
 * their table; findCompressionMethod reads getCompressionCode in reverse. The rest read cursor
 * columns, interpolate a float and build strings: concat helpers start a fresh builder, append
 * helpers extend the caller's builder in place.
 */
@file:JvmName("b_2")

package androidx.activity

import adapters.AddressBookInsertionAdapter
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import elements.ElementChain
import enums.EnumArrays
import kotlin.Function1 as UnaryFunction
import kotlin.jvm.internal.Intrinsics
import listeners.AddressBookRowClickListener
import net.lingala.zip4j.exception.ZipException
import net.sqlcipher.Cursor
import waitlist.MessagePortService
import waitlist.WaitlistInterfaces
import waitlist.WaitlistLoadJobFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Throws a NullPointerException naming name when context is null; otherwise returns a new empty
 * list on each call, unrelated to context.
 */
fun newEmptyList(context: Context?, name: String?): java.util.ArrayList<Any?> {
    Intrinsics.checkNotNullParameter(context, name)
    return ArrayList<Any?>()
}

/**
 * Builds a one-element iterator over a new AddressBookInsertionAdapter; anything thrown while
 * building it resurfaces as ServiceConfigurationError with the original kept as cause.
 */
inline fun loadServiceIterator(): Iterator<AddressBookRowClickListener> {
    try {
        return Arrays.asList<AddressBookRowClickListener>(AddressBookInsertionAdapter()).iterator()
    } catch (th: Throwable) {
        throw ServiceConfigurationError(th.message, th)
    }
}

// Throws a NullPointerException for the named parameter when index is zero.
fun throwNullPointer(
    index: Int,
    androidArtifactHandler: String?,
) {
    if (index != 0) {
        return
    }
    // The NPE names the parameter and its stack trace starts at the caller.
    Intrinsics.checkNotNullParameter(null, androidArtifactHandler)
}

/**
 * Checks run in this order, so when several arguments are null the exception names the first:
 * interfaces, then factory, then service.
 */
fun checkParamsNotNull(
    waitlistIntefaces: WaitlistInterfaces?,
    waitlistIntefacesName: String?,
    waitlistLoadJobFactory: WaitlistLoadJobFactory?,
    waitlistLoadJobFactoryName: String?,
    messagePortService: MessagePortService?,
    messagePortServiceName: String?,
) {
    Intrinsics.checkNotNullParameter(waitlistIntefaces, waitlistIntefacesName)
    Intrinsics.checkNotNullParameter(waitlistLoadJobFactory, waitlistLoadJobFactoryName)
    Intrinsics.checkNotNullParameter(messagePortService, messagePortServiceName)
}

/**
 * Codes 1 to 12 map to names, so 6 gives "STRING_VALUE"; any other code, such as 0, reaches
 * null.toString(), which returns the text "null" rather than throwing.
 */
fun getValueTypeName(valueType: Int): String {
    return when (valueType) {
        1 -> "NULL_VALUE"
        2 -> "BOOLEAN_VALUE"
        3 -> "INTEGER_VALUE"
        4 -> "DOUBLE_VALUE"
        5 -> "TIMESTAMP_VALUE"
        6 -> "STRING_VALUE"
        7 -> "BYTES_VALUE"
        8 -> "REFERENCE_VALUE"
        9 -> "GEO_POINT_VALUE"
        10 -> "ARRAY_VALUE"
        11 -> "MAP_VALUE"
        12 -> "VALUETYPE_NOT_SET"
        else -> null.toString()
    }
}

/**
 * Same scheme for codes 1 to 8: 4 gives "LEFT", while 9 gives "null".
 */
fun getAlignmentName(alignment: Int): String {
    return when (alignment) {
        1 -> "UNKNOWN"
        2 -> "HORIZONTAL_DIMENSION"
        3 -> "VERTICAL_DIMENSION"
        4 -> "LEFT"
        5 -> "RIGHT"
        6 -> "TOP"
        7 -> "BOTTOM"
        8 -> "BASELINE"
        else -> null.toString()
    }
}

/**
 * Codes 1 to 5 only; 0 or 6 gives "null".
 */
fun getLayoutPassName(pass: Int): String {
    return when (pass) {
        1 -> "Measuring"
        2 -> "LookaheadMeasuring"
        3 -> "LayingOut"
        4 -> "LookaheadLayingOut"
        5 -> "Idle"
        else -> null.toString()
    }
}

/**
 * Passes 12, the same count as the codes getValueTypeName names.
 */
fun valueTypeValues(): IntArray {
    return EnumArrays.createValues(12)
}

/**
 * Passes 8, the same count as the codes getAlignmentName names.
 */
fun alignmentValues(): IntArray {
    return EnumArrays.createValues(8)
}

fun matchesPredicate(element: ElementChain.Element?, predicate: UnaryFunction<ElementChain.Element?, Boolean>): Boolean {
    return predicate.invoke(element)
}

// Finds the compression method whose code equals the given one.
fun findCompressionMethod(fileName: Int): Int {
    // Returns the first candidate whose getCompressionCode equals the argument; since 2 maps to 8,
    // an argument of 8 returns 2 when 2 is among the candidates, and a candidate outside 1 to 3
    // makes getCompressionCode throw first.
    for (compressionMethod in EnumArrays.createValues(3)) {
        val resolvedCompressionMethod = getCompressionCode(compressionMethod)
        if (resolvedCompressionMethod == fileName) {
            return compressionMethod
        }
    }
    // Reached when nothing matches, for example an argument of 12.
    throw ZipException("Unknown compression method", ZipException.Type.UNKNOWN_COMPRESSION_METHOD)
}

/**
 * Codes 1, 2, 3 give 16, 24, 32; any other code throws NullPointerException.
 */
fun getAesKeyLength(keySizeInBits: Int): Int {
    return when (keySizeInBits) {
        1 -> 16
        2 -> 24
        3 -> 32
        else -> throw NullPointerException()
    }
}

/**
 * Same table as getAesKeyLength, so 2 gives 24.
 */
fun getAesKeyBits(compressionMethod: Int): Int {
    return when (compressionMethod) {
        1 -> 16
        2 -> 24
        3 -> 32
        else -> throw NullPointerException()
    }
}

/**
 * Codes 1, 2, 3 give 0, 8, 99; findCompressionMethod searches this table backwards.
 */
fun getCompressionCode(compressionMethod: Int): Int {
    return when (compressionMethod) {
        1 -> 0
        2 -> 8
        3 -> 99
        else -> throw NullPointerException()
    }
}

/**
 * Shifts codes 1 to 5 down by one into a Long, so 3 becomes 2L.
 */
fun getLongCode(value: Int): Long {
    return when (value) {
        1 -> 0L
        2 -> 1L
        3 -> 2L
        4 -> 3L
        5 -> 4L
        else -> throw NullPointerException()
    }
}

/**
 * Returns 1, 2 or 3 unchanged, serving only as a range check.
 */
fun getStrengthIndex(wrongPasswordThreshold: Int): Int {
    return when (wrongPasswordThreshold) {
        1 -> 1
        2 -> 2
        3 -> 3
        else -> throw NullPointerException()
    }
}

/**
 * Codes 1, 2, 3 give 8, 12, 16, half of getAesKeyLength for the same code.
 */
fun getAesSaltLength(strengthIndex: Int): Int {
    return when (strengthIndex) {
        1 -> 8
        2 -> 12
        3 -> 16
        else -> throw NullPointerException()
    }
}

/**
 * Example: (10 - 2) * 0.5 + 2 = 6, halfway from 2 to 10 when component1 and component3 are both 2.
 */
inline fun scaleAndOffset(coordinate: Float, component1: Float, component2: Float, component3: Float): Float {
    return (coordinate - component1) * component2 + component3
}

/** Same as [scaleAndOffset]: i(end, start, fraction, start) steps from start towards end. */
fun i(coordinate: Float, component1: Float, component2: Float, component3: Float): Float =
    scaleAndOffset(coordinate, component1, component2, component3)

/**
 * Resolves the column by name on every call and reads the current row with no NULL check, unlike
 * j.
 */
fun Cursor.getColumnInt(str: String?): Int {
    return getInt(getColumnIndex(str))
}

/** The int in [column] of the cursor's row, or null when the column holds NULL. */
fun j(cursor: android.database.Cursor, column: String): Int? {
    // The index is resolved once and reused for both the NULL check and the read.
    val index = cursor.getColumnIndex(column)
    return if (cursor.isNull(index)) null else cursor.getInt(index)
}
/**
 * Appends to the caller's builder, so text already in it leads the result, and returns the
 * builder's whole content.
 */
inline fun RecyclerView.appendViewInfo(builder: StringBuilder): String {
    // The recycler's exception label: itself, its adapter, its layout manager and its context.
    builder.append(" ").append(toString()).append(", adapter:").append(adapter)
        .append(", layout:").append(layoutManager).append(", context:").append(context)
    return builder.toString()
}
/**
 * Concat helpers copy the receiver into a new builder and leave it untouched: "x=".concatInt(5)
 * gives "x=5".
 */
inline fun String.concatInt(int2: Int): String {
    return StringBuilder(this).append(int2).toString()
}
inline fun String.concatIntString(int2: Int, str2: String?): String {
    return StringBuilder(this).append(int2).append(str2).toString()
}
/**
 * "a".concatIntStringInt(1, "-", 2) gives "a1-2".
 */
inline fun String.concatIntStringInt(int2: Int, str: String?, int: Int): String {
    return StringBuilder(this).append(int2).append(str).append(int).toString()
}
inline fun String.concatLong(int: Long): String {
    return StringBuilder(this).append(int).toString()
}
/**
 * A null fragment or suffix is appended as the text "null".
 */
inline fun String.concatFragment(result: Fragment?, suffix: String?): String {
    return StringBuilder(this).append(result).append(suffix).toString()
}
inline fun String.concatObject(any: Any?): String {
    return StringBuilder(this).append(any).toString()
}
/**
 * Each null, the receiver included, becomes "null": null.concatThreeStrings("a", null) gives
 * "nullanull".
 */
inline fun String?.concatThreeStrings(string2: String?, string3: String?): String {
    return this + string2 + string3
}

/** Same as [concatThreeStrings]. */
fun r(string1: String?, string2: String?, string3: String?): String = string1.concatThreeStrings(string2, string3)
/**
 * The cast selects append(Object), which appends the builder's text, or "null" when it is null.
 */
inline fun String.concatBuilder(stringBuilder: StringBuilder?): String {
    return StringBuilder(this).append(stringBuilder as Any?).toString()
}
/**
 * Append helpers change the receiver builder in place and return its full text, so a second call
 * repeats the tail after the first.
 */
inline fun StringBuilder.appendFloatChar(start: Float, end: Char): String {
    append(start)
    append(end)
    return toString()
}
inline fun StringBuilder.appendIntChar(dp: Int, char: Char): String {
    append(dp)
    append(char)
    return toString()
}
inline fun StringBuilder.appendIntString(int: Int, sectionAppearanceScore: String?): String {
    append(int)
    append(sectionAppearanceScore)
    return toString()
}
inline fun StringBuilder.appendStringChar(string2: String?, char: Char): String {
    append(string2)
    append(char)
    return toString()
}
inline fun StringBuilder.appendTwoStrings(string2: String?, string3: String?): String {
    append(string2)
    append(string3)
    return toString()
}
/**
 * Returns the builder rather than a string so callers can keep appending: ("n=", 3, "!") holds
 * "n=3!".
 */
inline fun newBuilderIntString(sectionAppearanceScore: String, aspectAmount: Int, suffix: String?): StringBuilder {
    return StringBuilder(sectionAppearanceScore).append(aspectAmount).append(suffix)
}
/**
 * Always returns a new builder despite the nullable type: context followed by the four strings,
 * each null appended as "null".
 */
fun newBuilderFourStrings(
    context: String,
    tag1: String?,
    tag2: String?,
    tag3: String?,
    string5: String?,
): StringBuilder? {
    return StringBuilder(context).append(tag1).append(tag2).append(tag3).append(string5)
}
