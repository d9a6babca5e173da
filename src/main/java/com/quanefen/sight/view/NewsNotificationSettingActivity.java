/*
 * Shows the news notification settings: a language row that opens a dialog listing five language
 * options, five category switches and a confirm button. onCreate builds the options list and views
 * first. It then creates the presenter, applies any stored setting that has a language, and asks
 * the server for the current setting through callbacks that wrap the presenter. applySettings
 * copies a NewsFlags into the screen, reading switch states from its extra map under keys 1 to 5.
 * Closing always reports RESULT_OK.
 */
package com.quanefen.sight.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.SightDataCache;
import app.adapter.SettingsDialogAdapter;
import app.api.requests.NotificationProvider;
import app.db.tasks.NewsNotificationSettingRepository;
import app.layout.NewsFlags;
import app.listeners.CheckedChangeDispatcher;
import app.listeners.MultiActionClickListener;
import app.listeners.NewsFilterPredicate;
import app.listeners.NewsOptionCheckListener;
import app.listeners.NewsOptionToggleListener;
import app.model.LanguageFilter;
import app.schedule.NewsSettingPresenter;
import app.schedule.SettingsErrorCallback;
import app.schedule.SettingsLoadCallback;
import app.sight.repository.SettingChangeListener;
import com.quanefen.sight.common.util.CursorUtil;

import com.quanefen.sight.common.ui.app.SightSwitch;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.ArrayList;
import java.util.Map;

import ui.listener.ActionDispatcher;

import unnamed.ClickHandler;

public class NewsNotificationSettingActivity extends SightBaseActivity implements SettingChangeListener {

    public static final int defaultOption = 0;

