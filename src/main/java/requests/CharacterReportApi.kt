package requests

/** Provider for character reports; callers create the shared instance on first use. */
class CharacterReportApi : ApiClient() {
    companion object {
        @Volatile
        var instance: CharacterReportApi? = null
    }
}
