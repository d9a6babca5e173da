package app.repository

import sntp.SntpClient

/** Source of the server clock: the NTP time samples the clock screens and alarms work from. */
class ClockRepository : SntpClient()
