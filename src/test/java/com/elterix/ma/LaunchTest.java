package com.elterix.ma;

import static org.junit.Assert.assertEquals;

import com.elterix.ma.activities.PreLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void firstRunOpensPreLaunch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleFor(3);
        assertEquals(PreLaunchActivity.class.getName(), nextStarted(splash));
    }
}
