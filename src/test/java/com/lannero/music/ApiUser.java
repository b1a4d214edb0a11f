package com.lannero.music;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that talk to the API stand-in: started once per class, stored preferences emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiUser {

    @BeforeClass
    public static void startApi() {
        TestApi.start();
    }

    @Before
    public void clearPrefs() {
        TestApi.clearPrefs();
    }
}
