package com.quanefen.sight.dto.request

import app.model.ListingModel

/** Bodies that create or change a schedule together with where it is shared. */
class ScheduleWriteRequest {

    /** A new schedule (and its repeat dates); share is null when it is not shared. */
    data class Create(
        val title: String,
        val repeatType: Int,
        val description: String,
        val cidList: List<String>,
        val schedule: List<ListingModel.ScheduleEntry>,
        val repeatSetting: ListingModel.RepeatSettings?,
        val share: ListingModel.Mode?,
    )

    /** A new schedule as the settings form sends it; target is null when it is not shared. */
    data class Post(
        val title: String,
        val description: String,
        val date: String,
        val duration: Int,
        val time: String,
        val cidList: List<String?>,
        val isPrivate: Boolean,
        val isNotifyCharacter: Boolean,
        val schedule: List<ListingModel.ScheduleEntry>,
        val repeatSetting: ListingModel.RepeatSettings?,
        val share: ListingModel.ScheduleTarget?,
    )

    /** New values for schedule sid of the series parentSid. */
    data class Update(
        val parentSid: String,
        val title: String,
        val repeatType: Int,
        val description: String,
        val cidList: List<String>,
        val holiday: Boolean,
        val weekend: Boolean,
        val schedule: List<ListingModel.ScheduleEntry>,
        val repeatSetting: ListingModel.RepeatSettings?,
        val share: ListingModel.Mode?,
    )
}
