/*
 * Gathers stateless static helpers for the UI layer: density-based conversions between dp, sp and
 * px, integer-code lookups yielding characters, widths or names, thin wrappers over Room, SQLite
 * and RecyclerView calls, and a weight modifier factory. No shared fields exist, so calls need no
 * order. The Supplier side only throws.
 */
package app.ui2;

import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import geometry.SizeConstants;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import layouts.Weight;
import modifiers.WeightResult;
import java.util.function.Supplier;
import androidx.room.util.TableInfo;
import sizing.Sizes;
import androidx.sqlite.db.SupportSQLiteDatabase;
import tracking.Tracked;
import tracking.Tracker;
import unit.Density;
import unit.DpSizeConstants;
import unit.TextUnit;
import unit.TextUnitType;
import util.CursorUtil;

import java.util.HashMap;
import java.util.HashSet;

public final class AppUtils implements Supplier {
    public AppUtils() {
    }

    public static int roundToPx(Density density, float dp) {
        // Infinite results of either sign become Integer.MAX_VALUE instead of reaching the
        // rounding call.
        float f = density.toPx(dp);
        return !Float.isInfinite(f) ? CursorUtil.roundToInt(f) : Integer.MAX_VALUE;
    }

    public static float spToPx(long sp, Density density) {
        // 4294967296L is the Sp unit type
        if (!TextUnitType.areEqual(TextUnit.getType(sp), 4294967296L)) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        // Multiplies the value by font scale, then by density: 14sp at font scale 1.5 and density
        // 2 gives 42px.
        float value = TextUnit.getValue(sp);
        float scaled = density.getFontScale() * value;
        return density.getDensity() * scaled;
    }

    public static long toSize(long dpSize, Density density) {
        // Unspecified input maps to the unspecified Size; otherwise each half is read as float
        // bits, converted with toPx and repacked by Sizes.of.
        int marker = DpSizeConstants.marker;
        long unspecified = DpSizeConstants.UNSPECIFIED;
        if (dpSize == unspecified) {
            int sizeMarker = SizeConstants.marker;
            return SizeConstants.UNSPECIFIED;
        }
        if (dpSize == unspecified) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        // width is packed in the high 32 bits, height in the low 32 bits
        float width = density.toPx(Float.intBitsToFloat((int) (dpSize >> 32)));
        if (dpSize == unspecified) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        return Sizes.of(width, density.toPx(Float.intBitsToFloat((int) (dpSize & 0xffffffffL))));
    }

    public static long pxToSp(Density density, float f) {
        // Divides by font scale only, not density: 30 at font scale 1.5 gives 20, tagged with the
        // Sp type that spToPx checks.
        return CursorUtil.pack(4294967296L, f / density.getFontScale());
    }

    public static void record(Tracker tracker, Tracked tracked) {
        tracker.record(tracked, 1);
    }

    public static int remapCode(int i) {
        // Rotates 1 to 3, 2 to 1 and 3 to 2; other codes throw NullPointerException.
        switch (i) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                throw null;
        }
    }

    public static char openingBracket(int i) {
        // Codes 1 and 3 give a brace, 2 and 4 a square bracket, matching closingBracket code for
        // code.
        switch (i) {
            case 1:
                return '{';
            case 2:
                return '[';
            case 3:
                return '{';
            case 4:
                return '[';
            default:
                throw null;
        }
    }

    public static char closingBracket(int i) {
        switch (i) {
            case 1:
                return '}';
            case 2:
                return ']';
            case 3:
                return '}';
            case 4:
                return ']';
            default:
                throw null;
        }
    }

    public static int mapWidthCode(int i) {
        switch (i) {
            case 1:
                return 96;
            case 2:
                return 384;
            case 3:
                return -1;
            default:
                throw null;
        }
    }

    public static int mapWidthCodeAlt(int code) {
        // Differs from mapWidthCode only for code 2, giving 512 instead of 384.
        switch (code) {
            case 1: return 96;
            case 2: return 512;
            case 3: return -1;
            default: throw null;
        }
    }

    public static int hashStep(float value, int offset, int multiplier) {
        // Adds offset to the raw float bits, then multiplies with int wraparound: 1.0f has bits
        // 1065353216, so offset 0 and multiplier 31 give -1333788672.
        return (Float.floatToIntBits(value) + offset) * multiplier;
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static HashSet putColumn(HashMap handler, String modId, TableInfo.Column key, int count) {
        // Replaces any earlier entry under modId and returns an unrelated empty set sized for
        // count; a negative count throws.
        handler.put(modId, key);
        return new HashSet(count);
    }

    public static void setLinearLayoutManager(int layoutStyle, RecyclerView route) {
        // Orientation comes from layoutStyle; reverse layout is off and any existing manager is
        // replaced.
        route.setLayoutManager(new LinearLayoutManager(route.getContext(), layoutStyle, false));
    }

    public static void execAll(SupportSQLiteDatabase db, String row, String value, String stmt, String batch) {
        // Runs in argument order with no transaction; a throwing statement skips the rest.
        db.execSQL(row);
        db.execSQL(value);
        db.execSQL(stmt);
        db.execSQL(batch);
    }

    public static void fail(Object obj, int tableId, int lineNumber, int type) {
        // Always throws NullPointerException, whatever the arguments.
        throw null;
    }

    public static String statusName(int i) {
        // Unknown codes here and in the two lookups below return the text "null", not a null
        // reference.
        switch (i) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }

    public static String backoffPolicyName(int i) {
        switch (i) {
            case 1:
                return "EXPONENTIAL";
            case 2:
                return "LINEAR";
            default:
                return "null";
        }
    }

    public static String protocolName(int i) {
        switch (i) {
            case 1:
                return "TLS";
            case 2:
                return "PLAINTEXT";
            default:
                return "null";
        }
    }

    public static WeightResult weight() {
        // Returns a new Weight(true) on each call; the check concerns only the fixed weight 1.0.
        double d = 1.0F;
        if (!(d > 0.0)) {
            throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString());
        }
        Function1<InspectorInfo, Unit> noInspectorInfo = InspectableValueKt.getNoInspectorInfo();
        return new Weight(true);
    }

    @Override
    public Object get() {
        // Every call throws IllegalStateException.
        throw new IllegalStateException();
    }
}
