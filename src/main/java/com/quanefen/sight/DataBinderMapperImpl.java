/*
 * Maps layout resource ids to data-binding classes, so that a binding object can be built for an
 * inflated view. A static block fills layoutIds, a SparseIntArray from each R.layout id to a
 * private code from 1 to 36. getDataBinder looks up that code, requires the root view's tag to
 * equal the layout's "layout/<name>_0" string, and constructs the matching binding class; layouts
 * outside the table give null. getLayoutId runs the same mapping backwards from a tag by
 * reflection over R.layout, and collectDependencies supplies one further mapper from the library's
 * base adapters. The table, the code constants and the switch must agree, or a layout stops being
 * bindable here.
 */
package com.quanefen.sight;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ToolbarRecyclerBinding;
import app.binding.WidgetBinding;
import app.binding.EditHomeMenuBinding2;
import databinding.ActivityEorzeaAlarmBinding;
import app.binding.AlarmEditBinding;
import app.binding.HomeBinding;
import app.binding.ColorSettingsBindingImpl;
import app.binding.ActivityWidgetConfigureBinding;
import app.binding.EmbeddedWebViewBinding;
import app.binding.CommonItemIconBinding;
import app.binding.IconTextBinding;
import app.binding.IconButtonBinding;
import app.binding.PickerInputDialogBinding;
import app.binding.DrawerHomeBinding;
import app.binding.DrawerHomeInnerBinding2;
import app.binding.CharacterDetailBinding;
import app.binding.AddressBookDetailBinding;
import app.binding.LodestoneHeaderBinding;
import app.binding.ExportPanelBindingImpl;
import app.binding.ImportPanelBindingImpl;
import app.binding.FragmentHomeMenuSelectionBinding;
import app.binding.FragmentLodestoneNewsBinding;
import app.binding.FragmentWidgetLayoutPreviewBinding;
import app.binding.HomeButtonDeleteBinding;
import app.binding.HomeClockBinding2;
import app.binding.HeaderBinding;
import app.binding.HomeEorzeaAlarmBinding;
import app.binding.HomeMenuButtonBinding2;
import app.binding.AlarmInfoBinding;
import app.binding.BaseTimeBinding;
import app.binding.CategoryIconBindingImpl;
import app.binding.BackgroundCategoryBindingImpl;
import app.binding.RowHomeBackgroundImageBinding2;
import app.binding.RowLodestoneBannerBinding;
import app.binding.SpinnerDropdownItemWithLeftButtonAlertBinding;
import app.binding.SpinnerSelectedItemWithAlertBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Private codes for the switch in getDataBinder, numbered densely from 1. Code 0 is never used
     * because SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not handled
     * here. Adding a layout needs a new code, a put in the static block and a matching case;
     * without all three, getDataBinder returns null or never reaches the case.
     */
    private static final int LAYOUT_ACTIVITYEDITHOMEMENU = 1;
    private static final int LAYOUT_ACTIVITYEORZEAALARM = 2;
    private static final int LAYOUT_ACTIVITYEORZEAALARMSETTING = 3;
    private static final int LAYOUT_ACTIVITYHOME = 4;
    private static final int LAYOUT_ACTIVITYHOMESTYLESETTING = 5;
    private static final int LAYOUT_ACTIVITYWIDGETCONFIGURE = 6;
    private static final int LAYOUT_COMMONEMBEDDEDWEBVIEW = 7;
    private static final int LAYOUT_COMMONITEMICON = 8;
    private static final int LAYOUT_DIALOG215 = 9;
    private static final int LAYOUT_DIALOG216 = 10;
    private static final int LAYOUT_DIALOGMINUTEPICKER = 11;
    private static final int LAYOUT_DRAWERHOME = 12;
    private static final int LAYOUT_DRAWERHOMEINNER = 13;
    private static final int LAYOUT_FRAGMENTBACKGROUNDSELECTION = 14;
    private static final int LAYOUT_FRAGMENTCHARACTERDETAIL = 15;
    private static final int LAYOUT_FRAGMENTCHARACTERINFO = 16;
    private static final int LAYOUT_FRAGMENTCHARACTERWEBVIEW = 17;
    private static final int LAYOUT_FRAGMENTEORZEAALARMEXPORT = 18;
    private static final int LAYOUT_FRAGMENTEORZEAALARMIMPORT = 19;
    private static final int LAYOUT_FRAGMENTHOMEMENUSELECTION = 20;
    private static final int LAYOUT_FRAGMENTLODESTONENEWS = 21;
    private static final int LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW = 22;
    private static final int LAYOUT_HOMEBUTTONDELETE = 23;
    private static final int LAYOUT_HOMECLOCK = 24;
    private static final int LAYOUT_HOMEEDITSELECTIONHEADER = 25;
    private static final int LAYOUT_HOMEEORZEAALARM = 26;
    private static final int LAYOUT_HOMELAYOUTSPACER = 27;
    private static final int LAYOUT_HOMEMENUBUTTON = 28;
    private static final int LAYOUT_ROWEORZEAALARM = 29;
    private static final int LAYOUT_ROWEORZEAALARMBASETIMEFILTER = 30;
    private static final int LAYOUT_ROWEORZEAALARMCATEGORYFILTER = 31;
    private static final int LAYOUT_ROWHOMEBACKGROUNDCATEGORY = 32;
    private static final int LAYOUT_ROWHOMEBACKGROUNDIMAGE = 33;
    private static final int LAYOUT_ROWLODESTONEBANNER = 34;
    private static final int LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT = 35;
    private static final int LAYOUT_SPINNERSELECTEDITEMWITHALERT = 36;
    /**
     * Keys are R.layout resource ids and values are the LAYOUT_ codes above. The capacity of 36
     * matches the 36 puts in the static block. Both getDataBinder methods and getLayoutId read
     * this table, so an entry missing here disables that layout in all three.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(36);
    /**
     * Lists the other mappers the data binding framework should consult alongside this one: a
     * single base-adapters mapper from the library. A new list and a new mapper instance are
     * created on every call; nothing is cached.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Builds the binding for a single root view. Example: i = R.layout.home_clock gives code 24,
     * the view's tag must be exactly "layout/home_clock_0", and a new HomeClockBinding2 is
     * returned. The same id with any other tag throws IllegalArgumentException naming the received
     * tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // SparseIntArray.get yields 0 for any id not put in the static block, so unknown layouts
        // skip the tag check and the switch and reach the null return at the end.
        int i2 = layoutIds.get(i);
        if (i2 > 0) {
            // Checked once before the switch, so a known layout whose view has no tag fails with
            // RuntimeException rather than the per-case IllegalArgumentException. getTag() is then
            // read again in each comparison and in each error message.
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows one pattern: compare the literal with equals against the tag, so
            // a tag that is not a String also fails, then build the binding or throw with the
            // received tag. Only the code from layoutIds picks the case, never the tag itself.
            switch (i2) {
                // Only the exact _0 form is accepted. A view from activity_edit_home_menu whose
                // tag ends in any other suffix fails equals and throws, even though its layout id
                // is known.
                case LAYOUT_ACTIVITYEDITHOMEMENU /*1*/:
                    if ("layout/activity_edit_home_menu_0".equals(view.getTag())) {
                        return new EditHomeMenuBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_home_menu is invalid. Received: " + view.getTag());
                case LAYOUT_ACTIVITYEORZEAALARM /*2*/:
                    if ("layout/activity_eorzea_alarm_0".equals(view.getTag())) {
                        return new ActivityEorzeaAlarmBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_eorzea_alarm is invalid. Received: " + view.getTag());
                case LAYOUT_ACTIVITYEORZEAALARMSETTING /*3*/:
                    if ("layout/activity_eorzea_alarm_setting_0".equals(view.getTag())) {
                        return new AlarmEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_eorzea_alarm_setting is invalid. Received: " + view.getTag());
                case LAYOUT_ACTIVITYHOME /*4*/:
                    if ("layout/activity_home_0".equals(view.getTag())) {
                        return new HomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + view.getTag());
                case LAYOUT_ACTIVITYHOMESTYLESETTING /*5*/:
                    if ("layout/activity_home_style_setting_0".equals(view.getTag())) {
                        return new ColorSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_style_setting is invalid. Received: " + view.getTag());
                case LAYOUT_ACTIVITYWIDGETCONFIGURE /*6*/:
                    if ("layout/activity_widget_configure_0".equals(view.getTag())) {
                        return new ActivityWidgetConfigureBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_widget_configure is invalid. Received: " + view.getTag());
                case LAYOUT_COMMONEMBEDDEDWEBVIEW /*7*/:
                    if ("layout/common_embedded_web_view_0".equals(view.getTag())) {
                        return new EmbeddedWebViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_embedded_web_view is invalid. Received: " + view.getTag());
                case LAYOUT_COMMONITEMICON /*8*/:
                    if ("layout/common_item_icon_0".equals(view.getTag())) {
                        return new CommonItemIconBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_item_icon is invalid. Received: " + view.getTag());
                case LAYOUT_DIALOG215 /*9*/:
                    if ("layout/dialog215_0".equals(view.getTag())) {
                        return new IconTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog215 is invalid. Received: " + view.getTag());
                case LAYOUT_DIALOG216 /*10*/:
                    if ("layout/dialog216_0".equals(view.getTag())) {
                        return new IconButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog216 is invalid. Received: " + view.getTag());
                case LAYOUT_DIALOGMINUTEPICKER /*11*/:
                    if ("layout/dialog_minute_picker_0".equals(view.getTag())) {
                        return new PickerInputDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_minute_picker is invalid. Received: " + view.getTag());
                case LAYOUT_DRAWERHOME /*12*/:
                    if ("layout/drawer_home_0".equals(view.getTag())) {
                        return new DrawerHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_home is invalid. Received: " + view.getTag());
                case LAYOUT_DRAWERHOMEINNER /*13*/:
                    if ("layout/drawer_home_inner_0".equals(view.getTag())) {
                        return new DrawerHomeInnerBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_home_inner is invalid. Received: " + view.getTag());
                // This layout builds ToolbarRecyclerBinding, a class not named after the layout.
                // Several cases differ this way, such as home_layout_spacer building
                // WidgetBinding, so follow this switch rather than names when renaming or
                // replacing a binding class.
                case LAYOUT_FRAGMENTBACKGROUNDSELECTION /*14*/:
                    if ("layout/fragment_background_selection_0".equals(view.getTag())) {
                        return new ToolbarRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_background_selection is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTCHARACTERDETAIL /*15*/:
                    if ("layout/fragment_character_detail_0".equals(view.getTag())) {
                        return new CharacterDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_character_detail is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTCHARACTERINFO /*16*/:
                    if ("layout/fragment_character_info_0".equals(view.getTag())) {
                        return new AddressBookDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_character_info is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTCHARACTERWEBVIEW /*17*/:
                    if ("layout/fragment_character_web_view_0".equals(view.getTag())) {
                        return new LodestoneHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_character_web_view is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTEORZEAALARMEXPORT /*18*/:
                    if ("layout/fragment_eorzea_alarm_export_0".equals(view.getTag())) {
                        return new ExportPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_eorzea_alarm_export is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTEORZEAALARMIMPORT /*19*/:
                    if ("layout/fragment_eorzea_alarm_import_0".equals(view.getTag())) {
                        return new ImportPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_eorzea_alarm_import is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTHOMEMENUSELECTION /*20*/:
                    if ("layout/fragment_home_menu_selection_0".equals(view.getTag())) {
                        return new FragmentHomeMenuSelectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_menu_selection is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTLODESTONENEWS /*21*/:
                    if ("layout/fragment_lodestone_news_0".equals(view.getTag())) {
                        return new FragmentLodestoneNewsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_lodestone_news is invalid. Received: " + view.getTag());
                case LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW /*22*/:
                    if ("layout/fragment_widget_layout_preview_0".equals(view.getTag())) {
                        return new FragmentWidgetLayoutPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_widget_layout_preview is invalid. Received: " + view.getTag());
                case LAYOUT_HOMEBUTTONDELETE /*23*/:
                    if ("layout/home_button_delete_0".equals(view.getTag())) {
                        return new HomeButtonDeleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_button_delete is invalid. Received: " + view.getTag());
                case LAYOUT_HOMECLOCK /*24*/:
                    if ("layout/home_clock_0".equals(view.getTag())) {
                        return new HomeClockBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_clock is invalid. Received: " + view.getTag());
                case LAYOUT_HOMEEDITSELECTIONHEADER /*25*/:
                    if ("layout/home_edit_selection_header_0".equals(view.getTag())) {
                        return new HeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_edit_selection_header is invalid. Received: " + view.getTag());
                case LAYOUT_HOMEEORZEAALARM /*26*/:
                    if ("layout/home_eorzea_alarm_0".equals(view.getTag())) {
                        return new HomeEorzeaAlarmBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_eorzea_alarm is invalid. Received: " + view.getTag());
                case LAYOUT_HOMELAYOUTSPACER /*27*/:
                    if ("layout/home_layout_spacer_0".equals(view.getTag())) {
                        return new WidgetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_layout_spacer is invalid. Received: " + view.getTag());
                case LAYOUT_HOMEMENUBUTTON /*28*/:
                    if ("layout/home_menu_button_0".equals(view.getTag())) {
                        return new HomeMenuButtonBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_menu_button is invalid. Received: " + view.getTag());
                case LAYOUT_ROWEORZEAALARM /*29*/:
                    if ("layout/row_eorzea_alarm_0".equals(view.getTag())) {
                        return new AlarmInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_eorzea_alarm is invalid. Received: " + view.getTag());
                case LAYOUT_ROWEORZEAALARMBASETIMEFILTER /*30*/:
                    if ("layout/row_eorzea_alarm_base_time_filter_0".equals(view.getTag())) {
                        return new BaseTimeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_eorzea_alarm_base_time_filter is invalid. Received: " + view.getTag());
                case LAYOUT_ROWEORZEAALARMCATEGORYFILTER /*31*/:
                    if ("layout/row_eorzea_alarm_category_filter_0".equals(view.getTag())) {
                        return new CategoryIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_eorzea_alarm_category_filter is invalid. Received: " + view.getTag());
                case LAYOUT_ROWHOMEBACKGROUNDCATEGORY /*32*/:
                    if ("layout/row_home_background_category_0".equals(view.getTag())) {
                        return new BackgroundCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_home_background_category is invalid. Received: " + view.getTag());
                case LAYOUT_ROWHOMEBACKGROUNDIMAGE /*33*/:
                    if ("layout/row_home_background_image_0".equals(view.getTag())) {
                        return new RowHomeBackgroundImageBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_home_background_image is invalid. Received: " + view.getTag());
                case LAYOUT_ROWLODESTONEBANNER /*34*/:
                    if ("layout/row_lodestone_banner_0".equals(view.getTag())) {
                        return new RowLodestoneBannerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_lodestone_banner is invalid. Received: " + view.getTag());
                // The two spinner layouts hold the last codes, 35 and 36. A new layout would take
                // code 37, plus its own put and case.
                case LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT /*35*/:
                    if ("layout/spinner_dropdown_item_with_left_button_alert_0".equals(view.getTag())) {
                        return new SpinnerDropdownItemWithLeftButtonAlertBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spinner_dropdown_item_with_left_button_alert is invalid. Received: " + view.getTag());
                case LAYOUT_SPINNERSELECTEDITEMWITHALERT /*36*/:
                    if ("layout/spinner_selected_item_with_alert_0".equals(view.getTag())) {
                        return new SpinnerSelectedItemWithAlertBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for spinner_selected_item_with_alert is invalid. Received: " + view.getTag());
                // Every code the static block stores has a case above, so default is reached only
                // by a value put into the public table from elsewhere. It then falls through to
                // null, like an unknown layout.
                default:
                    break;
            }
        }
        // Reached when i is not in layoutIds (code 0) or its code has no case. Null tells the
        // caller this mapper has no binding for that layout, and no exception is thrown.
        return null;
    }

    /**
     * Array variant of getDataBinder, which never builds a binding. An empty array or an unknown
     * layout returns null, and a known layout whose first view has no tag throws. Every other call
     * also returns null, because no layout in the table has a case here.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // The length test comes first, so viewArr[0] below is never read from an empty array.
        if (viewArr.length == 0 || layoutIds.get(i) <= 0) {
            return null;
        }
        // Only the first view's tag is examined; later elements of the array are not checked at
        // all.
        if (viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Any nonzero id, positive or negative, maps to null; only 0 yields a name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // No layout here binds a variable, so the only binding id is 0, which stands for all.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Reverses the static table: turns a root tag back into its R.layout id, or gives 0 when the
     * tag names no layout this mapper handles.
     */
    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0"; unknown names and layouts not in the table give 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Reflection can fail in several ways, such as no field by that name or an inaccessible
        // field. Each failure lands in the catch below and returns 0 instead of propagating.
        try {
            // The prefix and suffix checks guarantee a length of at least 9, so substring(7,
            // length - 2) always has valid bounds. Example: "layout/home_clock_0" has length 19;
            // substring(7, 17) is "home_clock", and getInt(null) reads that static R.layout
            // field's value.
            int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // An id that exists in R.layout but was never put into layoutIds still gives 0. The
            // result therefore agrees with what getDataBinder accepts: a nonzero return here means
            // getDataBinder has a case for it.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (Exception e) {
            // Catches Exception broadly, so an unknown layout name or any other reflection failure
            // is reported as 0 rather than thrown.
            return 0;
        }
    }

    static {
        // Runs once when the class is loaded, before any method here can read layoutIds, so
        // lookups see the full table from the first call. The order of the puts does not matter,
        // since SparseIntArray keeps its keys sorted itself.
        layoutIds.put(R.layout.activity_edit_home_menu, LAYOUT_ACTIVITYEDITHOMEMENU);
        layoutIds.put(R.layout.activity_eorzea_alarm, LAYOUT_ACTIVITYEORZEAALARM);
        layoutIds.put(R.layout.activity_eorzea_alarm_setting, LAYOUT_ACTIVITYEORZEAALARMSETTING);
        layoutIds.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        layoutIds.put(R.layout.activity_home_style_setting, LAYOUT_ACTIVITYHOMESTYLESETTING);
        layoutIds.put(R.layout.activity_widget_configure, LAYOUT_ACTIVITYWIDGETCONFIGURE);
        layoutIds.put(R.layout.common_embedded_web_view, LAYOUT_COMMONEMBEDDEDWEBVIEW);
        layoutIds.put(R.layout.common_item_icon, LAYOUT_COMMONITEMICON);
        layoutIds.put(R.layout.dialog215, LAYOUT_DIALOG215);
        layoutIds.put(R.layout.dialog216, LAYOUT_DIALOG216);
        layoutIds.put(R.layout.dialog_minute_picker, LAYOUT_DIALOGMINUTEPICKER);
        layoutIds.put(R.layout.drawer_home, LAYOUT_DRAWERHOME);
        layoutIds.put(R.layout.drawer_home_inner, LAYOUT_DRAWERHOMEINNER);
        layoutIds.put(R.layout.fragment_background_selection, LAYOUT_FRAGMENTBACKGROUNDSELECTION);
        layoutIds.put(R.layout.fragment_character_detail, LAYOUT_FRAGMENTCHARACTERDETAIL);
        layoutIds.put(R.layout.fragment_character_info, LAYOUT_FRAGMENTCHARACTERINFO);
        layoutIds.put(R.layout.fragment_character_web_view, LAYOUT_FRAGMENTCHARACTERWEBVIEW);
        layoutIds.put(R.layout.fragment_eorzea_alarm_export, LAYOUT_FRAGMENTEORZEAALARMEXPORT);
        layoutIds.put(R.layout.fragment_eorzea_alarm_import, LAYOUT_FRAGMENTEORZEAALARMIMPORT);
        layoutIds.put(R.layout.fragment_home_menu_selection, LAYOUT_FRAGMENTHOMEMENUSELECTION);
        layoutIds.put(R.layout.fragment_lodestone_news, LAYOUT_FRAGMENTLODESTONENEWS);
        layoutIds.put(R.layout.fragment_widget_layout_preview, LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW);
        layoutIds.put(R.layout.home_button_delete, LAYOUT_HOMEBUTTONDELETE);
        layoutIds.put(R.layout.home_clock, LAYOUT_HOMECLOCK);
        layoutIds.put(R.layout.home_edit_selection_header, LAYOUT_HOMEEDITSELECTIONHEADER);
        layoutIds.put(R.layout.home_eorzea_alarm, LAYOUT_HOMEEORZEAALARM);
        layoutIds.put(R.layout.home_layout_spacer, LAYOUT_HOMELAYOUTSPACER);
        layoutIds.put(R.layout.home_menu_button, LAYOUT_HOMEMENUBUTTON);
        layoutIds.put(R.layout.row_eorzea_alarm, LAYOUT_ROWEORZEAALARM);
        layoutIds.put(R.layout.row_eorzea_alarm_base_time_filter, LAYOUT_ROWEORZEAALARMBASETIMEFILTER);
        layoutIds.put(R.layout.row_eorzea_alarm_category_filter, LAYOUT_ROWEORZEAALARMCATEGORYFILTER);
        layoutIds.put(R.layout.row_home_background_category, LAYOUT_ROWHOMEBACKGROUNDCATEGORY);
        layoutIds.put(R.layout.row_home_background_image, LAYOUT_ROWHOMEBACKGROUNDIMAGE);
        layoutIds.put(R.layout.row_lodestone_banner, LAYOUT_ROWLODESTONEBANNER);
        layoutIds.put(R.layout.spinner_dropdown_item_with_left_button_alert, LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT);
        // The final put stores code 36. That matches the last case in getDataBinder and fills the
        // table's initial capacity of 36.
        layoutIds.put(R.layout.spinner_selected_item_with_alert, LAYOUT_SPINNERSELECTEDITEMWITHALERT);
    }
}
