/*
 * Exposes the views of one alarm row as public final fields, so a caller such as a list adapter
 * can fill them directly. The inflate method does not go through DataBindingUtil. It inflates the
 * row layout with the given LayoutInflater and constructs AlarmInfoBinding itself, which resolves
 * the views and calls this constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public abstract class AbstractAlarmInfoBinding
  extends ViewDataBinding
{
  public static final int NO_VARIABLES = 0;
  public final ImageView categoryImage;
  public final QUANEFENAppIcon cautionIcon;
  public final QUANEFENAppIcon repeatIcon;
  public final Switch alarmSwitch;
  public final QUANEFENTextView ampmText;
  public final QUANEFENTextView nameText;
  public final TextView reminderText;
  public final QUANEFENTextView timeText;
  public final QUANEFENTextView timezoneText;
  
  public AbstractAlarmInfoBinding(Object bindingComponent, View root, ImageView categoryImage, QUANEFENAppIcon cautionIcon, QUANEFENAppIcon repeatIcon, Switch alarmSwitch, QUANEFENTextView ampmText, QUANEFENTextView nameText, TextView reminderText, QUANEFENTextView timeText, QUANEFENTextView timezoneText)
  {
    // Zero observable fields, which matches the absence of layout variables.
    super(bindingComponent, root, 0);
    this.categoryImage = categoryImage;
    this.cautionIcon = cautionIcon;
    this.repeatIcon = repeatIcon;
    this.alarmSwitch = alarmSwitch;
    this.ampmText = ampmText;
    this.nameText = nameText;
    this.reminderText = reminderText;
    this.timeText = timeText;
    this.timezoneText = timezoneText;
  }

  /** Inflates R.layout.row_eorzea_alarm and binds its views. */
  public static AbstractAlarmInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // The binding component is null here, not the default one. When attachToParent is true,
    // LayoutInflater returns the parent instead of the row, and that parent becomes the binding's
    // root.
    return new AlarmInfoBinding(null, inflater.inflate(R.layout.row_eorzea_alarm, parent, attachToParent));
  }
}
