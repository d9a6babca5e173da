/*
 * Shows a full-screen dialog that loads the image named by the "imageUrl" argument with Picasso
 * and reveals the menu button only after that load succeeds; a failed load shows a toast and
 * dismisses the dialog. The menu popup, the overlay and the close button hand their clicks to
 * dispatcher objects built from this fragment or the popup plus an integer code. Saving runs
 * through savePortrait, either when called directly or after a permission result with request code
 * 1 whose first grant is 0. savePortrait reads imageUrl, so it depends on onViewCreated having
 * stored the argument first.
 */
package app.ui

import address.book.saveImage
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.dispatch.ActionDispatcher
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.ui2.CharacterDetailPopup
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import util001.framework.init.BA

// 职责：fragment_character_portrait.xml 对应的 Fragment。全屏图片弹窗：
//   - 显示角色头像，加载成功后显示菜单按钮
//   - 可保存头像图片
//
// 调用方参数：
//   - "imageUrl" —— 要展示的头像 URL
public class PortraitDialogFragment : DialogFragment() {

    lateinit var dialogView: View
    private var imageUrl: String = ""

    companion object {
        const val DEFAULT_STYLE = 0
    }

    // 以 URL 中的文件名加时间戳作为保存名，保存结果通过主线程提示
    fun savePortrait() {
        // If the fragment has no context, nothing is saved and no toast appears.
        val context = getContext() ?: return
        // The handler is bound to the main looper, so the toast is shown on the main thread
        // whichever thread runs the saveImage callback.
        val handler = Handler(Looper.getMainLooper())
        // The URL must contain a "." after the last BA.SA, or substring throws.
        val name = imageUrl.substring(imageUrl.lastIndexOf(BA.SA) + 1, imageUrl.lastIndexOf("."))
        // For example, a name of "face" becomes "face_" followed by the current millisecond time,
        // so repeated saves get distinct names.
        val saveName = name + "_" + System.currentTimeMillis()
        saveImage(context, imageUrl, saveName, "jpg") { result: Int? ->
            var messageKey = "popup_message_save_error"
            // Any other result, including null, keeps the save-error key.
            if (result == 0) {
                messageKey = "popup_message_image_download"
            } else if (result == 3) {
                messageKey = "popup_message_storage_full"
            }
            handler.post { ToastUtil.showFormattedToast(messageKey, 0, null) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 全屏对话框样式
        setStyle(DEFAULT_STYLE, R.style.CustomDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_character_portrait, container, false)
    }

    // 收到授权结果：requestCode 为 1 且首项已授权时保存头像
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled. An empty grant array or a first result other than 0
        // (PERMISSION_GRANTED) leaves the portrait unsaved.
        if (requestCode != 1) return
        if (grantResults.isEmpty()) return
        if (grantResults[0] != 0) return
        savePortrait()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView = view
        // A missing argument becomes an empty string, which skips loading, so the menu button is
        // never set up, while the overlay and close button are still wired.
        imageUrl = arguments?.getString("imageUrl") ?: ""
        if (imageUrl.isNotEmpty()) {
            val imageView: ImageView = view.findViewById(R.id.img_character)
            Picasso.get().load(imageUrl).into(imageView, object : Callback {
                override fun onError(e: Exception?) {
                    ToastUtil.showFormattedToast("blank_message_portrait", 0, null)
                    dismiss()
                }

                override fun onSuccess() {
                    // dialogView is the view stored at the top of onViewCreated, so it is
                    // initialised before the load can finish.
                    val menuButton: QUANEFENAppIcon = dialogView.findViewById(R.id.btn_menu)
                    menuButton.setVisibility(View.VISIBLE)
                    val popup = CharacterDetailPopup(context, menuButton)
                    popup.setOnMenuItemClickListener(ActionDispatcher(this@PortraitDialogFragment, 22))
                    menuButton.setOnClickListener(ViewClickDispatcher(popup, 17))
                }
            })
        }
        // The overlay uses ViewClickDispatcher with code 16, while the close button uses
        // ClickDispatcher with code 17.
        view.findViewById<View>(R.id.view_overlay).setOnClickListener(ViewClickDispatcher(this, 16))
        val closeButton: QUANEFENAppIcon = view.findViewById(R.id.btn_close)
        closeButton.setOnClickListener(ClickDispatcher(this, 17))
    }
}
