package ui.backprogress;

import android.view.View;

public final class PlaceholderBackAnimator extends BaseBackProgressAnimator<View>
{
	/**
	 * Passes the animated view to the base constructor, which reads its theme's motion values.
	 */
	protected PlaceholderBackAnimator(View view) {
		super(view);
	}
}
