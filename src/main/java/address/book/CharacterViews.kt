/*
 * Builds the views for the character and address-book screens: it fetches one chat room from
 * Firestore and stores it locally, loads character face images and a messenger icon, and fills a
 * face-and-name pair. Face URLs in loadCharacterFace and bindCharacterView come from the same
 * template: the game string is tried first, the plain string is the fallback, and the portrait and
 * the stored image update time are formatted into it. Null addresses and unmatched icon codes fall
 * back to the noimage_square drawable.
 */
package address.book

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.character.CharacterRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.squareup.picasso.Picasso
import database.AppRepositories
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import app.activity.SightDataCache
import app.error.MessengerIcon

object CharacterViews {
    /**
     * チャットルームを取得してローカルに保存する.
     */
    fun openChatRoom(rid: String, done: (() -> Unit)?) {
        // The room is read under the current user's own character document, so myCharacterId must
        // be set before this is called.
        val sid = SightApplication.instance.myCharacterId
        val db = FirebaseProvider.getFirestore()
        FirebaseProvider.getFirestore().enableNetwork()
        val ref = db.collection("characters").document(sid).collection("chatrooms").document(rid)

        ref.get().addOnSuccessListener(OnSuccessListener { doc ->
            val fs = try { doc.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS) } catch (e: Exception) {
                e.message
                // On a parse failure, as on a null result, the method returns without saving
                // anything and without invoking done.
                return@OnSuccessListener
            } ?: return@OnSuccessListener

            val dto = fs.toDto()
            val repositories = AppRepositories.getInstance()
            // The chat room is stored before the room id is recorded and before done runs, so the
            // callback sees both writes.
            repositories.getDatabase().firestoreChatRoomDao().insertRelations(listOf(dto))

            CharacterRepository().insertEntries(listOf(rid))
            done?.invoke()
        })
    }

    /**
     * キャラクターのフェイス画像を読み込む.
     */
    fun loadCharacterFace(context: Context, view: ImageView, address: AddressBookCharacter?) {
        // A null address clears the view to the placeholder, so a recycled view never keeps the
        // previous character's face.
        if (address == null) {
            view.setImageResource(R.drawable.noimage_square)
            return
        }
        // ブロックやブラックリストならデフォ画像だけ読ませる
        if (address.isBlockedOrBlackList) {
            view.setImageResource(R.drawable.noimage_square)
            return
        }
        // フェイス画像のURL
        val portrait = address.portrait
        // An empty game string falls through to the plain string with the same key.
        var path = SightDataCache.getGameString("IMG_CHARACTER_FACE").ifEmpty { SightDataCache.getString("IMG_CHARACTER_FACE") }
        // Because the update time is part of the formatted path, the URL changes whenever that
        // stored time changes.
        path = ResourceUtil.ResourceHelper.formatString(context, path, listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
        // 読み込み
        ImageUtil.loadCharacterImage(view, path)
    }

    /**
     * メッセンジャーアイコンを設定する.
     */
    fun setMessengerIcon(context: Context, view: ImageView, code: Int) {
        // マスターデータから最後に一致したアイコンを取得する
        val icon : MessengerIcon = SightDataCache.getGroups().orEmpty().lastOrNull { it.id == code } ?: run {
            view.setImageResource(R.drawable.noimage_square)
            return
        }
        // Attrからidを取得する
        val resourceId = ResourceUtil.ResourceHelper.getAttrId(context, icon.attrName)

        // The icon's attribute name is resolved against the given context's theme, so the result
        // can differ between themes.
        view.setImageResource(resourceId)
    }

    /**
     * フェイス画像と名前を一括して読み込む.
     */
    fun bindCharacterView(context: Context, name: TextView, image: ImageView, address: AddressBookCharacter?) {
        // This early return leaves the name TextView unchanged. Unlike loadCharacterFace, there is
        // no block or blacklist check here.
        if (address == null) {
            image.setImageResource(R.drawable.noimage_square)
            return
        }
        // フェイス画像のURL
        val portrait = address.portrait
        var path = SightDataCache.getGameString("IMG_CHARACTER_FACE").ifEmpty { SightDataCache.getString("IMG_CHARACTER_FACE") }
        path = ResourceUtil.ResourceHelper.formatString(context, path, listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
        val placeholder: Int? = R.drawable.noimage_square
        val resId = placeholder ?: R.drawable.common_null
        // 読み込み
        try {
            // The error callback retries once with a plain request that has no callback, so there
            // is no further retry after that.
            Picasso.get()
                .load(path)
                .priority(Picasso.Priority.HIGH)
                .placeholder(resId)
                .into(image, ImageUtil.Companion.ImageCallback({}, {
                    // 失敗時はもう一度読み込む
                    Picasso.get().load(path).placeholder(resId).into(image)
                }))
        } catch (e: Exception) {
            // 読み込みエラー時はプレースホルダーを表示
            image.setImageResource(resId)
        }

        // 名前
        name.text = address.characterName
    }
}
