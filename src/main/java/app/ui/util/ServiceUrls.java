/*
 * Builds display strings and image addresses from templates held in SightDataCache, and decides
 * whether a URL fits a stored allowed pattern. The image methods fetch a template, fall back to a
 * second lookup when it is empty, and pass it with arguments to a resource formatter.
 * matchesAllowedUrl reads the pattern rows from the sight.sqlite database and keeps them on the
 * cache. The text methods run on the one shared instance, whose fields hold each template after
 * its first fetch.
 */
package app.ui.util;

import android.content.Context;

import app.error.StringPairValue;
import app.message.DatabaseHelper;
import app.activity.SightDataCache;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.db.dao.app.SightTableDao;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public final class ServiceUrls
{
    public String extraUrl1;
    public String extraUrl2;
    public String extraUrl3;
    public String fcIconUrl;
    public String guideUrl;
    /**
     * Single shared object, built once when the class loads; the template fields filled by the
     * text methods live on it.
     */
    public static final ServiceUrls instance;
    /**
     * Null until getNewsText first runs, then holds the fetched template for later calls.
     */
    public String newsLink;
    public String newsUrl;
    public String servicePlanTemplate;
    public String servicePlanUrl;
    public String supportLink;
    public String supportUrl;

    static {
        instance = new ServiceUrls();
    }

    public ServiceUrls() {
        super();
    }

    public static String getCharacterFaceImage(Context context, String characterId) {
        SightDataCache cache = SightDataCache.INSTANCE;
        String template = cache.getGameString("IMG_CHARACTER_FACE");
        // An empty game string means the general string of the same key is used instead.
        if(template.isEmpty()) {
            template = cache.getString("IMG_CHARACTER_FACE");
        }

        // The template receives two arguments in order: the character id, then the image update
        // time from settings.
        List args = Arrays.asList(characterId, String.valueOf(SettingUtil.getCharacterImageUpdatedTime()));
        return ResourceUtil.ResourceHelper.format(context, template, args);
    }

    public static String getFcIconImage(Context context, String fcId) {
        SightDataCache cache = SightDataCache.INSTANCE;
        String template = cache.getGameString("IMG_FC_ICON");
        if(template.isEmpty()) {
            template = cache.getString("IMG_FC_ICON");
        }

        return ResourceUtil.ResourceHelper.format(context, template, Collections.singletonList(fcId));
    }

    public static boolean matchesAllowedUrl(String url, String key) {
        SightDataCache cache = SightDataCache.INSTANCE;
        List matched = new ArrayList();
        // With a null key no rows are matched and the method returns false.
        if(key != null) {
            List ranges = cache.ranges;
            // Rows are read only while the cache holds none; if the helper cannot be opened the
            // cache stays null and the next call tries again.
            if(ranges == null) {
                DatabaseHelper helper = DatabaseHelper.open(SightApplication.instance.getApplicationContext(), "sight.sqlite");
                List loaded = null;
                if(helper != null) {
                    SQLiteDatabase database = android.support.v4.media.session.a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
                    try {
                        SightTableDao dao = new SightTableDao(5, database);
                        loaded = dao.loadAll();
                        // Marking success before endTransaction commits the read; if loadAll
                        // throws, the finally ends the transaction without that mark and the
                        // exception passes on.
                        database.setTransactionSuccessful();
                    }
                    finally {
                        database.endTransaction();
                    }
                }

                cache.ranges = loaded;
            }

            List current = cache.ranges;
            // Only rows whose first value equals the key are kept, in their stored order.
            Iterator rangeIterator = (current != null ? current : Collections.emptyList()).iterator();
            while(rangeIterator.hasNext()) {
                Object next = rangeIterator.next();
                StringPairValue entry = (StringPairValue)next;
                if(entry.first.equals(key)) {
                    matched.add(entry);
                }
            }
        }

        Iterator matchedIterator = matched.iterator();
        while(matchedIterator.hasNext()) {
            Object next = matchedIterator.next();
            String pattern = ((StringPairValue)next).second;
            // Replace each {placeholder} with a wildcard
            while(pattern.contains("{")) {
                int openIndex = pattern.indexOf("{");
                int closeIndex = pattern.indexOf("}");
                if(openIndex == -1) {
                    break;
                }

                if(closeIndex == -1) {
                    break;
                }

                String prefix = pattern.substring(0, openIndex);
                int lastIndex = pattern.length();
                --lastIndex;
                String suffix = "";
                // When "}" is the last character nothing follows it, so the suffix stays empty.
                if(closeIndex < lastIndex) {
                    suffix = pattern.substring(closeIndex + 1);
                }

                pattern = androidx.activity.b_2.r(prefix, ".*", suffix);
            }

            // matches() must cover the whole URL, so the trailing ".*" lets any text follow the
            // pattern; the rest is read as a regex, so a plain "." matches any character. The
            // first matching row returns true.
            if(Pattern.compile(pattern + ".*").matcher(url).matches()) {
                return true;
            }
        }

        return false;
    }

    public final String getNewsText(Context context) {
        String link = this.newsLink;
        // The template is fetched once and kept in newsLink.
        if(link == null) {
            link = SightDataCache.INSTANCE.getString("LINK_LDST_NEWS");
            this.newsLink = link;
        }

        List args = Collections.singletonList(context.getString(R.string.LANG_lodestone));
        return ResourceUtil.formatString(context, link, args);
    }

    public final String getServicePlanText(SightBaseActivity activity) {
        String template = this.servicePlanTemplate;
        // The format call reads the field rather than the local, so it sees the template stored
        // here on the first call.
        if(template == null) {
            this.servicePlanTemplate = SightDataCache.INSTANCE.getString("GUIDE_APP_SERVICE_PLAN");
        }

        List args = Collections.singletonList(activity.getString(R.string.LANG_lodestone));
        return ResourceUtil.ResourceHelper.format(activity, this.servicePlanTemplate, args);
    }

    public final String getSupportText(Context context) {
        String link = this.supportLink;
        if(link == null) {
            link = SightDataCache.INSTANCE.getString("LINK_XIV_SUPPORT");
            this.supportLink = link;
        }

        // The three support strings fill the template's arguments in this order.
        List args = Arrays.asList(context.getString(R.string.LANG_sqex), context.getString(R.string.LANG_support_id), context.getString(R.string.LANG_support_lang));
        return ResourceUtil.formatString(context, link, args);
    }
}
