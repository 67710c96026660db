/*
 * Subclasses supply their layout and answers about their role, and onCreate uses them in a fixed
 * order: theme style, then the framework's create, then the content view, then the action bar. Up
 * starts the first parent class by name and finishes this screen.
 */
package com.mivorio.dev438479.app416066;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view, makes the layout's
 * toolbar the action bar and takes Up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** Class names of the screens above this one; Up goes to the first. */
    public abstract String[] getParentClassNamesArray();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be applied before super.onCreate and setContentView, because views
            // inflate against the theme as it stands at that moment.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Screens whose layout has no toolbar, or that opt out, keep whatever action bar their
        // theme gives. getSupportActionBar is dereferenced only after setSupportActionBar, so it
        // is not null there.
        if (toolbar != null && isToolbarEnabled()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        // The activity title reaches the toolbar once it is the action bar.
        setTitle(resId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            // Only the first parent is used; an empty array throws ArrayIndexOutOfBoundsException
            // here.
            intent.setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP closes the screens above an existing parent instance in the task, instead
            // of stacking another copy of it on this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells whether a screen has a parent other than itself to go Up to. */
    public static class ThemeChecker {

        public boolean isReachable(MivorioActivity activity, String theme) {
            String[] parents = activity.getParentClassNamesArray();
            // False for an empty array and for a screen whose first parent is its own class name;
            // true otherwise.
            return parents.length > 0 && !parents[0].equals(activity.getClass().getName());
        }
    }
}
