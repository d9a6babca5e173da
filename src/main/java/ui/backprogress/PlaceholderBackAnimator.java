package ui.backprogress;

import android.view.View;

public final class PlaceholderBackAnimator extends BaseBackProgressAnimator<View>
{
	/**
	 * Passes null as the animated view to the base constructor.
	 */
	protected PlaceholderBackAnimator() {
		super(null);
	}
}
