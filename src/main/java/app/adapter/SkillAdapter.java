package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.SightDataCache;
import app.model3.ClassJobInfo;
import app.model.CharacterResponse;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.predicate.ResultPredicate;
import util.CursorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Skill Adapter.
 * Shows class and job levels on a GridView.
 */
public final class SkillAdapter extends BaseAdapter
{
    /**
     * Cells in row-major order, built by rebuild. The list is empty until rebuild is called, so
     * the grid shows nothing before then.
     */
    public ArrayList items;

    /**
     * Class and job layout, read once from the shared cache when the adapter is created. Every
     * rebuild works on this same list.
     */
    public final List<ClassJobInfo> jobs;
    public final Context context;
    public final GridView gridView;

    /** Structure for Skill Data (used to show Skill Icon + Level). */
    public static final class SkillEntry
    {
        public final ClassJobInfo skill;
        public final Integer level;

        public SkillEntry(ClassJobInfo skill, Integer level)
        {
            this.skill = skill;
            this.level = level;
        }
    }

    /** Constructor. */
    public SkillAdapter(Context context, GridView gridView)
    {
        // Init
        this.context = context;
        this.gridView = gridView;
        this.items = new ArrayList();
        SightDataCache dataCache = SightDataCache.INSTANCE;
        jobs = dataCache.getDetailItems();
    }

    /**
     * Regenerate items with a Character Data.
     *
     * @param cdata CharacterData object.
     */
    public void rebuild(final CharacterResponse.CharacterData cdata)
    {
        // Grid size from the largest column and row.
        int TOP = 0;
        int LEFT = 0;
        // Grid size is the largest column and row plus one. Example: a largest column of 4 and a
        // largest row of 2 give 5 columns, 3 rows and 15 cells.
        for (final ClassJobInfo job : jobs)
        {
            if (job.column + 1 > LEFT)
            {
                LEFT = job.column + 1;
            }
            if (job.row + 1 > TOP)
            {
                TOP = job.row + 1;
            }
        }

        // make Dimensions.
        gridView.setNumColumns(LEFT);

        List<SkillEntry> list = new ArrayList<>();
        for (int top = 0; top < TOP; top++)
        {
            for (int left = 0; left < LEFT; left++)
            {
                // Base class (id equals parent id) and job placed in this cell.
                ClassJobInfo CLASS = (ClassJobInfo)CursorUtil.find(jobs, new LevelMatcher(top, left));
                ClassJobInfo JOB = (ClassJobInfo)CursorUtil.find(jobs, new LevelMismatchMatcher(top, left));

                // Nothing placed in this cell: fill item with null, then render as invisible.
                if (CLASS == null && JOB == null)
                {
                    // An empty cell still takes a slot. Dropping it would shift every later cell
                    // into the wrong column.
                    list.add(new SkillEntry(null, null));
                    continue;
                }

                // A job the character has without its class in this cell: look the class up by parent id.
                ClassJobInfo base = CLASS;
                // This applies only when the character has the job and no class sits in the cell.
                // The level then comes from the parent class. If no parent matches, base stays
                // null and the job's own code is used below.
                if (JOB != null && CLASS == null && cdata.getJobCodes() != null && cdata.getJobCodes().contains(JOB.code))
                {
                    base = null;
                    Iterator iterator = CursorUtil.iterator(jobs);
                    if (iterator != null)
                    {
                        while (iterator.hasNext())
                        {
                            ClassJobInfo candidate = (ClassJobInfo)iterator.next();
                            if (candidate.id.equals(JOB.parentId))
                            {
                                base = candidate;
                                break;
                            }
                        }
                    }
                }

                // Level entry of the class, or of the job if there is no class.
                CharacterResponse.SkillInfo skill = null;
                Iterator skillIterator = CursorUtil.iterator(cdata.skills);
                if (skillIterator != null)
                {
                    while (skillIterator.hasNext())
                    {
                        CharacterResponse.SkillInfo candidate = (CharacterResponse.SkillInfo)skillIterator.next();
                        // Example: an owned job whose parent is found uses the parent class level.
                        // A job the character lacks, in a cell without a class, uses the job's own
                        // code.
                        if (candidate.code.equals(((base != null) ? base : JOB).code))
                        {
                            skill = candidate;
                            break;
                        }
                    }
                }

                // Show the job once the character has it, else the class.
                ClassJobInfo info = CLASS;
                // A cell holding both a class and an owned job shows the job icon but keeps the
                // class level found above.
                if (info == null || JOB != null && cdata.getJobCodes() != null && cdata.getJobCodes().contains(JOB.code))
                {
                    info = JOB;
                }

                // Add it to the list.
                final int level = skill == null ? 0 : skill.level;
                list.add(new SkillEntry(info, level));
            }
        }

        items = (ArrayList)list;
        // The list is replaced as a whole, so the grid must be told to re-read its count and
        // items.
        notifyDataSetChanged();
    }

