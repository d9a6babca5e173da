/*
 * Static view helpers: a recursive check for a running layout transition anywhere in a view tree,
 * and one shared MATCH_PARENT layout params object with zero margins.
 */
package app.view;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {
    /**
     * Determines whether a view has a running LayoutTransition, checking the view and its
     * descendants for a running transition.
     */
    public static boolean hasRunningLayoutTransition(View view) {
        // Plain views have no layout transition, which ends the recursion.
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) view;
        LayoutTransition layoutTransition = parent.getLayoutTransition();
        if (layoutTransition != null) {
            // Only a transition that is changing layout counts; one that is merely attached does
            // not.
            if (layoutTransition.isChangingLayout()) {
                return true;
            }
        }
        int childCount = parent.getChildCount();
        // Children are searched depth first, and the search stops at the first running transition.
        for (int index = 0; index < childCount; index++) {
            if (hasRunningLayoutTransition(parent.getChildAt(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One static instance is shared by every caller, so a change to it affects all users.
     */
    public static final ViewGroup.MarginLayoutParams zeroMargins =
            new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static {
        zeroMargins.setMargins(0, 0, 0, 0);
    }
}
