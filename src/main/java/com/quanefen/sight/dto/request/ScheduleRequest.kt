/*
 * Data classes used as the bodies of the schedule create and update calls.
 */
package com.quanefen.sight.dto.request

import app.model.ListingModel

/**
 * Holds no state; it only groups the schedule request bodies.
 */
class ScheduleRequest {

    /**
     * The schedule entries, repeat settings and reminder are nested objects carried as given.
     */
    data class CreateSchedules(
        val title: String,
        val repeatType: Int,
        val description: String,
        val cidList: List<String>,
        val schedule: List<ListingModel.ScheduleEntry>,
        val repeatSetting: ListingModel.RepeatSettings,
        val reminder: ListingModel.Reminder,
    )

    /**
     * All changed entries are sent together under entries.
     */
    data class UpdateSchedulesEntry(
        val entries: List<ListingModel.Mode>,
    )
}
