/*
 * Subclasses supply their flags, layout and parent names through the abstract methods, and
 * onCreate calls them in a fixed order around super.onCreate. Each resume publishes the screen in
 * AdBannerLoader.screenOnTop, so the end of an interstitial reaches whichever screen is in front.
 * ParentHelper.getParentClass turns the parent names into the class that Up navigates to.
 */
package com.mivorio.dev741887.app958977;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

/**
 * Base of every screen: applies the detail style, sets the layout and its toolbar, and shows Up
 * when the parent named in getParentClassNamesArray() can be reached.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    /**
     * The style laid over a detail screen's theme.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be applied before super.onCreate and setContentView, because views
            // inflated afterwards read the theme; true lets the overrides replace attributes that
            // the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // Precondition: when isToolbarEnabled is true, the layout set just above must contain
        // R.id.toolbar, because getSupportActionBar is used without a null check.
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the previous screen with a new weak reference; this class sets the
        // reference only here.
        AdBannerLoader.screenOnTop = new WeakReference<MivorioActivity>(this);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when an interstitial is done, so the screen can load its banner again.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here only while isParentReachable answers true; otherwise the press goes
        // to the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // CLEAR_TOP brings an existing parent instance in the task back to the front and
            // finishes the screens above it, instead of stacking a new copy; finish then closes
            // this screen.
            startActivity(new Intent(this, ParentHelper.getParentClass(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentHelper {

        /**
         * True when the activity runs under a theme of the given family and names a parent other
         * than itself that can be loaded.
         */
        public boolean isParentReachable(MivorioActivity activity, String theme) {
            try {
                // Reads the theme declared for this activity's component in the manifest, not one
                // set at runtime; a NameNotFoundException turns into false below.
                int themeResId = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                String themeName = activity.getResources().getResourceEntryName(themeResId);
                // The theme's entry name is lower-cased but the argument is not, so only a
                // lower-case argument can match: a theme named AppTheme.NoActionBar matches
                // "noactionbar" and never "NoActionBar".
                return themeName.toLowerCase().contains(theme) && getParentClass(activity) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        static Class<?> getParentClass(MivorioActivity activity) {
            // Names are tried in array order, and the first one that loads and is not this
            // activity's own class wins; for {own class, unloadable name, Parent} the result is
            // Parent, and null means that no name qualified.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // a name that does not load is no parent
                }
            }
            return null;
        }
    }
}
