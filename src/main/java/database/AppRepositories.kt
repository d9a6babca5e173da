package database

/** The holder of the app's Room database (app.data.AppContainer). */
object AppRepositories {
    @JvmStatic
    fun getInstance(): app.data.AppContainer = app.data.AppContainer.getInstance()
}
