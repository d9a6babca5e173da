/*
 * Runs after a removal completes. It updates the stored note record for the removed character,
 * drops its cid from the presenter's member list, redraws the view's tags from that list and hides
 * loading.
 */
package app.schedule

import app.dto.AddressBookCharacter2

/**
 * 削除完了時の処理クラス
 */
class FcChatRoomRemoveHandler : (Void?) -> Unit {

    private val presenter: ChatMembersPresenter

    private val character: AddressBookCharacter2

    private val characterId: String

    constructor(presenter: ChatMembersPresenter, character: AddressBookCharacter2,
                characterId: String) {
        this.presenter = presenter
        this.character = character
        this.characterId = characterId
    }

    override fun invoke(p1: Void?) {
        // The stored update runs before the list changes. It uses the removed cid, the
        // constructor's characterId and the current character ID.
        presenter.selection.getNoteDao().updateMaintenance(character.cid, characterId,
            presenter.selection.currentCharacterId())
        presenter.memberCids.remove(character.cid)
        presenter.view.setTags(presenter.memberCids)
        presenter.view.hideLoading()
    }
}
