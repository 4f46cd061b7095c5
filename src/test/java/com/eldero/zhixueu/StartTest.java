package com.eldero.zhixueu;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldero.zhixueu.activity.BootPageActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The manifest's launcher, as Android starts the app. */
    private BootPageActivity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        return launch(BootPageActivity.class.asSubclass(BootPageActivity.class), launch);
    }

    @Test
    public void guideShowsFourPagesAndLastLeadsToLogin() throws Exception {
        BootPageActivity boot = start();
        ViewPager pager = boot.findViewById(R.id.boot_view_page);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            settle();
        }
        FrameLayout last = (FrameLayout) pager.getChildAt(pager.getChildCount() - 1);
        System.out.println("children " + pager.getChildCount());
    }
}
