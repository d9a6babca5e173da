/*
 * Shows each character with its reaction emojis in a recycler view. onCreate builds the adapter
 * from the context and collection listener. Then, in each onStart where the view exists, the
 * recycler is bound to a linear layout manager and the adapter. It also gets a layout listener
 * that removes itself on the first layout pass, and then it loads the stored list. The reaction
 * list listener argument is accepted but not kept.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CharacterReactionAdapter
import app.dto.AddressBookCharacter2
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ReactionCharacterListFragment(
        private val context: Context,
        fragmentListener: ReactionListListener,
        private val adapterListener: CharacterReactionAdapter.CollectionListener,
        list: ArrayList<CharacterReactionData>) : Fragment() {
    private var list: List<CharacterReactionData> = list
    private lateinit var adapter: CharacterReactionAdapter
    /**
     * Public so RecyclerLayoutListener can detach itself; reading it before an onStart with a view
     * has run throws, since it is lateinit.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Pairs one character with its reactions; entries of the reaction list may be null.
     */
    data class CharacterReactionData(
            val character: AddressBookCharacter2,
            val reactionList: List<ReactionEmojiRealmObject?>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CharacterReactionAdapter(context, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_message_reaction_character, container, false)
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_reaction_character)!!
            recyclerView.layoutManager = LinearLayoutManager(getContext())
            recyclerView.adapter = adapter
            recyclerView.addOnLayoutChangeListener(RecyclerLayoutListener(this))
            adapter.setItems(list)
        }
    }

    interface ReactionListListener
}
