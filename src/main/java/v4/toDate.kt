package v4

/** The time (epoch ms) as the one date argument of a date template. */
fun Long.toDate(): List<Long?> = listOf(this)
