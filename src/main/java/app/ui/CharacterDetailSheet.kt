package app.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.SightDataCache
import app.adapter.SkillAdapter
import app.ui2.TouchInterceptListener
import app.api.requests.SightRequestLoader
import app.binding.CharacterDetailBinding
import app.db.tasks.CharacterRepository
import app.model.CharacterResponse
import app.ui.util.ServiceUrls.getCharacterFaceImage
import app.ui.util.ServiceUrls.getFcIconImage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.view.CharacterActivity
import util001.framework.init.BA

/**
 * A bottom sheet for one character, picked by cid, showing its portrait, job icon and role colour,
 * skill grid and free company crest. The action button opens CharacterActivity for the same cid.
 */
class CharacterDetailSheet(cid : String = "") : BottomSheetDialogFragment() {

    init {
        // Kept in the arguments, which the system gives back to a sheet it re-creates.
        arguments = Bundle().apply { putString("cid", cid) }
    }

    /**
     * Read from the arguments on each access, so it survives re-creation of the sheet. It falls
     * back to an empty string when there are no arguments.
     */
    val cid: String get() = arguments?.getString("cid") ?: ""

    /**
     * requireContext() runs only on first use, so that first use must come after the fragment is
     * attached. Later calls reuse the same context.
     */
    private val contextLazy = lazy { requireContext() }



    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! uses below hold only between
     * those two calls.
     */
    var binding: CharacterDetailBinding? = null
    private var adapter: SkillAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CharacterDetailBinding.inflate(inflater, container, false)
        // A request is sent only for a non-empty cid, so a sheet built with the default argument
        // skips it. The handler is given this sheet, and the trailing lambda does nothing.
        if (cid.isNotEmpty()) SightRequestLoader.loadRequest(SightRequestLoader.getInstance(),
            cid,
            ReactionDataHandler(this),
            { }
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds from the repository's current contents. If the character is not stored yet,
        // bindViewData returns before any view data is set.
        bindViewData()
        binding!!.actionButton.setOnClickListener { onActionButtonClicked() }
        binding!!.topLayout.setPadding(0, 0, 0, SightApplication.displayInfo.sheetPadding)
        binding!!.bottomLayout.setPadding(0, 0, 0, SightApplication.displayInfo.sheetPadding)

        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<View?>(R.id.design_bottom_sheet) ?: return
            // Gives the dialog's sheet container the same height that bindViewData uses to size
            // the portrait.
            bottomSheet.layoutParams.height = getSheetHeight()
        }

