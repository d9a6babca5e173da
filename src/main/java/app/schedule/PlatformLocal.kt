package app.schedule

import address.book.ScheduleListener

/**
 * Button of the dialog for startup images that could not be had: the boot goes on without them.
 */
class PlatformLocal(private val host: BasePresenter) : ScheduleListener {
    override fun onChanged() {
        host.proceed()
    }

    override fun onReset() {
        host.proceed()
    }

    override fun onCleared() {
        host.proceed()
    }
}
