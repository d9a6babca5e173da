package presenter

/** The fellowship recruiting screen's search, done by its presenter. */
typealias RecruitmentSearcher = app.schedule.FellowshipRecruitingPresenter
