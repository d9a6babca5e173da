/*
 * Hand-written data binding for an item icon that follows an ObservableField of icon state.
 * Assigning state moves the property callback from the old field to the new one, and each change
 * of the field invalidates the binding, so executeBindings reapplies the icon, the quantity and
 * the mark. The icon image is loaded with Picasso.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.icon.ItemIconModel.ItemIconState

/**
 * Binding of the common item icon (layout common_item_icon). Shows the observed state's icon,
 * quantity text and mark; a change of the state rebinds.
 */
class CommonItemIconBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    /** The constructor DataBinderMapperImpl calls. */
    constructor(component: androidx.databinding.DataBindingComponent?, root: View) : this(root)

    @JvmField
    val iconImage: ImageView = root.requireViewById<ImageView>(R.id.img_item_icon)
    @JvmField
    val quantityText: TextView = root.requireViewById<TextView>(R.id.txt_icon_quantity)
    @JvmField
    val markIcon: View = root.requireViewById<View>(R.id.icon_mark)

    private var dirty = true

    init {
        // As a generated binding: a rebind put off until the root is attached finds this binding there.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
    }

    /**
     * Kept as a single instance so that the same callback object can later be removed from a
     * previous field; a new lambda on each assignment could not be unregistered.
     */
    private val stateCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            invalidateAll()
        }
    }

    var state: ObservableField<ItemIconState>? = null
        set(value) {
            // Unregistering first stops the old field from rebinding this icon after it has been
            // replaced.
            field?.removeOnPropertyChangedCallback(stateCallback)
            field = value
            value?.addOnPropertyChangedCallback(stateCallback)
            invalidateAll()
        }

    override fun executeBindings() {
        synchronized(this) { dirty = false }
        val current = state?.get()
        val url = current?.iconUrl
        // Without a URL, any pending load is cancelled so that it cannot fill the view after the
        // view has been cleared.
        if (url.isNullOrEmpty()) {
            Picasso.get().cancelRequest(iconImage)
            iconImage.setImageDrawable(null)
        } else {
            Picasso.get().load(url).into(iconImage)
        }
        // A null state clears the image and hides both the quantity text and the mark.
        val quantity = current?.quantityText
        quantityText.text = quantity
        quantityText.visibility = if (quantity.isNullOrEmpty()) View.GONE else View.VISIBLE
        markIcon.visibility = if (current?.isMarked == true) View.VISIBLE else View.GONE
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * The layout has no variables to set; the state is set only through the property.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CommonItemIconBinding {
            val view = inflater.inflate(R.layout.common_item_icon, parent, false)
            if (attachToParent) parent?.addView(view)
            return CommonItemIconBinding(view)
        }
    }
}
