package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import android.widget.TextView;
import standin.CampaignServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchReconnectTest {
    @Test
    public void reconnects() throws Exception {
        CampaignServer server = new CampaignServer(18261);
        UpdateChecker.pendingFlag = true;
        UpdateChecker.cachedText = "ws://localhost:18261";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = a.findViewById(R.id.main_status);
        CampaignSocketTest.waitFor(() -> "online".contentEquals(status.getText()));
        server.stop();
        CampaignSocketTest.waitFor(() -> "offline".contentEquals(status.getText()));
        System.out.println("Z after drop " + MainActivity.Z);
        server = new CampaignServer(18261);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        CampaignSocketTest.waitFor(() -> "online".contentEquals(status.getText()));
        System.out.println("Z after reopen " + MainActivity.Z);
        server.stop();
        CampaignSocketTest.waitFor(() -> "offline".contentEquals(status.getText()));
        server.stop();
        for (int i = 0; i < 8; i++) { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); Thread.sleep(300); ShadowLooper.idleMainLooper(); System.out.println("Z " + MainActivity.Z + " " + status.getText()); }
    }
}
