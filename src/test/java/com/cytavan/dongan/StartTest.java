package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.LoadingActivity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.LoginFaceAuthActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.PhoneLoginActivity;
import com.cytavan.dongan.activities.ResetPswActivity;
import com.cytavan.dongan.activities.SelectCountryActivity;
import com.cytavan.dongan.activities.SplashActivity;
import com.cytavan.dongan.utils.AppDataUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The start and signing in.
 */
public class StartTest extends AppTest {

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void tap(FragmentActivity activity, String dialogTag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getDialog().findViewById(id).performClick();
        settle();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first start: consent, then the guide, then the login screen. */
    @Test
    public void firstStartAsksConsentThenShowsGuideThenLogin() {
        SplashActivity splash = launch(SplashActivity.class, null);
        tap(splash, "UerPrivatePermissionDialogFragment", R.id.confirm_tv);
        LoadingActivity guide = follow(splash, LoadingActivity.class);
        tap(guide, R.id.loading_next);
        follow(guide, LoginActivity.class);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        SplashActivity splash = launch(SplashActivity.class, null);
        tap(splash, "UerPrivatePermissionDialogFragment", R.id.cancel_tv);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signedInRestartGoesStraightHome() {
        MainActivity main = home();
        assertFalse(main.isFinishing());
    }

    private String sentCode(String phone) {
        return backend.db.getAsJsonObject("sms_codes").get(phone).getAsString();
    }

    /** Phone and SMS code: a wrong code is refused, the sent one signs in and keeps the key. */
    @Test
    public void signInWithSmsCode() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.login_username, "13800000000");
        tap(login, R.id.login_getcode);
        tap(login, R.id.fl_check);
        type(login, R.id.login_psw, "000000".equals(sentCode("13800000000")) ? "111111" : "000000");
        tap(login, R.id.login_commit);
        assertFalse(AppDataUtils.getInstance().isLogin());

        tap(login, R.id.login_getcode);
        type(login, R.id.login_psw, sentCode("13800000000"));
        tap(login, R.id.login_commit);
        follow(login, MainActivity.class);
        assertEquals("key-member-1", AppDataUtils.getInstance().getCurrentKey());
    }

    /** A member abroad picks the country, then signs in with the code sent to that number. */
    @Test
    public void signInAbroadWithCountryCode() {
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.invite_code_register_tv);
        tap(login, R.id.area_ll);
        SelectCountryActivity countries = follow(login, SelectCountryActivity.class);
        RecyclerView list = countries.findViewById(R.id.address_display);
        View first = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent picked = shadowOf(countries).getResultIntent();
        shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("新加坡(65)", ((TextView) login.findViewById(R.id.area_name_tv)).getText().toString());

        type(login, R.id.login_username, "81234567");
        tap(login, R.id.login_getcode);
        tap(login, R.id.fl_check);
        type(login, R.id.login_psw, sentCode("81234567"));
        tap(login, R.id.sea_login_tv);
        follow(login, MainActivity.class);
        assertEquals("key-member-3", AppDataUtils.getInstance().getCurrentKey());
    }

    /** Password sign-in: the password goes encrypted and the stand-in checks it. */
    @Test
    public void signInWithPassword() {
        LoginActivity first = launch(LoginActivity.class, null);
        type(first, R.id.login_username, "13800000000");
        tap(first, R.id.login_verification_code);
        PhoneLoginActivity login = follow(first, PhoneLoginActivity.class);
        tap(login, R.id.fl_check);
        type(login, R.id.login_psw, "1234567");
        tap(login, R.id.login_commit);
        assertFalse(AppDataUtils.getInstance().isLogin());

        type(login, R.id.login_psw, "123456");
        tap(login, R.id.login_commit);
        follow(login, MainActivity.class);
        assertEquals("key-member-1", AppDataUtils.getInstance().getCurrentKey());
    }

    /** A forgotten password is reset with an SMS code: the member is signed in and the new one kept. */
    @Test
    public void resetPasswordSignsInAndKeepsTheNewOne() {
        LoginActivity first = launch(LoginActivity.class, null);
        type(first, R.id.login_username, "13800000000");
        tap(first, R.id.login_verification_code);
        PhoneLoginActivity login = follow(first, PhoneLoginActivity.class);
        tap(login, R.id.login_forgetpsw);
        ResetPswActivity reset = follow(login, ResetPswActivity.class);
        type(reset, R.id.login_username, "13800000000");
        tap(reset, R.id.login_getcode);
        type(reset, R.id.login_code, sentCode("13800000000"));
        type(reset, R.id.login_psw, "abc12345");
        tap(reset, R.id.login_commit);
        follow(reset, MainActivity.class);
        assertEquals("abc12345", backend.find("members", "member_id", "1").get("password").getAsString());
        backend.find("members", "member_id", "1").addProperty("password", "123456");
    }

    /** A member whose sign-in needs a face check may open the service page, then goes through it to the home screen. */
    @Test
    public void signInWithFaceCheck() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.login_username, "13900000000");
        tap(login, R.id.login_getcode);
        tap(login, R.id.fl_check);
        type(login, R.id.login_psw, sentCode("13900000000"));
        tap(login, R.id.login_commit);
        tap(login, "LoginFaceAgreeDialogFragment", R.id.know_tv);
        LoginFaceAuthActivity face = follow(login, LoginFaceAuthActivity.class);
        tap(face, R.id.title_more);
        Intent kefu = shadowOf(face).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), kefu.getComponent().getClassName());
        assertTrue(kefu.getStringExtra("URL"), kefu.getStringExtra("URL").contains("/h5/kefu?"));
        // the member allows the camera when the screen asks
        shadowOf(face.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(face, R.id.commit_tv);
        follow(face, MainActivity.class);
        assertEquals("key-member-2", AppDataUtils.getInstance().getCurrentKey());
    }

    /** A member who hasn't agreed to the terms is shown them at home, agrees, and isn't asked again. */
    @Test
    public void memberAgreesToTheTermsOnce() {
        JsonObject member = backend.find("members", "member_id", "3");
        try {
            MainActivity main = home("3");
            DialogFragment terms = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Agreement");
            TextView content = terms.getDialog().findViewById(R.id.agreement_tv);
            assertEquals(backend.db.getAsJsonObject("home_data").get("agreement_content").getAsString(), content.getText().toString());
            tap(main, "Agreement", R.id.fl_check1);
            tap(main, "Agreement", R.id.fl_check2);
            tap(main, "Agreement", R.id.bt1);
            assertFalse(terms.isAdded());
            assertEquals(1, member.get("is_agreement").getAsInt());
            main = follow(launch(SplashActivity.class, null), MainActivity.class);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("Agreement"));
        } finally {
            member.addProperty("is_agreement", 0);
        }
    }
}
