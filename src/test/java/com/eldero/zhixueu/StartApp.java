package com.eldero.zhixueu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.zhixueu.activity.BootPageActivity;
import com.eldero.zhixueu.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The README's start command: runs the app under Robolectric on the backend stand-in, from the manifest's
 * launcher through the guide and the login of a seed teacher (-Dphone, -Dpassword) to the main screen,
 * printing what each screen shows. Not part of `mvn test` (the name is not a test's).
 */
public class StartApp extends AppTest {

    @Test
    public void run() throws Exception {
        BootPageActivity boot = launch(BootPageActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ViewPager pager = boot.findViewById(R.id.boot_view_page);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle();
            show(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView(), "guide page " + (i + 1));
        }
        click(boot, R.id.boot_page_enter);
        LoginActivity login = follow(boot);
        show(login.getWindow().getDecorView(), "login");
        type(login, R.id.login_username, System.getProperty("phone", T1));
        type(login, R.id.login_password, System.getProperty("password", PASSWORD));
        click(login, R.id.login_denglu);
        if (toast() != null) System.out.println("toast: " + toast());
        show(follow(login).getWindow().getDecorView(), "after login: main screen");
    }

    private static void show(View screen, String what) {
        StringBuilder out = new StringBuilder();
        texts(screen, out);
        System.out.println("== " + what + out);
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
