/*
 * Holds the one image view of an icon layout as iconImage, with no observable fields and no layout
 * variables.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractIconBinding
  extends ViewDataBinding
{
  public static final int NO_VARIABLES = 0;
  public final ImageView iconImage;
  
  public AbstractIconBinding(Object bindingComponent, View root, ImageView iconImage)
  {
    super(bindingComponent, root, 0);
    this.iconImage = iconImage;
  }
}
