package com.cytavan.dongan;

import static org.junit.Assert.assertTrue;

import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashShowsPrivacyConsent() {
        SplashActivity splash = launch(SplashActivity.class, null);
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("UerPrivatePermissionDialogFragment") != null);
    }

    @Test
    public void signedInStartOpensHome() {
        MainActivity main = home();
        assertTrue(!main.isFinishing());
    }
}
