package sb

/** Main-axis arrangement of the children of a flex layout. */
interface FlexArrangement
