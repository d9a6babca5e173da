package w

/** Cross-axis alignment of the children of a flex layout. */
interface FlexAlignment
