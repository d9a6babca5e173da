/*
 * Base fragment that previews a widget layout: ArgsFactory.putArguments stores the layout id, name
 * and position, and onViewCreated inflates that layout and lets the subclass bind it through
 * bindItemView. It then overwrites the character and world texts with placeholders and adds the
 * layout to the preview container under the name. The companion and setItemCount set icons and
 * counts inside a child view found by id.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.WidgetPreviewBinding
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

abstract class WidgetPreviewFragment : Fragment() {

    private var binding: WidgetPreviewBinding? = null

    companion object {

        /** アイコン画像の設定 */
        @JvmStatic
        fun View.setIconResource(layoutId: Int, iconResId: Int) {
            findViewById<View>(layoutId).findViewById<ImageView>(R.id.img_icon)?.apply {
                setImageResource(iconResId)
            }
        }

        @JvmStatic
        @JvmName("setIconResourceOf")
        fun setIconResource(layout: View, layoutId: Int, iconResId: Int) = layout.setIconResource(layoutId, iconResId)
    }

    abstract fun bindItemView(layout: View, position: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WidgetPreviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments yield id 0, an empty name and position 0, so putArguments must run
        // before the fragment is shown.
        val layoutId: Int = arguments?.getInt("layout_id") ?: 0
        val layoutName: String = arguments?.getString("layout_name") ?: ""
        val layoutPosition: Int = arguments?.getInt("position") ?: 0

        val container = binding!!.previewContainer
        val layout = LayoutInflater.from(context).inflate(layoutId, view as ViewGroup, false)
        // Runs before the placeholder texts are set, so any character or world text the subclass
        // writes here is overwritten.
        bindItemView(layout, layoutPosition)

        // プレビュー用のプレースホルダーテキスト
        layout.findViewById<TextView>(R.id.txt_character)?.text =
            ResourceUtil.ResourceHelper.formatString(context, "common_placeholder_character", null)
        layout.findViewById<TextView>(R.id.txt_home_world)?.text =
            ResourceUtil.ResourceHelper.formatString(context, "common_placeholder_world", null)

        container.addView(layout)
        binding!!.nameText.text = layoutName
    }

    // アイテム数のセットアップ
    fun setItemCount(layout: View, layoutId: Int, countId: Int, count: Int) {
        // A count of 0 or more is formatted by CountFormatter and inserted into the
        // format_item_count_number template; a negative count uses BA.uninitializedParam instead.
        val itemCount = if (count >= 0) {
            ResourceUtil.ResourceHelper.formatString(context, "format_item_count_number", listOf(CountFormatter.format(count)))
        } else BA.uninitializedParam
        layout.findViewById<View>(layoutId).findViewById<TextView>(countId)?.run {
            text = itemCount
        }
    }

    object ArgsFactory {

        /** プレビュー表示用の引数を設定する */
        @JvmStatic
        fun WidgetPreviewFragment.putArguments(id: Int, name: String?, position: Int) {
            // Replaces any existing arguments bundle entirely.
            val arguments = Bundle().apply {
                putInt("layout_id", id)
                putString("layout_name", name)
                putInt("position", position)
            }
            this.arguments = arguments
        }
    }
}
