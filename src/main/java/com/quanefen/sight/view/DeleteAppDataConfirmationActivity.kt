/*
 * Shows a confirmation screen for deleting app data, with the character's image, name and world, a
 * premium plan badge, and three lists of items to delete, keep and warn about. onCreate gives each
 * list a linear layout manager and its own DeleteAppDataAdapter. It then creates the
 * AppDataDeletePresenter with this activity and calls show(). The activity implements
 * SearchResultView, and its show* overrides fill the header, the confirm button and the three
 * lists. clearResults opens a dialog rather than emptying anything.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.DeleteAppDataAdapter
import app.schedule.AppDataDeletePresenter
import app.sight.repository.SearchResultView
import app.ui2.AppUtils
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import address.book.ImageUtil
import unnamed.ActionClickListener
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class DeleteAppDataConfirmationActivity : SightBaseActivity(), SearchResultView {
    var presenter: AppDataDeletePresenter? = null
    /**
     * All three adapters stay null until onCreate, so showResultGroups called earlier does nothing
     * through its safe calls.
     */
    private var deleteAdapter: DeleteAppDataAdapter? = null
    private var keepAdapter: DeleteAppDataAdapter? = null
    private var warningAdapter: DeleteAppDataAdapter? = null
    private var deleteList: RecyclerView? = null
    private var keepList: RecyclerView? = null
    private var warningList: RecyclerView? = null

    override fun showResultDetail(characterIdResult: String, worldNameResult: String, imageUrlResult: String, isPremium: Boolean) {
        val imageView = findViewById<ImageView>(R.id.img_character)
        val nameTextView = findViewById<TextView>(R.id.txt_character_name)
        val worldTextView = findViewById<TextView>(R.id.txt_world_name)
        val planLayout = findViewById<RoundedCornersLinearLayout>(R.id.view_option_plan)
        // With no image URL, a fixed drawable resource is set instead of loading the image from
        // the URL.
        if(imageUrlResult.isEmpty()){
            imageView.setImageResource(2131231498)
        }else{
            ImageUtil.loadCharacterImage(imageView, imageUrlResult)
        }
        nameTextView.text = characterIdResult
        worldTextView.text = worldNameResult
        // The plan badge is only ever made visible, never hidden, so a non-premium result keeps
        // whatever visibility the layout gives it.
        if(isPremium){
            planLayout.visibility = android.view.View.VISIBLE
        }else{
            return
        }
    }
    companion object {
        const val DEFAULT_VALUE =  0
    }

    override fun showResultTitle(titleResult: String?) {
        // The title result, even when it is null, is handed unchanged to the confirm button's
        // listener.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(SwitchClickListener(7, this, titleResult))
    }


    override fun clearResults() {
        val activity = this
        // Looks up the cache entry named by BA.deleteDataEntryName and shows it in a dialog whose
        // main button gets an ActionClickListener bound to this activity.
        val entry = SightDataCache.findEntryByName(BA.deleteDataEntryName)
        DialogView(activity, entry, null).apply {
            mainClickListener = ActionClickListener(activity, 14)
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_app_data_confirmation)
        //Delete list
        deleteList = findViewById<RecyclerView>(R.id.list_delete)
        // DEFAULT_VALUE + 1 evaluates to 1, the same value the sound picker passes for its list.
        deleteList?.let { AppUtils.setLinearLayoutManager(DEFAULT_VALUE + 1, it) }
        deleteAdapter = DeleteAppDataAdapter(this)
        deleteList?.adapter = deleteAdapter
        //Keep list
        keepList = findViewById<RecyclerView>(R.id.list_keep)
        keepList?.let { AppUtils.setLinearLayoutManager(DEFAULT_VALUE + 1, it) }
        keepAdapter = DeleteAppDataAdapter(this)
        keepList?.adapter = keepAdapter
        //Warning list
        warningList = findViewById<RecyclerView>(R.id.list_warning)
        warningList?.let { AppUtils.setLinearLayoutManager(DEFAULT_VALUE + 1, it) }
        warningAdapter = DeleteAppDataAdapter(this)
        warningList?.adapter = warningAdapter
        //Confirmation
        setTitleText(R.string.h252_title)
        // The adapters are in place before the presenter is created and shown, so groups passed to
        // showResultGroups after this point are not dropped by the null-safe calls.
        presenter = AppDataDeletePresenter(this ,this)
        presenter?.show()
    }

    override fun showResultGroups(delete: List<*>, keep: List<*>, warning: List<*>) {
        deleteAdapter?.setItems(delete)
        keepAdapter?.setItems(keep)
        warningAdapter?.setItems(warning)
    }
}
