package util001.framework.init

/** Constants for the storage select and terms of service screens. */
object StringTable {
    const val extraCallerKey = BA.jA
    /** File suffix of the bundled HTML pages. */
    const val pageSuffix = ".html"
}
