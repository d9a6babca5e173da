package presenter

/** A failed removal is shown as the list's error, with a retry. */
typealias RemoveErrorCallback = app.schedule.ErrorHandler
