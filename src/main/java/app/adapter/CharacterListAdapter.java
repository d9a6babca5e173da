/*
 * Feeds an expandable list in which each group is an account header and each child is one of that
 * account's characters. Group rows show the account name and, for two role codes read from
 * SightDataCache, a subscription block and an end date. Child rows show either an empty-account
 * placeholder or the character's portrait, name and world, tinted by whether it can be picked.
 * Clicks on pickable rows reach the listener given at construction through
 * CharacterSelectClickListener, while blocked rows open a dialog through
 * CharacterErrorClickListener. Row views are reused through the convertView argument, with the
 * child holder kept as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.SettingUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.activity.SightDataCache;
import app.model.CharacterList;
import address.book.ImageUtil;
import address.book.LoadImageTask;
import address.book.SuccessNotifierB;
import imageloader.ImageLoader;
import imageloader.ImageLoader.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public final class CharacterListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * Holds CharacterList.CharacterGroup objects, cast on every read; this class never adds to it,
     * so its contents come from callers.
     */
    public final ArrayList groups;
    /**
     * May be null; CharacterSelectClickListener checks it before calling.
     */
    public final OnCharacterSelectedListener listener;
    /**
     * Looked up once by key at construction; getGroupView compares each group's roleCode against
     * this and roleNg to decide whether to show the subscription and time-limit blocks.
     */
    public final int roleOkLimit;
    public final int roleNg;

    public interface OnCharacterSelectedListener {
        void onCharacterSelected(CharacterList.CharacterEntry characterEntry);
    }

    /**
     * Caches the row's subviews; it is stored as the row view's tag so a reused convertView skips
     * the findViewById lookups, and itemView is the inflated row root.
     */
    public final class CharacterViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout emptyAccountView;
        public final RelativeLayout characterView;
        public final ImageView characterImage;
        public final TextView characterName;
        public final TextView worldName;
        public final TextView statusView;

        public CharacterViewHolder(View view) {
            super(view);
            emptyAccountView = (LinearLayout) view.findViewById(R.id.view_empty_account);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.view_character);
            this.characterView = relativeLayout;
            ImageView img_character = (ImageView) view.findViewById(R.id.img_character);
            this.characterImage = img_character;
            this.characterName = (TextView) view.findViewById(R.id.txt_character_name);
            this.worldName = (TextView) view.findViewById(R.id.txt_world_name);
            this.statusView = (TextView) view.findViewById(R.id.txt_status);
        }
    }

    public CharacterListAdapter(Context context, OnCharacterSelectedListener onCharacterSelectedListener) {
        this.context = context;
        this.listener = onCharacterSelectedListener;
        this.groups = new ArrayList();
        SightDataCache sightDataCache = SightDataCache.INSTANCE;
        this.roleOkLimit = sightDataCache.getIndex("LOGIN_ROLE_OK_LIMIT");
        this.roleNg = sightDataCache.getIndex("LOGIN_ROLE_NG");
    }

    @Override
    public final Object getChild(int i, int i2) {
        // Both positions index the lists directly, so an out-of-range value throws from
        // ArrayList.get.
        return ((CharacterList.CharacterGroup) this.groups.get(i)).entries.get(i2);
    }

    @Override
    public final long getChildId(int i, int i2) {
        // Ids are just positions, which matches hasStableIds returning false.
        return (long) i2;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        CharacterList.CharacterEntry characterEntry = (CharacterList.CharacterEntry) getChild(groupPosition, childPosition);
        CharacterViewHolder holder;
        if (view != null) {
            holder = (CharacterViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.row_character_list, viewGroup, false);
            holder = new CharacterViewHolder(view);
            view.setTag(holder);
        }
        int bottomPadding = 0;
        // A null entry past position 0 leaves the row INVISIBLE, which keeps its height in the
        // layout unlike GONE; position 0 stays visible so the placeholder can show.
        holder.itemView.setVisibility(childPosition == 0 || characterEntry != null ? View.VISIBLE : View.INVISIBLE);
        View emptyAccountView = holder.emptyAccountView;
        View characterView = holder.characterView;
        View itemView = holder.itemView;
        // A null entry or any one missing field makes the entry count as empty.
        if (characterEntry == null || characterEntry.id == null || characterEntry.name == null || characterEntry.worldName == null || characterEntry.onlineStatus == null || characterEntry.imageUrl == null || characterEntry.world == null || characterEntry.portrait == null || characterEntry.isSightUser == null) {
            // Only the first row of an account shows the empty-account placeholder
            if (childPosition == 0) {
                itemView.setOnClickListener(null);
                itemView.setEnabled(false);
                emptyAccountView.setVisibility(View.VISIBLE);
                characterView.setVisibility(View.GONE);
            }
        } else {
            ImageView characterImage = holder.characterImage;
            // With an update time of 12345 the URL becomes "url?12345", so a changed update time
            // gives the loader a different URL for the same image.
            String imageUrl = String.format("%s?%d", characterEntry.imageUrl, Long.valueOf(SettingUtil.getCharacterImageUpdatedTime()));
            Integer placeholder = R.drawable.img_character_noimage;
            // placeholder is a non-null constant here, so placeholderRes resolves to
            // img_character_noimage.
            int placeholderRes = placeholder != null ? placeholder : R.drawable.common_null;
            try {
                Request request = ImageLoader.getInstance().load(imageUrl);
                request.setFlags(3);
                request.setPlaceholder(placeholderRes);
                request.into(characterImage, new ImageUtil.ImageUtilCompanion.CompositeCallback(new SuccessNotifierB(null), new LoadImageTask(imageUrl, placeholderRes, characterImage, null)));
            } catch (Exception e) {
                if (characterImage != null) {
                    android.support.v4.media.session.a_2.s(characterImage, placeholderRes);
                }
            }
            holder.characterName.setText(characterEntry.name);
            String dcName = characterEntry.dcName;
            String worldText;
            // With no data-center name only the world name shows; otherwise both go through the
            // format_character_world_dc string, world first.
            if (dcName == null || dcName.isEmpty()) {
                worldText = characterEntry.worldName;
            } else {
                worldText = ResourceUtil.Companion.formatString(this.context, "format_character_world_dc", Arrays.asList(new String[]{characterEntry.worldName, characterEntry.dcName}));
            }
            holder.worldName.setText(worldText);
            // A status of 0 or a Sight-user flag marks the character as unselectable: disabled
            // tint, status label shown, and a click opens the error dialog instead of selecting;
            // both values were null-checked above, so unboxing here cannot fail.
            if (characterEntry.onlineStatus == 0 || characterEntry.isSightUser) {
                ImageUtil.ImageUtilCompanion.applyBackgroundTint(this.context, characterView, ResourceUtil.Companion.getAttrId(this.context, "LaunchCharacterSelectBgDisableColor"));
                holder.statusView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new CharacterErrorClickListener(this, characterEntry));
            } else {
                ImageUtil.ImageUtilCompanion.applyBackgroundTint(this.context, characterView, ResourceUtil.Companion.getAttrId(this.context, "LaunchCharacterSelectBgEnableColor"));
                itemView.setOnClickListener(new CharacterSelectClickListener(this, characterEntry));
                holder.statusView.setVisibility(View.GONE);
            }
            // The empty-account branch disables the row, so a reused view must be enabled again
            // here.
            itemView.setEnabled(true);
            emptyAccountView.setVisibility(View.GONE);
            characterView.setVisibility(View.VISIBLE);
        }
        // Only the last child gets divider padding at the bottom; other rows reset it to 0 so
        // recycled rows don't keep it.
        if (isLastChild) {
            bottomPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.ScheduleListDivider);
        }
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), bottomPadding);
        return view;
    }

    @Override
    public final int getChildrenCount(int i) {
        return ((CharacterList.CharacterGroup) this.groups.get(i)).entries.size();
    }

    @Override
    public final Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        CharacterList.CharacterGroup characterGroup = (CharacterList.CharacterGroup) getGroup(i);
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.header_account, viewGroup, false);
        }
        boolean z2 = true;
        ((TextView) view.findViewById(R.id.txt_account)).setText(characterGroup.name);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.view_subscription);
        // Visibility 0 is VISIBLE and 8 is GONE; the position parameter i is reused to hold it
        // because the group was already fetched.
        if (characterGroup.roleCode.equals(Integer.valueOf(this.roleOkLimit)) || characterGroup.roleCode.equals(Integer.valueOf(this.roleNg))) {
            i = 0;
        } else {
            i = 8;
        }
        linearLayout.setVisibility(i);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.view_time_limit);
        // Repeats the same role test into z2 to choose the time-limit branch.
        if (!(characterGroup.roleCode.equals(Integer.valueOf(this.roleOkLimit)) || characterGroup.roleCode.equals(Integer.valueOf(this.roleNg)))) {
            z2 = false;
        }
        if (!z2) {
            linearLayout2.setVisibility(8);
            // Both branches disable the header view.
            view.setEnabled(false);
        } else {
            // End date is startTime plus durationDays calendar days (field 5 is DAY_OF_MONTH, and
            // add rolls months and years over); durationDays 30 gives the moment 30 days after
            // startTime at the same local time of day, passed as the only argument to the
            // account_info_app_enable_days template.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(characterGroup.startTime);
            instance.add(5, characterGroup.durationDays);
            ((TextView) view.findViewById(R.id.txt_time_limit)).setText(ResourceUtil.Companion.expandTemplate(this.context, "account_info_app_enable_days", null, Collections.singletonList(Long.valueOf(instance.getTimeInMillis()))));
            linearLayout2.setVisibility(0);
            view.setEnabled(false);
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        // Every child reports selectable; whether a click does anything depends on the listener
        // and enabled state set in getChildView.
        return true;
    }
}
