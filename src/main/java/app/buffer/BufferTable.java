package app.buffer;

import java.nio.ByteBuffer;

import v4.StringUtils;

/**
 * Holds a position in a ByteBuffer plus the bounds of the vtable for that position; the fields
 * stay zero until __init is called with a non-null buffer.
 */
public class BufferTable {

    public ByteBuffer bb;
    public int bb_pos;
    public int vtable_start;
    public int vtable_size;
    
    public BufferTable()
    {
        // Create the shared StringUtils instance on first use.
        if(!( StringUtils.instance!=null ))StringUtils.instance = new StringUtils();
    }
    
    // Reads the vtable entry at the given offset; 0 when the offset lies past the vtable.
    public final int __offset(int vtableOffset) {
        int vtable = vtable_start;
        return vtableOffset < vtable_size ? bb.getShort(vtable + vtableOffset) : 0;
    }
    
    /**
     * A null buffer resets every position to zero, so __offset then always returns 0.
     */
    public final void __init(int _i, ByteBuffer _bb) {
        bb = _bb;
        if (_bb == null) {
            bb_pos = 0;
            vtable_start = 0;
            vtable_size = 0;
            return;
        }
        bb_pos = _i;
        // The int stored at bb_pos is a signed distance back to the vtable; for example, bb_pos
        // 100 holding 12 puts the vtable at 88.
        vtable_start = bb_pos - bb.getInt(bb_pos);
        vtable_size = bb.getShort(vtable_start);
    }

}