        // 強制的に展開状態にする
        val d = dialog as? BottomSheetDialog ?: return
        val behavior = d.behavior ?: return

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at a peek
        // height.
        behavior.skipCollapsed = true
        behavior.isHideable = true
    }

    /**
     * Builds one ViewData and hands it to the binding, returning early if there is no binding or
     * the cid has no stored character. Each template key is looked up as a game string first, then
     * as a general string if that lookup is empty.
     */
    fun bindViewData() {
        val binding = this.binding?: return
        val character = CharacterRepository.findCharacter(cid)?: return

        val characterBodyUrl = ResourceUtil.ResourceHelper.formatString(
            requireAppContext(),
            SightDataCache.getGameString("IMG_CHARACTER_BODY").ifEmpty { SightDataCache.getString("IMG_CHARACTER_BODY") },
            listOf(character.name, SettingUtil.getCharacterImageUpdatedTime().toString())
        )
        val characterFaceUrl = getCharacterFaceImage(requireAppContext(), character.name)
        // Stays empty when the character has no Lodestone id; otherwise the id fills the link
        // template.
        val characterLodestoneUrl = if (character.lodestoneCid.isNullOrEmpty()) "" else ResourceUtil.ResourceHelper.formatString(
            requireAppContext(),
            SightDataCache.getGameString("LINK_LDST_CHARACTER").ifEmpty { SightDataCache.getString("LINK_LDST_CHARACTER") },
            listOf(character.lodestoneCid)
        )

        // The width keeps the portrait's aspect ratio over the sheet height minus 80 dp. Example:
        // a 1000 px sheet at density 2 gives 1000 − 160 = 840 px, and a 0.75 ratio gives 630 px.
        // The result is 0 if resources are null.
        val characterImageWidth = requireAppContext().resources?.let { resources ->
            val imageRatio = resources.getDimension(R.dimen.CharacterPortraitImageWidth) /
                             resources.getDimension(R.dimen.CharacterPortraitImageHeight)

            val actionButtonBottomSpace = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, requireAppContext().resources.displayMetrics
            ).toInt()

            ((getSheetHeight() - actionButtonBottomSpace) * imageRatio).toInt()
        } ?: 0

        // The !! throws if the cache holds no detail items.
        val jobDatas = SightDataCache.getDetailItems()!!
        // The match is by abbreviation. When nothing matches, jobData is null, and that null is
        // passed into both the icon key and the colour lookup.
        val jobData = jobDatas.firstOrNull { it.abbreviation == character.classJob }
        val jobIcon = ResourceUtil.ResourceHelper.formatString(
            requireAppContext(), "ICON_${jobData?.iconName}", null
        )
        val jobRoleColor = ResourceUtil.ResourceHelper.getColor(
            requireAppContext(), jobData?.role?.label
        )

        // A new adapter is created on every bind, replacing the earlier one, and rebuild fills it
        // from this character.
        adapter = SkillAdapter(requireAppContext(), binding.gridView)
        binding.gridView.adapter = adapter
        adapter?.rebuild(character)
        binding.gridView.setOnTouchListener(TouchInterceptListener(0))

        // Each URL stays an empty string unless its source data exists, so ViewData always gets
        // non-null strings.
        var fcLodeStoneUrl = ""
        var fcCrestBaseUrl = ""
        var fcCrestFrameUrl = ""
        var fcCrestSymbolUrl = ""

        // Without a free company crest the crest URLs stay empty.
        character.freeCompany?.crest?.let { crest ->
            fcCrestBaseUrl = getFcIconImage(requireAppContext(), crest.base)
            fcCrestFrameUrl = getFcIconImage(requireAppContext(), crest.frame)
            fcCrestSymbolUrl = getFcIconImage(requireAppContext(), crest.symbol)
        }

        binding.setViewData(
            ViewData(
                character,
                characterBodyUrl,
                characterFaceUrl,
                characterLodestoneUrl,
                jobIcon,
                jobRoleColor,
                fcLodeStoneUrl,
                fcCrestBaseUrl,
                fcCrestFrameUrl,
                fcCrestSymbolUrl,
                characterImageWidth
            )
        )

        binding.f()
    }

    /**
     * The cid is passed under BA.ARG_ID.
     */
    private fun onActionButtonClicked() {
        requireActivity().startActivity(
            Intent(requireActivity(), CharacterActivity::class.java).putExtra(BA.ARG_ID, cid)
        )
    }

    /**
     * A snapshot of everything the layout shows, whose defaults are empty strings, 0 and a null
     * character.
     */
    data class ViewData(
        val character: CharacterResponse.CharacterData? = null,
        val characterBodyUrl: String = "",
        val characterFaceUrl: String = "",
        val characterLodestoneUrl: String = "",
        val jobIcon: String = "",
        val jobRoleColor: Int = 0,
        val fcLodestoneUrl: String = "",
        val fcCrestBaseUrl: String = "",
        val fcCrestFrameUrl: String = "",
        val fcCrestSymbolUrl: String = "",
        val characterImageWidth: Int = 0
    )

    /**
     * Phones get the full base height and tablets get 80% of it, so a base of 1000 px gives 800 px
     * on a tablet. It returns 0 if resources are null.
     */
    fun getSheetHeight(): Int {
        val resources = requireAppContext().resources ?: return 0
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        return if (!isTablet) {
            SightApplication.displayInfo.sheetBaseHeight
        } else {
            (SightApplication.displayInfo.sheetBaseHeight * 0.8).toInt()
        }
    }


    /**
     * All context lookups in this class go through the single lazy value.
     */
    private fun requireAppContext() = contextLazy.value

    companion object {
        val UNSET = 0
    }

}
