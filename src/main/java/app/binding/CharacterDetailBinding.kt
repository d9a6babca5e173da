/*
 * Hand-written data binding for the character detail sheet, shaped like a generated one.
 * setViewData marks the binding dirty and requests a rebind; executeBindings then copies the name,
 * world, job icon text and colour into the views and loads the face image with Picasso. A dirty
 * flag, guarded by the binding's own lock, tells the framework whether a pass is pending.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.ui.CharacterDetailSheet
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Binding of the character detail sheet (layout fragment_character_detail). The bound view data
 * gives the character's name and world, the face image and the job icon with its role colour.
 */
class CharacterDetailBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    /** The constructor DataBinderMapperImpl calls. */
    constructor(component: androidx.databinding.DataBindingComponent?, root: View) : this(root)

    @JvmField
    val topLayout: View = root.requireViewById<View>(R.id.top_layout)
    @JvmField
    val bottomLayout: View = root.requireViewById<View>(R.id.bottom_layout)
    @JvmField
    val actionButton: View = root.requireViewById<View>(R.id.action_button)
    @JvmField
    val gridView: GridView = root.requireViewById<GridView>(R.id.grid_view)
    @JvmField
    val faceImage: ImageView = root.requireViewById<ImageView>(R.id.img_character_face)
    @JvmField
    val jobIcon: TextView = root.requireViewById<TextView>(R.id.txt_job_icon)
    @JvmField
    val nameText: TextView = root.requireViewById<TextView>(R.id.txt_character_name)
    @JvmField
    val worldText: TextView = root.requireViewById<TextView>(R.id.txt_world_name)

    /**
     * Readable from outside, but set only through setViewData or setVariable.
     */
    var viewData: CharacterDetailSheet.ViewData? = null
        private set

    private var dirty = true

    init {
        // As a generated binding: a rebind put off until the root is attached finds this binding there.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
    }

    /**
     * The data is stored before the binding is marked dirty, so a pass started by requestRebind
     * sees the new value.
     */
    fun setViewData(data: CharacterDetailSheet.ViewData?) {
        viewData = data
        synchronized(this) { dirty = true }
        requestRebind()
    }

    /** Runs any pending binding pass now. */
    fun f() = executePendingBindings()

    override fun executeBindings() {
        synchronized(this) { dirty = false }
        // With null data, the pass only clears the flag and leaves the views showing what they
        // last showed.
        val data = viewData ?: return
        nameText.text = data.character?.name
        worldText.text = data.character?.world
        jobIcon.text = data.jobIcon
        jobIcon.setTextColor(data.jobRoleColor)
        // An empty URL clears the image instead of leaving the previous character's face in place.
        if (data.characterFaceUrl.isNotEmpty()) {
            Picasso.get().load(data.characterFaceUrl).into(faceImage)
        } else {
            faceImage.setImageDrawable(null)
        }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    /**
     * No observable fields are registered (the count is 0 in the constructor), so field changes
     * cannot trigger a rebind here.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * The variable id is ignored: a value of the view-data type is bound under any id, and any
     * other value, null included, returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        val data = value as? CharacterDetailSheet.ViewData ?: return false
        setViewData(data)
        return true
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): CharacterDetailBinding {
            val view = inflater.inflate(R.layout.fragment_character_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            // Builds the binding directly rather than through DataBindingUtil, so the binder
            // mapper is not involved.
            return CharacterDetailBinding(view)
        }
    }
}