    public NewsSettingPresenter presenter;
    public TextView languageText;
    public SightSwitch topicsSwitch;
    public SightSwitch noticesSwitch;
    public SightSwitch maintenanceSwitch;
    public SightSwitch updatesSwitch;
    public SightSwitch statusSwitch;
    /** Nothing chosen yet (no language, no category) until the stored or the server's setting is applied. */
    public NewsFlags settings = new NewsFlags(new LanguageFilter("", new ArrayList<Integer>()));
    /**
     * Filled in onCreate with five Option entries in JP, NA, EU, DE, FR order, each pairing a
     * SightDataCache value with a localized label. The dialog adapter and applySettings both read
     * it, so it must be filled before either is used.
     */
    public ArrayList languageOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notification_setting);
        this.languageOptions = new ArrayList();
        this.languageOptions.add(new SettingsDialogAdapter.Option(SightDataCache.INSTANCE.getString("OPTION_NOTIFICATION_LANGUAGE_JP"), getString(R.string.h225_setting_language_japanese)));
        this.languageOptions.add(new SettingsDialogAdapter.Option(SightDataCache.INSTANCE.getString("OPTION_NOTIFICATION_LANGUAGE_NA"), getString(R.string.h225_setting_language_english_na)));
        this.languageOptions.add(new SettingsDialogAdapter.Option(SightDataCache.INSTANCE.getString("OPTION_NOTIFICATION_LANGUAGE_EU"), getString(R.string.h225_setting_language_english_eu)));
        this.languageOptions.add(new SettingsDialogAdapter.Option(SightDataCache.INSTANCE.getString("OPTION_NOTIFICATION_LANGUAGE_DE"), getString(R.string.h225_setting_language_german)));
        this.languageOptions.add(new SettingsDialogAdapter.Option(SightDataCache.INSTANCE.getString("OPTION_NOTIFICATION_LANGUAGE_FR"), getString(R.string.h225_setting_language_french)));
        this.languageText = (TextView) findViewById(R.id.txt_language);
        LinearLayout dialogAllBgLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_setting, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(dialogAllBgLayout);
        final Dialog dialog = alertBuilder.create();
        Window window = dialog.getWindow();
        // The single dialog created here is reused for every tap. Its window gets a fully
        // transparent background (color 0) only when a window exists.
        if (window != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ((TextView) dialogAllBgLayout.findViewById(R.id.txt_title)).setText(getText(R.string.h225_setting_language));
        RecyclerView dialogBgLayout = (RecyclerView) dialogAllBgLayout.findViewById(R.id.recycler_setting);
        dialogBgLayout.setNestedScrollingEnabled(false);
        // Vertical list (orientation 1), not reversed.
        dialogBgLayout.setLayoutManager(new LinearLayoutManager(this, 1, false));
        SettingsDialogAdapter adapter = new SettingsDialogAdapter(this, this.languageOptions, new ActionDispatcher(6, this, dialog));
        dialogBgLayout.setAdapter(adapter);
        ((LinearLayout) findViewById(R.id.selector_language)).setOnClickListener(new MultiActionClickListener(1, this, adapter, dialog));
        // Each switch is found, given consumeTouches, then a listener bound to this activity with
        // an int argument. The listener class and int differ per switch and are kept as they
        // stand.
        this.topicsSwitch = (SightSwitch) findViewById(R.id.switch_topics);
        this.topicsSwitch.consumeTouches();
        this.topicsSwitch.setOnCheckedChangeListener(new NewsOptionToggleListener(this, 0));
        this.noticesSwitch = (SightSwitch) findViewById(R.id.switch_notices);
        this.noticesSwitch.consumeTouches();
        this.noticesSwitch.setOnCheckedChangeListener(new NewsOptionCheckListener(this, 0));
        this.maintenanceSwitch = (SightSwitch) findViewById(R.id.switch_maintenance);
        this.maintenanceSwitch.consumeTouches();
        this.maintenanceSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        this.updatesSwitch = (SightSwitch) findViewById(R.id.switch_updates);
        this.updatesSwitch.consumeTouches();
        this.updatesSwitch.setOnCheckedChangeListener(new NewsOptionToggleListener(this, 1));
        this.statusSwitch = (SightSwitch) findViewById(R.id.switch_status);
        this.statusSwitch.consumeTouches();
        this.statusSwitch.setOnCheckedChangeListener(new NewsOptionCheckListener(this, 1));
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new ClickHandler(this, 28));
        setTitleText(R.string.h225_title);
        // Must exist before the server request below, whose load and error callbacks both wrap it.
        this.presenter = new NewsSettingPresenter(this, this);
        // A stored setting is applied only when it exists and its language is non-empty, and the
        // repository is read again to build the NewsFlags. Otherwise the empty initial settings
        // stay until the server answers.
        LanguageFilter language = NewsNotificationSettingRepository.loadNewsNotificationSetting();
        if (language != null) {
            if (!language.language.isEmpty()) {
                applySettings(new NewsFlags(NewsNotificationSettingRepository.loadNewsNotificationSetting()));
            }
        }
        notifyStatus(-1, false);
        // The result comes back through SettingsLoadCallback or SettingsErrorCallback, both built
        // on the presenter.
        NotificationProvider.Companion.getInstance().requestNewsNotificationSetting(new SettingsLoadCallback(this.presenter), null, new SettingsErrorCallback(this.presenter), false);
    }

    @Override
    public final void finish() {
        // Every close, including the one from onLoadFinished, hands RESULT_OK and an empty Intent
        // to the caller.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    // 現在値がfalseの場合のみtrueにし、それ以外（未設定を含む）はfalseにする
    public final void toggleSetting(int filter) {
        ((Map) this.settings.extra).put(filter, Boolean.FALSE.equals(((Map) this.settings.extra).get(filter)));
    }

    /**
     * Replaces the held settings, then refreshes the views. The language label changes only when
     * CursorUtil.find returns an option for the NewsFilterPredicate; otherwise the old text stays.
     * The views and languageOptions must already exist, as onCreate ensures before its first call.
     */
    public final void applySettings(NewsFlags settings) {
        this.settings = settings;
        SettingsDialogAdapter.Option option = (SettingsDialogAdapter.Option) CursorUtil.find(this.languageOptions, new NewsFilterPredicate(this, 0));
        if (option != null) {
            this.languageText.setText(option.label);
        }
        Boolean trueValue = Boolean.TRUE;
        // Keys 1 to 5 drive topics, notices, maintenance, updates and status, and only
        // Boolean.TRUE checks a switch. For example, extra {1: true, 3: false} checks topics only,
        // and absent keys 2, 4 and 5 leave their switches unchecked.
        this.topicsSwitch.setChecked(trueValue.equals(((Map) this.settings.extra).get(1)));
        this.noticesSwitch.setChecked(trueValue.equals(((Map) this.settings.extra).get(2)));
        this.maintenanceSwitch.setChecked(trueValue.equals(((Map) this.settings.extra).get(3)));
        this.updatesSwitch.setChecked(trueValue.equals(((Map) this.settings.extra).get(4)));
        this.statusSwitch.setChecked(trueValue.equals(((Map) this.settings.extra).get(5)));
    }

    @Override
    public final void onLoadFinished() {
        // Closes with RESULT_OK, then applies the hold and slide-to-right animations for leaving
        // the screen.
        finish();
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right);
    }
}
