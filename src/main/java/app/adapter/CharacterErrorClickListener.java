/*
 * Shows a dialog for a character row that cannot be selected, built from a SightDataCache entry
 * and a map whose "Title" holds a one-element list with the character's name.
 */
package app.adapter;

import android.view.View;

import app.activity.SightDataCache;
import app.model.CharacterList;
import app.ui2.DialogView;

import java.util.Collections;
import java.util.HashMap;

public final class CharacterErrorClickListener implements View.OnClickListener {
    public final CharacterListAdapter adapter;
    public final CharacterList.CharacterEntry item;

    public CharacterErrorClickListener(CharacterListAdapter characterListAdapter, CharacterList.CharacterEntry characterEntry) {
        this.adapter = characterListAdapter;
        this.item = characterEntry;
    }

    @Override
    public final void onClick(View view) {
        SightDataCache sightDataCache = SightDataCache.INSTANCE;
        HashMap map = new HashMap<>();
        // An onlineStatus other than 0 picks the rename entry and 0 picks the invalid entry; the
        // adapter attaches this listener only when the status is 0 or the entry is a Sight user,
        // so a nonzero status here means a Sight user.
        DialogView dialogView = new DialogView(this.adapter.context, sightDataCache.findEntryByName(this.item.onlineStatus != 0 ? "Boot_CharacterList_Rename" : "Boot_CharacterList_Invalid"), fillTitle(map));
        dialogView.show();
    }

    private HashMap fillTitle(HashMap map) {
        map.put("Title", Collections.singletonList(this.item.name));
        return map;
    }
}
