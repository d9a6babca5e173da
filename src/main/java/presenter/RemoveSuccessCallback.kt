package presenter

/** After a schedule is removed: drops its alarm and takes it off the list and the calendar. */
typealias RemoveSuccessCallback = app.schedule.DeleteScheduleAction
