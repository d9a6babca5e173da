/*
 * Shows the report button and its area on the fragment's binding, and wires the button to a
 * ClickDispatcher for the target id; does nothing once the binding is gone.
 */
package app.ui

import android.view.View
import app.adapter.ClickDispatcher

class ReportButtonRevealer(private val wallpaperFragment: CharacterActions, private val targetId: String) : () -> Unit {
    override fun invoke() {
        val binding = wallpaperFragment.binding ?: return

        // 通報ボタンを表示
        val reportButton = binding.reportButton
        reportButton.visibility = View.VISIBLE
        binding.reportArea.visibility = View.VISIBLE
        reportButton.setOnClickListener(ClickDispatcher(5, wallpaperFragment, targetId))
    }
}
