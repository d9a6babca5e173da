/*
 * Concrete MessageLog that adds no behavior of its own.
 */
package app.data

import android.content.Context

class DefaultMessageLog(context: Context, records: MessageLog.RecordSource?) :
    MessageLog(context, records)
