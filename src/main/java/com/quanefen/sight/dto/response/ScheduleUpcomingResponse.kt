/*
 * Pairs an upcoming schedule with a waiting-reply count, and defaults let it be built without
 * arguments.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class ScheduleUpcomingResponse(

  @JsonName("schedule")
  var schedule: ScheduleUpcoming = ScheduleUpcoming(),

  @JsonName("waitingReplyCount")
  var waitingReplyCount: Int = 0,

  ) : Serializable
