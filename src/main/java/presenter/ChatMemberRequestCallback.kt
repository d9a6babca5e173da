package presenter

import app.dto.AddressBookCharacter2
import app.schedule.ChatMembersPresenter

/** After a member has been removed from the group rid: drops it from the listed members. */
class ChatMemberRequestCallback(
    private val presenter: ChatMembersPresenter,
    private val member: AddressBookCharacter2,
    private val rid: String,
) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        presenter.memberCids.remove(member.cid)
        presenter.view.setTags(presenter.memberCids)
        presenter.view.hideLoading()
    }
}
