/*
 * Runs the app's launcher activity under Robolectric and prints each screen it shows as an
 * indented text tree. The test either builds the activity named by the launch system property, or
 * resolves this package's MAIN/LAUNCHER activity, builds it, runs the main looper on for five
 * seconds and prints the activity AppHost.next returns for it. AppHost.start is called first on
 * both paths. Printing walks the content view depth-first through dump, which fills one
 * StringBuilder that print writes out at once.
 */
package com.belrenia.bealinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.belrenia.bealinks.server.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program: resolves the manifest's launcher activity, runs it under Robolectric and prints
 * the screen it shows. Not part of the default test run; run it with: mvn -q test -Dtest=LaunchApp
 * (another program of the tree: add -Dlaunch=its.Activity).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppHost.start();
        Context ctx = RuntimeEnvironment.getApplication();
        String other = System.getProperty("launch");
        if (other != null) {
            // another program of the tree, e.g. the XMPP demo: -Dlaunch=com.example.smackdemo.MainActivity
            Servers.startForDemo();
            print(Robolectric.buildActivity(Class.forName(other).asSubclass(Activity.class)).setup().get());
            return;
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        // Only the first resolved launcher activity is started.
        String cls = found.get(0).activityInfo.name;
        Class<?> launcher;
        try {
            launcher = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the launcher " + cls + " is not in the build yet");
        }
        // The intent keeps the MAIN action and LAUNCHER category, so the activity receives the
        // same intent it was resolved by.
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) launcher,
                new Intent(main).setClassName(ctx, cls)).setup().get();
        print(activity);
        // the screen the launcher hands on to
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        print(AppHost.next(activity));
    }

    static void print(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(activity.getPackageName()).append(" shows ").append(activity.getClass().getName())
          .append(" (title: ").append(activity.getTitle()).append(") ==\n");
        // Starting at android.R.id.content skips the window decoration around the activity's own
        // layout.
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, sb);
        System.out.print(sb);
        System.out.flush();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // GONE views are dropped with their whole subtree, while INVISIBLE ones are still printed.
        if (v.getVisibility() == View.GONE) return;
        // Two spaces per level, so a view three levels below the content view starts with six
        // spaces.
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry name throws here, and the view is then printed without
            // a #name.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
