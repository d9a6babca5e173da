/*
 * Gives every screen one shared action bar in place of the default one. The bar is inflated from a
 * layout and holds back and close buttons, a title, an optional action item, a search bar and a
 * right-side drawer icon. onCreate may first send the app back to SplashActivity, then applies a
 * skin theme from settings, installs the bar and shows a short transparent dialog. setContentView
 * or setDrawerContentView then binds the common progress, content, loading, announce and warning
 * views that the show/hide helpers use. The menu callbacks read the flags hasCustomActionView,
 * searchEnabled, drawerReady and the search fields, so subclasses set these before the menu is
 * built. Many helpers post their work through runOnUiThread so callers may be on worker threads,
 * and onDestroy releases the web view, cancels running tasks and dismisses open dialogs.
 */
package com.quanefen.sight.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.listeners.ActivityResultHandler;
import app.listeners.FirstActionClickListener;
import app.listeners.HideKeyboardDrawerClickListener;
import app.listeners.MapRequestRunnable;
import app.listeners.OverlayDialogRunnable;
import app.listeners.SecondActionClickListener;
import app.listeners.WebDialogHelper;

import address.book.ErrorDialogHelper;
import address.book.ScheduleListener;

import app.activity.SightDataCache;

import app.error.Announcement;
import app.error.RecordEntry;

import app.message.DatabaseHelper;
import app.message.Observer;
import permissions.StartActivityContract;

import app.queue.ActionBarActivity;
import app.queue.ActionBarDelegate;
import app.queue.DrawerToggle;

import app.ui.util.ChatSession;

import app.ui2.LinkPreviewLoader;
import app.ui2.LinkPreviewView;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.Announce;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.Warning;
import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import kotlinx.coroutines.JobKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * デフォルトのActionBar等を非表示にし共通のActionBarを使用する。
 *
 */
public abstract class SightBaseActivity extends ActionBarActivity {

    public static final int FLAG_NONE = 0;

    /**
     * Its tasks list is scanned in onDestroy, where only entries with an active job are cancelled
     * and removed from it.
     */
    public ChatSession taskHolder;

    public boolean actionBarEnabled = true;

    public RelativeLayout actionBarLayout;
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    /**
     * Combined with hasCustomActionView in onPrepareOptionsMenu, so the action item shows only
     * when both are true; setActionVisible updates it.
     */
    public boolean actionVisible = true;
    public View customActionView;
    /**
     * Set to true only by setCustomActionView; nothing in this class sets it back to false.
     */
    public boolean hasCustomActionView = false;
    public MenuItem actionMenuItem;
    public FrameLayout actionBarContainer;
    public LinkPreviewView linkLoader;
    public LinearLayout titleView;
    public ImageView titleImage;
    public ImageView titleCircleImage;
    public TextView titleText;
    public Warning warning;
    public MenuItem searchMenuItem;
    public LinearLayout searchBar;
    /**
     * Written into searchText when the search bar finishes closing, so the next open restores
     * nothing while this stays empty.
     */
    public String emptySearchText = "";
    /**
     * When non-null and non-empty at the moment the bar opens, it is submitted into the
     * SearchView.
     */
    public String searchText;
    public String searchHint;
    public SearchView.OnQueryTextListener searchQueryListener;
    public DrawerLayout drawerLayout;
    public QUANEFENAppIcon previousButton;
    public QUANEFENAppIcon closeButton;

    public View contentView;
    public View progressBar;
    public View loadingView;
    public WebDialogHelper webController;
    public boolean showErrorDialog = true;
    public Announce announce;

    /**
     * Becomes true at the end of setupDrawer; the next menu preparation then shows and wires the
     * drawer icon.
     */
    public boolean drawerReady = false;
    /**
     * Read only inside setupDrawer, so a change made after that call does not reach the drawer's
     * lock mode.
     */
    public boolean drawerSwipeEnabled = true;
    public boolean searchEnabled = false;
    public boolean searchVisible = true;
    public boolean searchOpen = false;
    /**
     * Checked on every click of the search icon, so it can be toggled at any time after the menu
     * is set up.
     */
    public boolean searchIconEnabled = true;
    /**
     * When false the theme comes from the "app_skin" setting; when true the fixed "Param00_App"
     * style is applied instead.
     */
    public boolean themeApplied = false;
    /**
     * Shown in onCreate and dismissed either by the 500 ms delayed task or by onDestroy, whichever
     * runs first; the field is set to null so the other path skips it.
     */
    public Dialog splashDialog;
    /**
     * Not created in this class; dismissProgressDialog and onDestroy dismiss it and clear the
     * field.
     */
    public Dialog progressDialog;

