package app.queue;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompatActivity whose support action bar is handed out as an
 * {@link ActionBarDelegate}, so that screens can reach its toolbar and its hidden flag.
 */
public abstract class ActionBarActivity extends AppCompatActivity {

    private ActionBarDelegate actionBarDelegate;

    @Nullable
    @Override
    public ActionBarDelegate getSupportActionBar() {
        ActionBar actionBar = super.getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        if (actionBarDelegate == null || actionBarDelegate.actionBar != actionBar) {
            actionBarDelegate = new ActionBarDelegate(actionBar);
        }
        return actionBarDelegate;
    }

    /**
     * Same lookup as AppCompatActivity; the screens use the result as present, as in a layout that
     * holds the id.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Nullable
    public ActionBar obtainActionBar() {
        return getSupportActionBar();
    }
}
