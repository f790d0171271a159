/*
 * Runs the app's launch path once under Robolectric and writes the result to standard output.
 * Preferences are written and committed, the manifest's launcher activity is looked up by name and
 * set up, and the main looper is advanced. The view tree is then walked from the decor view.
 * GameActivity's static fields are read after launch, so the launcher is expected to have set
 * them.
 */
package com.SeldaTo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: does the device's part. It launches the launcher activity on a landscape device, lets
 * two seconds pass and prints the log and the views on screen. System properties named
 * online.KEY=VALUE are put in the online configuration's preferences file first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartGame
{
    @Test
    public void start() throws Exception
    {
        // Log calls made during the run are printed to standard output as they happen.
        ShadowLog.stream = System.out;
        final Context context = RuntimeEnvironment.getApplication();

        final SharedPreferences.Editor online = context.getSharedPreferences(com.umeng.a.a_2.PREFERENCES, 0).edit();
        for (String name : System.getProperties().stringPropertyNames())
            if (name.startsWith("online."))
                online.putString(name.substring(7), System.getProperty(name));
        // The values are committed before launch so that startup code can read them.
        online.commit();

        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
        // Two seconds covers the banner that is added one second after start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        System.out.println("admobBannerId = " + GameActivity.admobBannerId);
        System.out.println("Views on screen:");
        print(GameActivity.instance.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level. Each view shows its
     * position, its size, "hidden" unless it is VISIBLE, and its alpha.
     */
    private static void print(final View view, final String indent)
    {
        System.out.println(indent + view.getClass().getName() + " [" + view.getLeft() + "," + view.getTop() + " "
                + view.getWidth() + "x" + view.getHeight() + "]"
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden") + " alpha " + view.getAlpha());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i)
                print(((ViewGroup)view).getChildAt(i), indent + "  ");
    }
}
