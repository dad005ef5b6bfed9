package com.quaralix.czddzc.order;

import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverTest extends OrderBase {

    @Test
    public void driverAccepted() {
        int id = createOrder(null);
        String msg = AppServer.assign(id);
        System.out.println("MSG " + msg);
        TestSupport.push("2", msg);
        TestSupport.idle(3000);
        System.out.println("STEP " + step());
        System.out.println("TOP " + ((TextView) act.findViewById(R.id.stl_info_top).findViewById(R.id.stl_left_top)).getText());
        System.out.println("BOTTOM " + ((TextView) act.findViewById(R.id.stl_info_bottom).findViewById(R.id.stl_left_top)).getText());
        System.out.println("JULI " + text(act.getWindow().getDecorView(), R.id.tv_juli));
        System.out.println("REQ " + AppServer.requests());
    }
}
