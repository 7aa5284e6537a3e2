package com.ixronia.song;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SplashTest extends AppCase {

    @Test
    public void firstLaunchMakesTokenAndOpensWalkThrough() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        runStartedServices();
        assertNotNull(waitForStart(WalkThroughActivity.class));
    }

    @Test
    public void returningCustomerOpensHome() throws Exception {
        signedIn("9810012345", 123);
        launch(SplashActivity.class, null);
        assertNotNull(waitForStart(com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity.class));
    }
}
