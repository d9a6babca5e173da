package app.error

/** A sight.sqlite table that SightDataCache keeps loaded; it is dropped with the other caches. */
class SightTable
