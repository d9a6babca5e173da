/*
 * Shows setting options as radio-button rows in a dialog's RecyclerView. onCreateViewHolder
 * inflates each row into an OptionViewHolder. onBindViewHolder checks a row's radio only when its
 * key equals the key of `selected`, and wires a row click to the listener. The click dismisses the
 * dialog, writes the chosen key into the settings screen's value, and then refreshes that screen's
 * language text.
 */
package app.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dialog.SettingDialogListener;
import app.listeners.NewsFilterPredicate;

import com.quanefen.sight.view.NewsNotificationSettingActivity;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.ArrayList;
import java.util.List;

import util.CursorUtil;

/**
 * Custom Dialog List Adapter.
 */
public final class SettingsDialogAdapter extends BaseListAdapter
{
    /**
     * Holds the SettingDialogListener given to the constructor; the click handler casts it back to
     * reach the dialog and activity.
     */
    public final OptionListener listener;
    public final Context context;

    public SettingsDialogAdapter(Context context, ArrayList<Option> options, SettingDialogListener listener)
    {
        // The base list holds the rows that are shown; the options are also kept in their own field.
        super(options);
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Get Option.
        final Option option = (Option)items.get(position);
        final OptionViewHolder optionHolder = (OptionViewHolder)holder;
        // If `selected` is unset, every radio stays unchecked. Keys are compared with equals, so
        // two options sharing a key would both show as checked.
        final boolean selected = option != null && this.selected != null && option.key.equals(this.selected.key);

        // Bind data to components.
        optionHolder.radio.setChecked(selected);
        optionHolder.label.setText(option.label);

        // Set listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                final OptionListener optionListener = listener;
                // With no listener, a row tap does nothing: the dialog stays open and the setting
                // is unchanged.
                if (optionListener == null)
                {
                    return;
                }

                // Close the dialog and store the chosen option on the settings screen.
                SettingDialogListener dialogListener = (SettingDialogListener)optionListener;
                // The casts assume the listener's activity is a NewsNotificationSettingActivity
                // and its dialog an AlertDialog; anything else throws ClassCastException.
                NewsNotificationSettingActivity activity = (NewsNotificationSettingActivity)dialogListener.activity;
                Dialog dialog = (AlertDialog)dialogListener.dialog;
                dialog.dismiss();
                activity.settings.value = option.key;

                // Show the label of the now selected option.
                Option current = (Option)CursorUtil.find(activity.languageOptions, new NewsFilterPredicate(activity, 0));
                // If no language option matches, the text keeps its previous label even though the
                // setting value already changed.
                if (current == null)
                {
                    return;
                }
                activity.languageText.setText(current.label);
            }
        };
        optionHolder.container.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType)
    {
        // Create new View
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing false lets the RecyclerView attach the row itself while still applying the
        // parent's layout parameters.
        View adapterView = inflater.inflate(R.layout.row_dialog_setting, parent, false);
        return new OptionViewHolder(adapterView);
    }

    /** Item Option. */
    public static final class Option
    {
        public final String key;
        public final String label;

        public Option(String key, String label)
        {
            this.key = key;
            this.label = label;
        }
    }

    /** Item View Holder. */
    public final class OptionViewHolder
        extends RecyclerView.ViewHolder
    {
        public final LinearLayout container;
        public final RadioButton radio;
        public final TextView label;

        public OptionViewHolder(View view)
        {
            super(view);
            // These ids must exist in row_dialog_setting, or findViewById leaves the fields null.
            container = view.findViewById(R.id.view_setting);
            radio = view.findViewById(R.id.btn_selected);
            label = view.findViewById(R.id.txt_label);
        }
    }

    /** Event Callback. */
    public interface OptionListener {}

    // Fields
    public List<Option> options = new ArrayList<Option>();
    /**
     * Callers set this to mark the current choice.
     */
    public Option selected;
}
