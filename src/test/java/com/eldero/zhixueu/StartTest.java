/*
 * Drives the app's start as one story: startAtLastGuidePage resolves the launcher intent, checks
 * it names BootPageActivity, launches it and pages to the fourth guide page. The test then enters
 * login and tries an empty phone, a wrong password and a dead network, checking each toast, before
 * signing in as T1 and checking the main screen. The second start comes after that successful
 * login, so its entry button is expected to open MainActivity instead of login.
 */
package com.eldero.zhixueu;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldero.zhixueu.activity.BootPageActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.utils.AccountUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the manifest's launcher, its guide pages and the way on to login or the main screen. */
public class StartTest extends AppTest {

    /** Starts the manifest's launcher as Android does and swipes to the guide's last page. */
    private BootPageActivity startAtLastGuidePage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(BootPageActivity.class.getName(), launch.getComponent().getClassName());
        BootPageActivity boot = launch(BootPageActivity.class, launch);
        ViewPager pager = boot.findViewById(R.id.boot_view_page);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 0 is current on launch, so the loop starts at 1 and ends on index 3, the last of
        // the four pages asserted above.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            settle();
        }
        return boot;
    }

    @Test
    public void guideLeadsToLoginThenSignInOpensMainScreen() throws Exception {
        BootPageActivity boot = startAtLastGuidePage();
        click(boot, R.id.boot_page_enter);
        assertTrue(boot.isFinishing());
        LoginActivity login = follow(boot);

        click(login, R.id.login_denglu);
        assertEquals("请输入手机号", toast());
        type(login, R.id.login_username, T1);
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login_denglu);
        assertEquals("账号或密码错误", toast());
        // A rejected password must not start any screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // no network: the failure is told, whatever the screen
        String port = System.getProperty("http.proxyPort");
        // Port 1 on the system HTTP proxy makes the next connection fail; evicting the pooled
        // connections stops a kept-alive one from being reused and the request succeeding anyway.
        System.setProperty("http.proxyPort", "1");
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            click(login, R.id.login_denglu);
        } finally {
            // Restored in finally so a failed click cannot leave later requests without network.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("网络连接失败，请稍后重试", toast());

        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_denglu);
        MainActivity main = follow(login);
        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "通讯录", "动态", "我的"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText());
        // the head teacher's class is the current one
        assertEquals("一年级1班", AccountUtils.getCurrentClass().name);

        // the next start leads straight to the main screen
        BootPageActivity again = startAtLastGuidePage();
        click(again, R.id.boot_page_enter);
        // The next start is checked without launching MainActivity: only the intent the entry
        // button fires is read.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
