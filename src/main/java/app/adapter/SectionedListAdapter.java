/*
 * Base RecyclerView adapter over a list it keeps by reference; subclasses supply view holders, and
 * setItems replaces the contents in place.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object lock = new Object();
    public final List<Object> items;

    public SectionedListAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The framework's ViewGroup parent is cast to RecyclerView before dispatch; a subclass
        // that does not override that overload gets an IllegalStateException.
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    /** Subclasses create their holders here; the parent is always the RecyclerView itself. */
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no view holders");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(List<?> newItems) {
        this.items.clear();
        for (Object next : newItems) {
            this.items.add(next);
        }
        // A whole-data notify with no per-item change events, so every visible row is bound again.
        notifyDataSetChanged();
    }
}
