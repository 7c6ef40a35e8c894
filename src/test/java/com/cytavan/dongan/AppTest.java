package com.cytavan.dongan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.SplashActivity;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in on this machine, and helpers that run the main
 * looper until the screens settle after the backend's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        // the app's double-tap guard keeps the last tap's time in a static; each test starts the
        // app's clock anew, as a fresh process would
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        // likewise the event bus, which would still hold the screens of the test before
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (backend == null) {
            backend = new Backend().start(Integer.parseInt(System.getProperty("backend.port", "18080")));
        }
    }

    /**
     * The state a phone has after its member agreed to the privacy terms, saw the guide and signed
     * in: the seeded member's login answer kept as LoginActivity keeps it.
     */
    protected void signIn() {
        signIn("1");
    }

    /** Signs in as the seeded member of the given id. */
    protected void signIn(String memberId) {
        MyApplication app = MyApplication.getInstance();
        SharedPreferencesUtil.putBooleanPreference(app, "USER_PRIVATE_PERMISSION", true);
        app.getSharedPreferences("basic", 0).edit().putBoolean("isFirst", false).apply();
        JsonObject member = backend.find("members", "member_id", memberId);
        MemberInfo data = Convert.fromJson(member.toString(), MemberInfo.class);
        AppDataUtils.getInstance().setCurrentShopId(data.getShop_id());
        AppDataUtils.getInstance().setCurrentKey(data.getKey());
        AppDataUtils.getInstance().bindUser(data);
        AppDataUtils.getInstance().setMember_mobile(data.getMember_mobile());
    }

    /** Signs in, starts the app from its launcher and returns the home screen it opens. */
    protected MainActivity home() {
        return home("1");
    }

    /** Signs in as the given member and returns the home screen that the app's start opens. */
    protected MainActivity home(String memberId) {
        signIn(memberId);
        SplashActivity splash = launch(SplashActivity.class, null);
        return follow(splash, MainActivity.class);
    }

    /**
     * Lets the app run for about six seconds of its clock: the main looper's delayed tasks run,
     * and the backend's answers, which arrive on OkHttp's threads in real time, are handled.
     */
    protected void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that the given activity started last, launched in its turn. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return launch(expected, next);
    }
}
