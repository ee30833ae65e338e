package com.quadanex.cleanrobot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quadanex.cleanrobot.webstub.VendorWebServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, its Android host, with the local stand-in of the vendor's web
 * endpoints: the manifest's Application, then its launcher activity; follows each activity the app starts and prints the visible texts of each screen.
 * On the first-run guide it presses "skip", as a user would. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The vendor's web endpoints (domain and upgrade check, log upload) answer from a local stand-in.
        VendorWebServer web = new VendorWebServer().start();
        web.setTargetUrls(web.url());
        System.setProperty("cleanrobot.webHost", web.url());
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        web.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the app from its launcher and returns the class names of the screens it showed, in order. */
    public static List<String> run(int maxScreens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> shown = new ArrayList<>();
        while (intent != null && shown.size() < maxScreens) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shown.add(type.getName());
            intent = awaitNextActivity(app);
            System.out.println("== " + type.getSimpleName());
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            if (intent == null) {
                int skip = app.getResources().getIdentifier("guide_skip", "id", app.getPackageName());
                View view = skip == 0 ? null : activity.findViewById(skip);
                if (view != null && view.isShown()) {
                    System.out.println("   (presses " + ((TextView) view).getText() + ")");
                    view.performClick();
                    intent = awaitNextActivity(app);
                }
            }
        }
        return shown;
    }

    /** Lets the main looper and the app's background threads run until an activity is started, for at most 8 s. */
    static Intent awaitNextActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        run(6);
    }
}
