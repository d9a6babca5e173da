/*
 * Shows address-book characters in a recycler view. onCreate builds the adapter from the
 * constructor's context and click listener. Then, in each onStart where the view exists, the
 * recycler is looked up and given a linear layout manager and that adapter. It also gets a layout
 * listener that removes itself on the first layout, and then receives the stored list. The
 * fragment listener argument is accepted but never stored.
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
import app.adapter.AddressBookCharacterAdapter
import app.dto.AddressBookCharacter2
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ReactionCharacterFragment(
        private val context: Context,
        fragmentListener: FragmentListener,
        private val adapterListener: AddressBookCharacterAdapter.CharacterListener,
        list: ArrayList<AddressBookCharacter2>)
    : Fragment() {

    /**
     * Refers to the ArrayList passed in, seen as read-only, and the same items go to the adapter
     * on every onStart.
     */
    private var list: List<AddressBookCharacter2> = list
    private lateinit var adapter: AddressBookCharacterAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * Exposed for ReactionRecyclerLayoutListener; throws before an onStart with a view has set the
     * lateinit field.
     */
    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AddressBookCharacterAdapter(context, adapterListener)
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
            recyclerView.addOnLayoutChangeListener(ReactionRecyclerLayoutListener(this))
            adapter.setItems(list)
        }
    }

    interface FragmentListener
}
