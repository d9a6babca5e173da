/*
 * Holds typed references to the views of the alarm edit screen, which a concrete subclass resolves
 * from the inflated layout and passes in. Each view field is final and is assigned only in the
 * constructor, so the set of views is fixed for the life of the binding. The static inflate method
 * is the usual entry point: DataBindingUtil inflates the layout and creates the concrete binding,
 * and that runs this constructor. No observable fields are tracked, as the zero passed to the
 * superclass shows.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.TextInput;

/**
 * Abstract because the concrete subclass supplies executeBindings and the other binding hooks,
 * while callers work with this type and its public view fields.
 */
public abstract class AbstractAlarmEditBinding
  extends ViewDataBinding
{
  /**
   * Count of layout variables this binding exposes, which is zero here.
   */
  public static final int NO_VARIABLES = 0;
  public final Switch activeSwitch;
  public final RoundedCornersLinearLayout deleteLayout;
  public final Button saveButton;
  public final ExpandableGridView categoryGrid;
  public final ImageView categoryImage;
  public final Switch repeatSwitch;
  public final NestedScrollView scrollView;
  public final LinearLayout categorySelector;
  public final LinearLayout soundSelector;
  public final Spinner minutesBeforeSpinner;
  public final QUANEFENTextView alarmAmPmText;
  public final TextView serverTimeWarningText;
  public final QUANEFENTextView alarmTimeText;
  public final QUANEFENTextView baseTimeEtText;
  public final QUANEFENTextView baseTimeLocalText;
  public final QUANEFENTextView baseTimeStText;
  public final QUANEFENTextView categoryNameText;
  public final QUANEFENTextView debugText;
  public final TextInput descriptionInput;
  public final QUANEFENTextView repeatTypeText;
  public final TextView soundNameText;
  public final RoundedCornersLinearLayout serverTimeWarningLayout;
  public final RoundedCornersLinearLayout alarmTimeLayout;
  
  /**
   * Arguments are matched by position only. Several neighbours share a type: two Switch, runs of
   * QUANEFENTextView, and two RoundedCornersLinearLayout at the end. Reordering therefore still
   * compiles but wires views to the wrong fields, so the call in AlarmEditBinding must change in
   * step.
   */
  public AbstractAlarmEditBinding(Object bindingComponent, View root, Switch activeSwitch, RoundedCornersLinearLayout deleteLayout, Button saveButton, ExpandableGridView categoryGrid, ImageView categoryImage, Switch repeatSwitch, NestedScrollView scrollView, LinearLayout categorySelector, LinearLayout soundSelector, Spinner minutesBeforeSpinner, QUANEFENTextView alarmAmPmText, TextView serverTimeWarningText, QUANEFENTextView alarmTimeText, QUANEFENTextView baseTimeEtText, QUANEFENTextView baseTimeLocalText, QUANEFENTextView baseTimeStText, QUANEFENTextView categoryNameText, QUANEFENTextView debugText, TextInput descriptionInput, QUANEFENTextView repeatTypeText, TextView soundNameText, RoundedCornersLinearLayout serverTimeWarningLayout, RoundedCornersLinearLayout alarmTimeLayout)
  {
    // Zero observable local fields, so the superclass sets up no field listeners for this binding.
    super(bindingComponent, root, 0);
    this.activeSwitch = activeSwitch;
    this.deleteLayout = deleteLayout;
    this.saveButton = saveButton;
    this.categoryGrid = categoryGrid;
    this.categoryImage = categoryImage;
    this.repeatSwitch = repeatSwitch;
    this.scrollView = scrollView;
    this.categorySelector = categorySelector;
    this.soundSelector = soundSelector;
    this.minutesBeforeSpinner = minutesBeforeSpinner;
    this.alarmAmPmText = alarmAmPmText;
    this.serverTimeWarningText = serverTimeWarningText;
    this.alarmTimeText = alarmTimeText;
    this.baseTimeEtText = baseTimeEtText;
    this.baseTimeLocalText = baseTimeLocalText;
    this.baseTimeStText = baseTimeStText;
    this.categoryNameText = categoryNameText;
    this.debugText = debugText;
    this.descriptionInput = descriptionInput;
    this.repeatTypeText = repeatTypeText;
    this.soundNameText = soundNameText;
    this.serverTimeWarningLayout = serverTimeWarningLayout;
    this.alarmTimeLayout = alarmTimeLayout;
  }

  /** Inflates activity_eorzea_alarm_setting unattached; the mapper builds the binding. */
  public static AbstractAlarmEditBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToParent false, the returned binding's root is not attached, so
    // the caller must add it to a container itself. The default component is whatever
    // DataBindingUtil.setDefaultComponent last installed, and that may be null.
    return DataBindingUtil.inflate(inflater, R.layout.activity_eorzea_alarm_setting, null, false, DataBindingUtil.getDefaultComponent());
  }
}
