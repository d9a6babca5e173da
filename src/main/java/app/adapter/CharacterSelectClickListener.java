/*
 * Forwards a click on a selectable character row to the adapter's OnCharacterSelectedListener with
 * the row's entry.
 */
package app.adapter;

import android.view.View;

import app.model.CharacterList;

public final class CharacterSelectClickListener implements View.OnClickListener {
    public final CharacterListAdapter adapter;
    public final CharacterList.CharacterEntry item;

    public CharacterSelectClickListener(CharacterListAdapter characterListAdapter, CharacterList.CharacterEntry characterEntry) {
        this.adapter = characterListAdapter;
        this.item = characterEntry;
    }

    @Override
    public final void onClick(View view) {
        CharacterListAdapter.OnCharacterSelectedListener listener = this.adapter.listener;
        // The listener is read at click time and skipped when null, so a click without one does
        // nothing.
        if (listener != null) {
            listener.onCharacterSelected(this.item);
        }
    }
}
