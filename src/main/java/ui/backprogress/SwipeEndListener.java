/*
 * When an animation ends, clears the owner view's horizontal translation and reapplies a zero
 * offset for the stored edge and swipe direction.
 */
package ui.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SwipeEndListener extends AnimatorListenerAdapter
{
	public final int edge;
	public final BaseListAdapter owner;
	public final boolean leftSwipe;

	/**
	 * The edge and the direction are fixed at creation and passed unchanged to applyOffset.
	 */
	public SwipeEndListener(BaseListAdapter paramBaseListAdapter, boolean paramBoolean, int paramInt)
	{
		this.owner = paramBaseListAdapter;
		this.leftSwipe = paramBoolean;
		this.edge = paramInt;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator)
	{
		BaseListAdapter localBaseListAdapter = this.owner;
		localBaseListAdapter.view.setTranslationX(0.0F);
		localBaseListAdapter.applyOffset(0.0F, this.edge, this.leftSwipe);
	}
}