    /**
     * Passes -1 as the media type id, so notifyStatus posts an OverlayDialogRunnable with only the
     * visibility flag chosen.
     */
    public void showLoadingStatus(boolean isLoading) {
        notifyStatus(-1, isLoading);
    }

    /**
     * Goes through handleBack so that a subclass override of handleBack also applies here.
     */
    public void finishWithTransition() {
        handleBack();
    }

    /**
     * Registered through registerResultCallback, which wraps it in an ActivityResultHandler that
     * delivers the returned Intent.
     */
    public interface ResultCallback {
        void onResult(Intent data);
    }

    /**
     * The two buttons are exclusive: true shows close and hides previous, false does the reverse;
     * both are bound in onCreate, so this must not run before it.
     */
    public final void updateContentVisibility(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        previousButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns at once; the request runs later on the UI thread as a MapRequestRunnable given this
     * activity, the api id, the path arguments and the listener.
     */
    public final <T> void getWithArgs(String apiId, HashMap<String, String> pathArgs, ScheduleListener l) {
        runOnUiThread(new MapRequestRunnable(this, apiId, pathArgs, l));
    }

    /**
     * <p>
     * Throwableの処理を共通化。UIスレッドで一回包むだけ。
     */
    public void showThrowable(final Throwable e, final ScheduleListener listener) {
        // showErrorDialog is read when the runnable runs, not when this is called, so a change
        // made in between still applies.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorDialogHelper.handleThrowableError(SightBaseActivity.this, e, listener, showErrorDialog);
            }
        });
    }

    public final void showThrowable(final Throwable e, final ScheduleListener listener, final Boolean showDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unboxing happens here on the UI thread, so a null showDialog throws a
                // NullPointerException there rather than at the call.
                boolean show = showDialog;
                ErrorDialogHelper.handleThrowableError(SightBaseActivity.this, e, listener, show);
            }
        });
    }

    /**
     * Created lazily, one per activity, and cached in webController; onDestroy later reads the
     * same field to destroy its web view.
     */
    public final WebDialogHelper getWebController() {
        if (webController != null) {
            return webController;
        }
        webController = new WebDialogHelper(this);
        return webController;
    }

    /**
     * Inflated with no parent, so the caller attaches the returned view; wrapWithDrawer adds it to
     * the decor view.
     */
    public DrawerLayout inflateDrawerLayout(int layoutId) {
        return (DrawerLayout) getLayoutInflater().inflate(layoutId, null);
    }

    public final void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted runnable, so a second call finds null and
                // does nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Fades the loading view out and sets it to GONE only when the animation ends; returns early
     * when the layout had no view_loading.
     */
    public void hideLoadingView() {
        if (loadingView == null) {
            return;
        }

        Animation animation =
                AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
        loadingView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public final void showError(final Throwable e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as showThrowable but with no listener to notify.
                ErrorDialogHelper.handleThrowableError(SightBaseActivity.this, e, null, showErrorDialog);
            }
        });
    }

    public final void showErrorMessage(final String message, final ScheduleListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the message as a tagged error dialog, passing null for the third argument.
                ErrorDialogHelper.showTaggedErrorDialog(SightBaseActivity.this, message, null, listener);
            }
        });
    }

    /**
     * Empty hook that subclasses override.
     */
    public void onLoadFinished() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These two calls take effect only on API 34 and up; older versions use the
        // pending-transition helpers below.
        overrideOpenTransition(R.anim.slide_from_right);
        overrideCloseTransition(R.anim.slide_to_right);

        // Checks the activity the application tracks as current. If it is not the splash screen
        // and the app has not finished initializing, the database helper is reset and the app
        // restarts at SplashActivity; if it is the splash screen, the app is marked initialized so
        // later screens skip this redirect.
        Activity currentActivity =
                ((SightApplication) this.getApplicationContext()).activityTracker.currentActivity;
        if (currentActivity != null) {
            if (!(currentActivity instanceof SplashActivity)) {
                boolean isDebugLaunched =
                        ((SightApplication) this.getApplicationContext()).hasInitialized;
                if (!isDebugLaunched) {
                    DatabaseHelper.reset();
                    Intent intent = new Intent(currentActivity, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK together with CLEAR_TASK drops the existing task, so the splash
                    // screen becomes the root of a fresh one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                ((SightApplication) getApplicationContext()).hasInitialized = true;
            }
        }

        // Example: an empty "app_skin" setting becomes "Param00", so the style "Param00_App" is
        // looked up; a result of -1 means not found and the current theme is kept.
        if (!themeApplied) {
            String skinName = SettingUtil.getString2("app_skin");
            if (skinName.isEmpty()) {
                skinName = "Param00";
            }
            int skinResourceId = ResourceUtil.ResourceHelper.getResourceId("style", skinName + "_App");
            if (skinResourceId != -1) {
                setTheme(skinResourceId);
            }
        } else {
            setTheme(ResourceUtil.ResourceHelper.getResourceId("style", "Param00_App"));
        }

        if (SightApplication.layoutMetrics.getScreenWidth() == 0) {
            // Posting to the content view defers the work until the view is attached. It is queued
            // only while screenWidth is 0.
            findViewById(android.R.id.content).post(new androidx.activity.e_2(this, 10));
        }

        // カスタムビューを表示し、タイトルを非表示にする
        ActionBarDelegate actionbar = (ActionBarDelegate) getSupportActionBar();
        actionbar.setDisplayOptions(16, 16);

        ActionBarDelegate actionbar2 = (ActionBarDelegate) getSupportActionBar();
        actionbar2.setDisplayOptions(0, 8);

        // カスタムActionBar--------------------------------------
        actionBarLayout =
                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar, null);

        // Both button listeners receive this activity, so their behavior can call back into it.
        previousButton = actionBarLayout.findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(new FirstActionClickListener(this));
        closeButton = actionBarLayout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new SecondActionClickListener(this));
        titleView = actionBarLayout.findViewById(R.id.view_title);
        titleImage = actionBarLayout.findViewById(R.id.img_title_normal);
        titleCircleImage = actionBarLayout.findViewById(R.id.img_title_circle);
        titleText = actionBarLayout.findViewById(R.id.txt_title);
        // Looked up by name in this package at runtime; the resulting container later parents the
        // search bar and any view passed to showCustomView.
        int actionBarContainerId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        actionBarContainer = (FrameLayout) findViewById(actionBarContainerId);
        // Inflated once and left detached; showSearchBar adds it to actionBarContainer and
        // hideSearchBar removes it again.
        searchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.searchbar, null);

        ((ActionBarDelegate) getSupportActionBar()).decorToolbar.setCustomView(actionBarLayout);
        // After setCustomView the bar's parent is the Toolbar; zero insets let the custom bar span
        // its full width.
        Toolbar parent = (Toolbar) actionBarLayout.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        // スプラッシュのダイアログ
        splashDialog = new Dialog(this);
        // requestFeature must be called before the dialog shows content, so it comes before show.
        splashDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Zero dim and a transparent background make the dialog invisible; being modal and not
        // cancelable, it blocks touches on the screen until dismissed.
        splashDialog.getWindow().setDimAmount(0);
        splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        splashDialog.setCancelable(false);
        splashDialog.show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Null check because onDestroy may already have dismissed and cleared the dialog.
                if (splashDialog != null) {
                    splashDialog.dismiss();
                    splashDialog = null;
                }
            }
        }, 500);
    }

    /**
     * API 34+ path; the closing screen plays exitAnim while the one beneath holds still. onCreate
     * passes slide_to_right, so closing slides out to the right.
     */
    public final void overrideCloseTransition(int exitAnim) {
        if (Build.VERSION.SDK_INT < 34) {
            return;
        }
        overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.hold,
                exitAnim);
    }

    /**
     * API 34+ counterpart for opening: enterAnim plays on this screen while the previous one
     * holds.
     */
    public final void overrideOpenTransition(int enterAnim) {
        if (Build.VERSION.SDK_INT < 34) {
            return;
        }
        overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                enterAnim,
                R.anim.hold);
    }

    /**
     * Pre-34 path only; paired with the API 34+ methods, so a caller may invoke both and exactly
     * one of them takes effect on any version.
     */
    public final void overrideBackTransition(int enterAnim, int exitAnim) {
        if (Build.VERSION.SDK_INT >= 34) {
            return;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    /** Same as {@link #overrideBackTransition(int, int)}; the name the screens and listeners call. */
    public final void overrideTransitionCompat(int enterAnim, int exitAnim) {
        overrideBackTransition(enterAnim, exitAnim);
    }

    /** One-argument form: the next screen enters over this one, which holds still. */
    public final void overrideBackTransition(int enterAnim) {
        overrideOpenPendingTransition(enterAnim);
    }

    /**
     * Pre-34 form of overrideOpenTransition, using hold as the exit animation of the screen
     * beneath.
     */
    public final void overrideOpenPendingTransition(int enterAnim) {
        if (Build.VERSION.SDK_INT >= 34) {
            return;
        }
        overridePendingTransition(enterAnim, R.anim.hold);
    }

    /**
     * Binding right after inflation makes the common view ids findable; as a final method, no
     * subclass can skip it.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    /**
     * The order matters: the content is set and bound first so that the decor child later moved
     * into the drawer already contains it.
     */
    public final void setDrawerContentView(View contentView) {
        super.setContentView(contentView);
        bindViews();
        wrapWithDrawer(R.layout.drawer_home);
    }

    /**
     * Returns true only when a custom action, search or drawer is enabled; returning false keeps
     * Android from displaying the menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        if (hasCustomActionView) {
            return true;
        }
        if (searchEnabled) {
            return true;
        }
        if (drawerReady) {
            return true;
        }
        return false;
    }

    /**
     * Does not invalidate the menu; the view is attached at the next onPrepareOptionsMenu.
     */
    public final void setCustomActionView(View customActionView) {
        this.customActionView = customActionView;
        this.hasCustomActionView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshStatus runs before the web view is torn down; child views are removed before
        // destroy.
        if (webController != null) {
            webController.refreshStatus();
            WebView webView = webController.webView;
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        if (taskHolder != null) {
            ArrayList tasks = taskHolder.tasks;
            if (tasks != null && !tasks.isEmpty()) {
                Iterator iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    Observer<?> task = (Observer<?>) iterator.next();
                    // 実行中のタスクのみ停止する
                    if (task.job == null || !task.job.isActive()) {
                        continue;
                    }
                    if (task.scope != null && task.scope.context != null) {
                        // Both the scope's context and the job itself are cancelled before the
                        // entry is removed through the iterator, which avoids a concurrent
                        // modification.
                        JobKt.cancel(task.scope.context, null);
                    }
                    if (task.job != null) {
                        task.job.cancel(null);
                    }
                    iterator.remove();
                }
            }
        }
        // Dismissing here keeps dialogs from outliving their window when the activity is
        // destroyed.
        if (splashDialog != null) {
            splashDialog.dismiss();
            splashDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs each time the menu is prepared and re-applies every item's visibility from the current
     * flags.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        actionMenuItem = menu.findItem(R.id.action);
        if (actionMenuItem != null) {
            // Visible only when a custom view is set and actionVisible is true.
            actionMenuItem.setVisible(hasCustomActionView && actionVisible);
            if (hasCustomActionView) {
                actionMenuItem.setActionView(customActionView);
            }
        }
        setupSearchMenu(menu);
        setupSearchMenu(menu);
        // options_menu must contain the drawer item, since its visibility is set without a null
        // check.
        MenuItem drawerIcon = menu.findItem(R.id.drawer);
        drawerIcon.setVisible(drawerReady);
        if (drawerReady) {
            setupDrawerIcon(drawerIcon);
        }

        if (hasCustomActionView) {
            return true;
        }
        if (searchEnabled) {
            return true;
        }
        if (drawerReady) {
            return true;
        }
        return false;
    }

    /**
     * Closes the right drawer: animated once a drawer action has done its work, at once (false)
     * when the screen resumes.
     */
    public final void setDrawerRightOpen(boolean animate) {
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.closeDrawer(Gravity.END, animate);
    }

    /**
     * The item's action view must be the icon widget; it receives the drawer glyph text and a
     * listener given this activity.
     */
    public void setupDrawerIcon(MenuItem menuItem) {
        QUANEFENAppIcon iconView = ((QUANEFENAppIcon) menuItem.getActionView());
        iconView.setText(R.string.ICON_app_navi_drawer);
        iconView.setOnClickListener(new HideKeyboardDrawerClickListener(this));
    }

    /**
     * The DrawerLayout must already be in the view tree, for example through setDrawerContentView,
     * or the lookups here fail.
     */
    public final void setupDrawer(final Activity activity, int drawerLayoutId) {
        drawerLayout = (DrawerLayout) findViewById(drawerLayoutId);
        final FrameLayout container = (FrameLayout) drawerLayout.findViewById(R.id.container);

        DrawerToggle drawerToggle = new DrawerToggle(activity, drawerLayout) {
            @Override
            public final void onDrawerOpened(View drawerView) {
                // Fully open maps to position 1; when the indicator is on, the description
                // switches to the close text.
                setPosition(1.0F);
                if (indicatorEnabled) {
                    delegate.setDescription(closeDescriptionRes);
                }
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                setPosition(0.0F);
                if (indicatorEnabled) {
                    delegate.setDescription(openDescriptionRes);
                }
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideAnimationEnabled) {
                    // Clamped to the range 0 to 1; for example 1.2 becomes 1.0.
                    setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
                } else {
                    setPosition(0.0F);
                }
                // ドロワーの開き具合に合わせてコンテンツをずらす
                container.setTranslationX(-slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted container, and requestLayout reapplies
                // layout after the reorder.
                SightBaseActivity.this.drawerLayout.bringChildToFront(drawerView);
                SightBaseActivity.this.drawerLayout.requestLayout();
            }
        };

        // ドロワーインジケーターを有効化する
        if (!drawerToggle.indicatorEnabled) {
            boolean isOpen = drawerToggle.drawerLayout.isDrawerOpen(Gravity.START);
            // Chooses the close description when the START drawer is open and the open description
            // otherwise.
            int descriptionRes = isOpen ? drawerToggle.closeDescriptionRes : drawerToggle.openDescriptionRes;
            DrawerToggle.Delegate delegate = drawerToggle.delegate;
            if (!drawerToggle.warnedNavigationHidden && !delegate.isNavigationVisible()) {
                drawerToggle.warnedNavigationHidden = true;
            }
            delegate.setUpIndicator(drawerToggle.indicatorDrawable, descriptionRes);
            drawerToggle.indicatorEnabled = true;
        }
        drawerLayout.addDrawerListener(drawerToggle);

        if (drawerLayout != null) {
            // DrawerLayout lock mode 0 is unlocked and 1 is locked closed, so turning off swipe
            // keeps the drawer from being dragged open.
            drawerLayout.setDrawerLockMode(drawerSwipeEnabled ? 0 : 1);
        }
        drawerReady = true;
    }

    /**
     * The search item must exist in the menu. It is hidden unless both searchEnabled and
     * searchVisible are true, and nothing else is wired while search is disabled; searchHint and
     * searchQueryListener are read here, so set them before the menu is prepared.
     */
    public final void setupSearchMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.search);
        searchMenuItem.setVisible(searchEnabled && searchVisible);
        if (!searchEnabled) {
            return;
        }

        QUANEFENAppIcon searchIcon = (QUANEFENAppIcon) searchMenuItem.getActionView();
        searchIcon.setText(R.string.ICON_app_navi_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = searchBar.findViewById(R.id.search_view);

        if (searchHint != null) {
            searchView.setQueryHint(searchHint);
        }
        // The searchable configuration is taken from this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(searchQueryListener);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchIconEnabled) {
                    showSearchBar(searchView);
                }
            }
        });

        QUANEFENAppIcon cancelButton = searchBar.findViewById(R.id.icon_search_cancel);
        cancelButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSearchBar(searchView);
                }
            });

        // Wires the optional overlay only after the SearchView has its listener and hint.
        setupSearchOverlay(searchView);
    }

    public final void setTitleText(int stringResId) {
        titleText.setText(stringResId);
    }

    public final void setTitleText(String title) {
        titleText.setText(title);
    }

    public final void setTitleClickListener(View.OnClickListener l) {
        titleText.setOnClickListener(l);
    }

    /**
     * Stored so the next menu preparation keeps it, and applied at once if the item exists; the
     * immediate apply does not check hasCustomActionView, while preparation does.
     */
    public final void setActionVisible(boolean flag) {
        actionVisible = flag;
        if (actionMenuItem != null) {
            actionMenuItem.setVisible(flag);
        }
    }

    /**
     * Posts an OverlayDialogRunnable on the UI thread; callers may use any thread.
     */
    public final void notifyStatus(int defaultMediaTypeId, boolean isVisible) {
        runOnUiThread(new OverlayDialogRunnable(this, isVisible, defaultMediaTypeId));
    }

    /**
     * Any id missing from the current layout leaves its field null, which is why the show and hide
     * helpers check each one.
     */
    public final void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        announce = findViewById(R.id.announce);
        warning = findViewById(R.id.warning);
        contentView = findViewById(R.id.view_content);
        loadingView = findViewById(R.id.view_loading);
    }

    public final void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the spinner and hides the content; showContent below does the reverse.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void showContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * announceを表示する。
     *
     */
    public final void showAnnounce(int no, List<String> args) {
        // Does nothing when the layout has no announce view; otherwise the message is looked up by
        // number in SightDataCache.
        if (announce != null) {
            Announcement message =
                    SightDataCache.INSTANCE.findAnnouncement(no);
            announce.showMessage(message, args);
        }
    }

    /**
     * announceを表示する。
     *
     */
    public final void showAnnounceText(String name, List<String> args) {
        // Same as showAnnounce, but the message is looked up by name.
        if (announce != null) {
            Announcement message = SightDataCache.INSTANCE.
                    findNumberedByName(name);
            announce.showMessage(message, args);
        }
    }

    public void showWarningWithAction(String text, View.OnClickListener l) {
        // Shows the warning with no format arguments.
        showWarning(text, null, l);
    }

    public void showWarning(String text, Map<String, List<String>> args, View.OnClickListener l) {
        // Returns without showing anything when there is no warning view or no record exists for
        // the text.
        if (warning == null) {
            return;
        }
        RecordEntry message =
                SightDataCache.INSTANCE.findTyped(text);
        if (message == null) {
            return;
        }
        warning.applyWarning(message, args, l);
        warning.setVisibility(View.VISIBLE);
    }

    public void hideWarning() {
        if (warning == null) {
            return;
        }
        warning.setVisibility(View.GONE);
    }

    /**
     * Besides the menu item, this also hides or shows the search bar itself, and the flag is
     * stored for the next menu preparation.
     */
    public final void setSearchVisible(boolean isVisible) {
        searchVisible = isVisible;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(isVisible);
        }
        if (searchBar != null) {
            searchBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On API 34+ the pre-34 call below returns early, and the close transition set in onCreate
     * animates instead.
     */
    public void handleBack() {
        finish();
        overrideBackTransition(R.anim.hold, R.anim.slide_to_right);
    }

    /**
     * registerForActivityResult must be called before the activity is started, so this belongs in
     * or before onCreate; the stored launcher is then used to start activities.
     */
    public void registerResultCallback(final ResultCallback cb) {
        activityResultLauncher = registerForActivityResult(
                new StartActivityContract(),
                new ActivityResultHandler(cb, 1)
        );
    }

    /**
     * Moves the decor view's first child into the drawer layout's container, then puts the drawer
     * layout in its place. The drawer gets top padding equal to the status bar height so its
     * contents begin below the status bar.
     */
    public final void wrapWithDrawer(int drawerLayoutId) {
        View drawerLayout = inflateDrawerLayout(drawerLayoutId);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View child = decorView.getChildAt(0);
        decorView.removeView(child);
        ((FrameLayout) drawerLayout.findViewById(R.id.container)).addView(child);
        View drawer = drawerLayout.findViewById(R.id.drawer);
        drawer.setPadding(0, SightApplication.layoutMetrics.getStatusBarHeight(), 0, 0);
        decorView.addView(drawerLayout);
    }

    public void showCustomView(View view) {
        // Removing first lets a view that is already in the container be added again instead of
        // throwing.
        actionBarContainer.removeView(view);
        actionBarContainer.addView(view);
        Animation animation =
                AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        animation.setStartOffset(0);
        view.startAnimation(animation);
    }

    /**
     * Removal waits for the end of the slide-out animation so the animation stays visible.
     */
    public void hideCustomView(final View view) {
        Animation animation =
                AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        animation.setStartOffset(0);
        view.startAnimation(animation);
        animation.setAnimationListener(
                new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        actionBarContainer.removeView(view);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
    }

    public final void startChooserIntent(final Intent intent) {
        Intent chooserIntent = Intent.createChooser(intent, null);
        // Resolves the raw intent, not the chooser, so when no app can handle it a long toast is
        // shown and nothing launches.
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null) {
            String message = getString(R.string.toast_browse_open_invalid);
            ToastUtil.showToast(Toast.LENGTH_LONG, message);
            return;
        }
        startActivity(chooserIntent);
    }

    public void openUrl(final String url) {
        // Matches http or https, an optional subdomain prefix, the host in the pattern and an
        // optional path; with both anchors in place, find behaves as a full match.
        Pattern pattern =
                Pattern.compile("^http(s)?://((.*)\\.)?portal.example(/(.*))?$");
        Matcher m = pattern.matcher(url);
        boolean isOfficialSiteUrl = m.find();
        // Matching URLs read the internal setting and others the external one, both defaulting to
        // true; a false value opens the URL through the system chooser.
        boolean isLinkProhibited =
                isOfficialSiteUrl
                        ? SettingUtil.getBoolean2("internal_link_setting", true)
                        : SettingUtil.getBoolean2("external_link_setting", true);

        if (!isLinkProhibited) {
            startChooserIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }

        // Any preview dialog still showing is dismissed so only one is open at a time.
        if (linkLoader != null) {
            boolean isShowing = linkLoader.dialogHelper != null && linkLoader.dialogHelper.isShowing();
            if (isShowing && linkLoader.dialogHelper != null) {
                linkLoader.dialogHelper.dismiss();
            }
        }

        LinkPreviewView loader = new LinkPreviewView(this, url, isOfficialSiteUrl);
        linkLoader = loader;
        // The loader task starts only when the preview created a dialog; its Observer runs a
        // LinkPreviewLoader for that preview.
        if (loader.dialogHelper != null) {
            loader.dialogHelper.show();
            Observer<Void> t =
                    new Observer<>(new LinkPreviewLoader(loader));
            t.start();
        }
    }

    public void showSearchBar(SearchView searchView) {
        // searchOpen stays true until the hide animation ends, so an open request during the
        // slide-out is ignored.
        if (searchOpen) {
            return;
        }
        searchOpen = true;

        searchView.setIconifiedByDefault(false);

        actionBarContainer.removeView(searchBar);
        actionBarContainer.addView(searchBar);

        Animation animation =
                AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        animation.setStartOffset(0);
        searchBar.startAnimation(animation);

        if (searchText == null) {
            return;
        }
        if (searchText.isEmpty()) {
            return;
        }
        // Passing true submits the query, so the query listener's submit callback runs with the
        // restored text.
        searchView.setQuery(this.searchText, true);
    }

    public void hideSearchBar(final SearchView searchView) {
        Animation animation =
                AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        animation.setStartOffset(0);
        searchBar.startAnimation(animation);
        animation.setAnimationListener(
                new Animation.AnimationListener() {
                    // All cleanup waits for the animation end: the bar is detached, the stored
                    // text is reset to emptySearchText, the field is cleared and unfocused, and
                    // searchOpen is reset last.
                    public void onAnimationEnd(Animation animation) {
                        actionBarContainer.removeView(searchBar);
                        searchText = emptySearchText;
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        searchOpen = false;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
    }

    public void setupSearchOverlay(final SearchView searchView) {
        // The overlay is optional; layouts without search_overlay skip this wiring.
        final View searchOverlay = findViewById(R.id.search_overlay);
        if (searchOverlay == null) {
            return;
        }

        searchOverlay.setOnClickListener(new SearchOverlayClickListener(searchView));
        // The SearchView's inner text field; changes in its focus drive the overlay listener.
        final TextView queryText = searchView.findViewById(R.id.search_src_text);
        queryText.setOnFocusChangeListener(new SearchOverlayFocusListener(searchOverlay));
    }

    public final void enableToolbarNavigation() {
        final ActionBarDelegate actionBar = (ActionBarDelegate) getSupportActionBar();
        // Guarded by hidden, so repeated calls make no change after the first one sets it and
        // updates visibility.
        if (actionBar.hidden) {
            return;
        }
        actionBar.hidden = true;
        actionBar.updateVisibility(false);
    }
}
