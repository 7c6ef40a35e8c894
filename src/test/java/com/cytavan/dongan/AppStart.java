/*
 * Drives the app from SplashActivity one screen at a time. open builds and resumes the activity an
 * intent names, next opens whatever the current screen started, and tap and tapDialog click a view
 * and then let the looper settle. Each step in start acts on the screen the previous one reached,
 * so their order matters.
 */
package com.cytavan.dongan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cytavan.dongan.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: runs the app from its launcher as a phone would (consent, guide, sign-in with
 * the SMS code the backend stand-in sends) and prints each screen it passes, then saves a picture
 * of the screen it rests on to target/start.png. Not one of the tests (its name keeps it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
    /**
     * The screen reached last; every helper acts on it.
     */
    private Activity screen;

    private void open(Intent intent) {
        try {
            // The class is found by the name in the intent's component, so any screen the app
            // starts can be opened.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        settle();
    }

    private void next() {
        // Takes the start that the current screen recorded; with none, the test stays on the same
        // screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent != null && intent.getComponent() != null) open(intent);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    private void tapDialog(String tag, int id) {
        // The dialog is found by its fragment tag in the screen's support fragment manager.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        System.out.println("dialog: " + tag);
        dialog.getDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void start() throws Exception {
        open(new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), SplashActivity.class));
        tapDialog("UerPrivatePermissionDialogFragment", R.id.confirm_tv);
        next();
        tap(R.id.loading_next);
        next();
        // Signs in as the first member seeded in the test backend.
        String phone = backend.list("members").get(0).getAsJsonObject().get("member_mobile").getAsString();
        ((EditText) screen.findViewById(R.id.login_username)).setText(phone);
        tap(R.id.login_getcode);
        tap(R.id.fl_check);
        // Reads the code that the backend kept for that phone number after the code request.
        String code = backend.db.getAsJsonObject("sms_codes").get(phone).getAsString();
        System.out.println("typed " + phone + " and the code " + code);
        ((EditText) screen.findViewById(R.id.login_psw)).setText(code);
        tap(R.id.login_commit);
        next();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output path can be set by the system property start.png.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rests on " + screen.getClass().getSimpleName() + ", picture in target/start.png");
    }
}
