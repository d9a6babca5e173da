package android.support.v4.media

/** The shadow style a StyledTextPaint may carry; nothing reads one yet. */
class a_2