    /** Count of show View. */
    @Override
    public int getCount()
    {
        return items.size();
    }

    /** Return data with position when add view you. */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    /** When add view you, making id with position. */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /** Adapter method. Make VIEW you! */
    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        final SkillEntry entry = (SkillEntry)getItem(i);

        // Create convert view.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);

            convertView = inflater.inflate(R.layout.column_skill, parent, false);
        }
        // make holder.
        LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.column_skill);

        // If skill is null, make it empty.
        if (entry.skill == null)
        {
            // INVISIBLE keeps the cell's space, so positions in the grid stay aligned.
            layout.setVisibility(View.INVISIBLE);
            return convertView;
        }

        // find icon.
        ImageView imageView = (ImageView)convertView.findViewById(R.id.icon_class_job);
        ClassJobInfo jobInfo = entry.skill;
        // The icon is the theme attribute the class/job names as its image (SightImage).
        final String abbreviation = jobInfo.image;
        if (abbreviation == null)
        {
            // Without an image the icon is hidden, but the level is still shown.
            imageView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Set Icon.
            imageView.setImageResource(ResourceUtil.getAttrId(this.context, abbreviation));
            imageView.setVisibility(View.VISIBLE);
        }

        // find Lvl component.
        TextView levelView = (TextView)convertView.findViewById(R.id.txt_level);
        final Integer level = entry.level;
        // Level is never null here. Only empty cells hold null, and they returned above.
        levelView.setText(level.intValue() == 0 ? "-" : String.valueOf(level));

        // Set color rules.
        final SightDataCache sightData = SightDataCache.INSTANCE;
        if (level.intValue() == 0)
        {
            levelView.setTextColor(ResourceUtil.getColor(this.context, "ThemeWhitePer20Color"));
        }
        else if (Objects.equals(jobInfo.code, "BLUE") && level.intValue() == sightData.getGameIndex("CLASSJOB_LEVEL_CAP_BLU"))
        {
            // Blue mage has its own level cap.
            levelView.setTextColor(ResourceUtil.getColor(this.context, "CharacterDetailsSkillTxtLevelCapColor"));
        }
        else if (level.intValue() == sightData.getGameIndex("CLASSJOB_LEVEL_CAP"))
        {
            levelView.setTextColor(ResourceUtil.getColor(this.context, "CharacterDetailsSkillTxtLevelCapColor"));
        }
        else
        {
            // else
            levelView.setTextColor(ResourceUtil.getColor(this.context, "ThemeWhiteColor"));
        }

        // Show me.
        layout.setVisibility(View.VISIBLE);
        return convertView;
    }

    /** Matches the base class placed at a cell (its id equals its parent id). */
    private static final class LevelMatcher
        implements ResultPredicate
    {
        private final int row;
        private final int column;

        LevelMatcher(int row, int column)
        {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean test(Object obj)
        {
            ClassJobInfo cjData = (ClassJobInfo)obj;
            // A class and a job can share one cell. This matcher keeps only the entry whose id
            // equals its parent id.
            if (cjData.row == this.row && cjData.column == this.column)
            {
                return (cjData.id.equals(cjData.parentId));
            }
            return false;
        }
    }

    /** Matches a job placed at a cell (its id differs from its parent id). */
    private static final class LevelMismatchMatcher
        implements ResultPredicate
    {
        private final int row;
        private final int column;

        LevelMismatchMatcher(int row, int column)
        {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean test(Object obj)
        {
            ClassJobInfo cjData = (ClassJobInfo)obj;
            if (cjData.row == this.row && cjData.column == this.column)
            {
                // This is the opposite of LevelMatcher for the same cell, so the two matchers
                // never pick the same entry.
                return (!cjData.id.equals(cjData.parentId));
            }
            return false;
        }
    }
}
