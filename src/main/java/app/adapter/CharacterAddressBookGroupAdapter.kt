/*
 * Builds the list of groups that one character belongs to, once, in the constructor, and renders
 * each group as an icon and label row. Each entry carries a numeric worldId that onBindViewHolder
 * uses to pick the icon, colour and label string. Rows are ordered friend, free company,
 * cross-world linkshells and then linkshells, with each linkshell kind sorted by name. Nothing
 * else in this class changes the list after init.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacter2
import app.dto.BelongCWLSNameComparator
import app.json.JsonCodec
import app.model.CharacterAddressBookEntry
import app.serialization.SerializerLookup
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.db.room.dto.getBelongCWLSList
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.reflect.typeOf

class CharacterAddressBookGroupAdapter(
    val context: Context,
    character: AddressBookCharacter2
) : BaseListAdapter(ArrayList()) {

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_social)
        val categoryText: TextView = view.findViewById(R.id.txt_category)
        val labelText: TextView = view.findViewById(R.id.txt_label)
    }

    init {
        val entryList = mutableListOf<CharacterAddressBookEntry>()

        if( character.isFriend) {
            // The friend entry uses the constructor defaults and always comes first when present.
            entryList += CharacterAddressBookEntry()
        }

        if( character.isFreeCompanyMember) {
            // Free company entries carry the company name and an empty dcName.
            entryList += CharacterAddressBookEntry(2, character.freeCompanyName, "")
        }

        // The raw belongCWLSList is only tested for emptiness here; getBelongCWLSList() yields the
        // parsed entries, which are ordered by BelongCWLSNameComparator.
        if( character.belongCWLSList.isNotEmpty()) {
            val cwLSList = character.getBelongCWLSList().sortedWith(
                BelongCWLSNameComparator<Any>()
            )
            cwLSList.forEach {
                // The dcName kept here decides at bind time which label format is used.
                entryList += CharacterAddressBookEntry(5, it.name, it.dcName)
            }
        }

        if( character.belongLinkShellList.isNotEmpty()) {
            // The linkshell list is stored as a JSON array of names
            val lsList = character.belongLinkShellList
            val codec = JsonCodec.shared
            // A serializer for List<String> is looked up from the codec's module and used to
            // decode the stored string. The names are then sorted in natural String order, which
            // is case-sensitive, so "Zeta" sorts before "alpha".
            val lsNameList = (codec.decode(
                SerializerLookup.serializer(codec.module, typeOf<List<String>>()),
                lsList
            ) as Iterable<String>).sorted()
            lsNameList.forEach {
                entryList += CharacterAddressBookEntry(3, it, "")
            }
        }

        // The list is set once, so the rows stay the same while this adapter lives.
        setItems(entryList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GroupViewHolder
        val entry = items[position] as CharacterAddressBookEntry

        val ctx = context
        val categoryText = vh.categoryText
        val labelText = vh.labelText
        val iconView = vh.icon

        // 1: friend, 2: free company, 3: linkshell, 5: cross-world linkshell
        when( entry.worldId) {
            1 -> {
                iconView.setText(R.string.ICON_app_friend)
                iconView.setTextColor(ResourceUtil.getColor(ctx, "AddressSymbolIconFriendColor"))
                labelText.setText(R.string.a101_d_friend)
                categoryText.visibility = View.GONE
            }
            2 -> {
                iconView.setText(R.string.ICON_app_fc)
                iconView.setTextColor(ResourceUtil.getColor(ctx, "AddressSymbolIconFcColor"))
                // The free company name is passed as the only format argument to the a101_d_fc
                // string.
                labelText.text = ResourceUtil.getString(ctx, "a101_d_fc", listOf(entry.name))
                categoryText.visibility = View.GONE
            }
            3 -> {
                iconView.setText(R.string.ICON_app_ls)
                iconView.setTextColor(ResourceUtil.getColor(ctx, "AddressSymbolIconLsColor"))
                labelText.text = ResourceUtil.getString(ctx, "a101_d_ls", listOf(entry.name))
                categoryText.visibility = View.GONE
            }
            5 -> {
                iconView.setText(R.string.ICON_app_ls)
                iconView.setTextColor(ResourceUtil.getColor(ctx, "AddressSymbolIconLsColor"))
                categoryText.visibility = View.GONE

                val name = entry.name
                val dcName = entry.dcName

                // The data-center name is optional. For example, name "Alpha" with an empty dcName
                // uses a101_d_cwls with one argument, while dcName "Mana" uses a101_d_cwls_dc with
                // the arguments "Alpha" and "Mana".
                if( dcName.isEmpty()) {
                    labelText.text = ResourceUtil.getString(ctx, "a101_d_cwls", listOf(name))
                } else {
                    labelText.text = ResourceUtil.getString(ctx, "a101_d_cwls_dc", listOf(name, dcName))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate( R.layout.row_character_address_group_list, parent, false)
        return GroupViewHolder(view)
    }

}
