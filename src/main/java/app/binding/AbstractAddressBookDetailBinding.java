/*
 * Base data binding of the address book detail layout: the subclass passes in each view it found,
 * and this class keeps them as public final fields for the screen to read. It registers no
 * observable fields, so this base does not watch any observables itself.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

/**
 * Holds the views of the address book detail layout (fragment_character_info) that the binding
 * looks up.
 */
public abstract class AbstractAddressBookDetailBinding
  extends ViewDataBinding
{
  /**
   * Each view is assigned once in the constructor and cannot be reassigned, so callers may keep a
   * reference for the binding's whole life.
   */
  public final QUANEFENAppIcon btnCharacterZoom;
  public final LinearLayout btnWebviewOpen;
  public final QUANEFENAppIcon iconLoginStatus;
  public final AspectRatioImageView imgCharacter;
  public final View imgCharacterUnknown;
  /**
   * This class sets no adapter or layout manager on the list; it only holds the view.
   */
  public final RecyclerView recyclerAddressBookGroupList;
  public final RoundedCornersLinearLayout signLoginStatus;
  public final QUANEFENTextView txtCharacterName;
  public final QUANEFENTextView txtContactStatus;
  public final QUANEFENTextView txtLoginStatus;
  public final QUANEFENTextView txtWorldName;
  public final RelativeLayout characterImageLayout;
  public final RoundedCornersLinearLayout viewContactStatus;
  public final LinearLayout viewInformation;
  public final RoundedCornersLinearLayout viewLoginStatus;

  /**
   * Several parameters share a type (four QUANEFENTextView, three RoundedCornersLinearLayout, two
   * LinearLayout), so two swapped arguments would still compile but would bind the wrong view to a
   * field.
   */
  public AbstractAddressBookDetailBinding(Object bindingComponent, View root, QUANEFENAppIcon btnCharacterZoom,
      LinearLayout btnWebviewOpen, QUANEFENAppIcon iconLoginStatus, AspectRatioImageView imgCharacter,
      View imgCharacterUnknown, RecyclerView recyclerAddressBookGroupList, RoundedCornersLinearLayout signLoginStatus,
      QUANEFENTextView txtCharacterName, QUANEFENTextView txtContactStatus, QUANEFENTextView txtLoginStatus,
      QUANEFENTextView txtWorldName, RelativeLayout characterImageLayout, RoundedCornersLinearLayout viewContactStatus,
      LinearLayout viewInformation, RoundedCornersLinearLayout viewLoginStatus)
  {
    // The zero is the count of local observable fields: this binding registers no listeners of its
    // own.
    super(bindingComponent, root, 0);
    // The assignments only store references, so a null passed in stays null in the field.
    this.btnCharacterZoom = btnCharacterZoom;
    this.btnWebviewOpen = btnWebviewOpen;
    this.iconLoginStatus = iconLoginStatus;
    this.imgCharacter = imgCharacter;
    this.imgCharacterUnknown = imgCharacterUnknown;
    this.recyclerAddressBookGroupList = recyclerAddressBookGroupList;
    this.signLoginStatus = signLoginStatus;
    this.txtCharacterName = txtCharacterName;
    this.txtContactStatus = txtContactStatus;
    this.txtLoginStatus = txtLoginStatus;
    this.txtWorldName = txtWorldName;
    this.characterImageLayout = characterImageLayout;
    this.viewContactStatus = viewContactStatus;
    this.viewInformation = viewInformation;
    this.viewLoginStatus = viewLoginStatus;
  }
}
