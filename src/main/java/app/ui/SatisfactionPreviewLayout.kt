/*
 * Sizes a satisfaction widget preview item by a layout state and fills it with fixed sample
 * content. The state picks a fixed dp size, which is converted to pixels and centered through
 * FrameLayout parameters. Then the NPC image, sample name and trust row are set.
 */
package app.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 満足度Widgetのプレビュー用Fragment
 */
class SatisfactionPreviewLayout : WidgetPreviewFragment() {
    companion object {
        /**
         * State 0, the 160 by 200 dp layout.
         */
        const val DEFAULT_STATE: Int = 0
    }

    override fun bindItemView(view: View, state: Int) {
        val metrics = resources.displayMetrics

        // レイアウトに基づく補正
        val layoutParams = FrameLayout.LayoutParams(view.layoutParams)
        val width: Int
        val height: Int
        when (state) {
            0 -> {
                // Example: at density 2.0, 160 dp becomes 320 px and 200 dp becomes 400 px; toInt
                // truncates fractions.
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, metrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
            }

            1 -> {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, metrics).toInt()
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, metrics).toInt()
            }

            else -> {
                // Any other state keeps the size the view already had.
                width = layoutParams.width
                height = layoutParams.height
            }
        }
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams

        // プレビュー用の固定画像とテキストを設定
        val imgNpc = view.findViewById<ImageView>(R.id.img_npc)
        // Each lookup is null-safe, so a layout lacking one of these views still binds.
        imgNpc?.setImageResource(R.drawable.widget_satisfaction_npc)

        val nameView = view.findViewById<TextView>(R.id.txt_npc_name)
        nameView?.setText(R.string.widget_satisfaction_preview_npc)

        val trustLayout = view.findViewById<LinearLayout>(R.id.view_satisfaction_trust)
        trustLayout?.visibility = View.VISIBLE
    }
}
