/*
 * Holds the views of a search layout: a text input, a frame for content, a scroll view for results
 * and a text for the empty case, arranged in top, card and bottom layouts under a constraint root.
 * A concrete subclass resolves each view and passes it here in constructor order. The fields are
 * final, so the view set cannot change after construction.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

public abstract class AbstractSearchBinding
  extends ViewDataBinding
{
  public static final int NO_VARIABLES = 0;
  public final LinearLayout topLayout;
  public final RoundedCornersLinearLayout cardLayout;
  public final ConstraintLayout rootLayout;
  public final EditText searchInput;
  public final FrameLayout contentFrame;
  public final LinearLayout bottomLayout;
  public final NestedScrollView resultScrollView;
  public final QUANEFENTextView emptyText;
  
  /**
   * Arguments are matched by position. topLayout and bottomLayout are both LinearLayout, so
   * swapping them still compiles but wires each field to the wrong view.
   */
  public AbstractSearchBinding(Object bindingComponent, View root, LinearLayout topLayout, RoundedCornersLinearLayout cardLayout, ConstraintLayout rootLayout, EditText searchInput, FrameLayout contentFrame, LinearLayout bottomLayout, NestedScrollView resultScrollView, QUANEFENTextView emptyText)
  {
    super(bindingComponent, root, 0);
    this.topLayout = topLayout;
    this.cardLayout = cardLayout;
    this.rootLayout = rootLayout;
    this.searchInput = searchInput;
    this.contentFrame = contentFrame;
    this.bottomLayout = bottomLayout;
    this.resultScrollView = resultScrollView;
    this.emptyText = emptyText;
  }
}
