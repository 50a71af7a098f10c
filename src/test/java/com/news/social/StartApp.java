/*
 * Walks splash, main, web, settings and exit in one Robolectric test; at each step open takes the
 * intent the last screen started and builds that activity from it. show prints each visible,
 * non-empty text of a screen and draws its decor view into a bitmap, which needs the native
 * graphics mode set on the class.
 */
package com.news.social;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app as a person starts it, printing each screen's text and saving a PNG of
 * it under target/screens. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        Intent next = null;
        // Polls in 100 ms steps, at most 100 of them or 10 s of looper time, until the splash has
        // started the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = open(next, "main");

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        Activity web = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "web");
        web.finish();

        main.findViewById(R.id.fab).performClick();
        open(shadowOf(main).getNextStartedActivity(), "settings");

        main.onBackPressed();
        Activity exit = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "exit");
        exit.findViewById(R.id.imv_close).performClick();
        shadowOf(getMainLooper()).idle();
        System.out.println("== exit dialog ==");
        printText(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        // Started again in the same process, the splash finds the ads already loaded and shows a banner.
        show(Robolectric.buildActivity(SplashActivity.class).setup().get(), "splash-again");
    }

    /**
     * Builds the activity the intent names and passes it the intent, then idles one second so
     * delayed work such as ad loads can land before the screen is printed and saved.
     */
    private static Activity open(Intent intent, String name) throws Exception {
        System.out.println("-> " + intent.getComponent().getShortClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(activity, name);
        return activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printText(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; its result is not checked, so a failure
        // shows only when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first; isShown leaves out text in hidden views or under hidden parents,
     * and empty labels are skipped.
     */
    private static void printText(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
