package app.schedule

/** The schedule list's presenter, under the name its callbacks here use. */
typealias SchedulePresenter2 = presenter.SchedulePresenter
