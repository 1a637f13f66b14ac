package com.gh.goodman.moaman;

import static org.junit.Assert.*;

import android.content.Intent;

import com.gh.goodman.moaman.tab.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SmokeTest {
    @Test
    public void logsInToTabs() {
        Host.prepare();
        Intent next = Host.login("rider01", "pass1234");
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        Host.advance(1000);
        System.out.println("TABS:\n" + Host.text(main));
    }
}
