package com.zd.agrimony.Fragments;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zd.agrimony.HostTestBase;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher signed in and clicks side-menu items, as a user does. */
public abstract class SignedInBase extends HostTestBase {
    protected MainActivity main;
    /** The running MainActivity's lifecycle, to send the app to the background and back. */
    protected ActivityController<MainActivity> app;

    /** Signs the sample patient in, starts MainActivity and clicks the menu item held in its field of that name. */
    protected Fragment open(String item) throws Exception {
        signIn();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        idle();
        // Set aside what the start asked for (the permission request), so a test sees what the item starts.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return click(item);
    }

    /** Clicks another side-menu item of the running MainActivity; returns the fragment then shown. */
    protected Fragment click(String item) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(item);
        field.setAccessible(true);
        ((View) field.get(main)).performClick();
        idle();
        return shown();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The row shown at that position of a list, laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
