package app.schedule

import address.book.ScheduleListener

/**
 * 아이템 가방 콜백 어댑터.
 *
 * 변경 알림을 받아 Presenter의 collectBagItems()를 호출한다.
 *
 * @param owner 알림을 전달받을 Presenter
 */
class ServiceCallbackAdapter(
    private val owner: ItemMarketListingPresenter
) : ScheduleListener {

    override fun onReset() {
        owner.collectBagItems()
    }

    /**
     * Clearing does not re-collect bag items; only reset and change do.
     */
    override fun onCleared() {
    }

    override fun onChanged() {
        owner.collectBagItems()
    }
}
