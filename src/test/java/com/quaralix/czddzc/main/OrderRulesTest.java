/*
 * Tests the booking rules that need no full flow, apart from the first test. They cover
 * MainHelper.checkForCreateOrder with the snackbar of each refusal, MainHelper.getSmallType for
 * each service type, AMapUtils address trimming and start and end setting, and ConvertUtils driver
 * names. Only the order-check test builds a MainFlow, which it needs for the snackbars, and it
 * closes that flow in finally.
 */
package com.quaralix.czddzc.main;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.utils.AMapUtils;
import com.quaralix.czddzc.main.utils.ConvertUtils;
import com.quaralix.czddzc.main.utils.MainHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The booking rules: order checks, small types, addresses, driver names. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    static {
        TestSupport.server();
    }

    @Test
    public void createOrderChecksEachRuleWithItsSnackbar() {
        MainFlow m = new MainFlow();
        try {
            // A new OrderParams has no type set, so the check refuses it even with small type 58.
            OrderParams o = new OrderParams();
            o.setSmallType(58);
            refused(m, o, "请先选择订单类型");
            o.setType(4);
            // Small type 0 is refused, but no snackbar text is asserted for it.
            o.setSmallType(0);
            assertFalse(MainHelper.checkForCreateOrder(m.act, o));
            o.setSmallType(58);
            o.setPeople(0);
            refused(m, o, "请确认乘车人数");
            o.setPeople(3);
            assertTrue(MainHelper.checkForCreateOrder(m.act, o));
            // With pdFlag 1, 3 people are refused while 2 pass. With pdFlag unset, 3 people
            // passed.
            o.setPdFlag(1);
            refused(m, o, "人数已超2人，请选择不拼车");
            o.setPeople(2);
            assertTrue(MainHelper.checkForCreateOrder(m.act, o));
            o.setType(1);
            o.setSmallType(43);
            o.setPeople(0);
            // People 0 is refused for type 4 but accepted for type 1 with small type 43.
            assertTrue(MainHelper.checkForCreateOrder(m.act, o));
        } finally {
            m.close();
        }
    }

    private static void refused(MainFlow m, OrderParams o, String snack) {
        assertFalse(MainHelper.checkForCreateOrder(m.act, o));
        TestSupport.idle(100);
        // The message lists the snackbars actually shown, to help when the assertion fails.
        assertTrue(m.snacks().toString(), m.snacks().contains(snack));
    }

    @Test
    public void smallTypeOfEachServiceType() {
        assertEquals(43, MainHelper.getSmallType(1));
        assertEquals(40, MainHelper.getSmallType(2));
        assertEquals(42, MainHelper.getSmallType(3));
        assertEquals(44, MainHelper.getSmallType(4));
        // An unknown type such as 0 gets 40, the same small type as type 2.
        assertEquals(40, MainHelper.getSmallType(0));
    }

    @Test
    public void addressLosesItsAdministrativePrefixes() {
        assertEquals("", AMapUtils.getAddressStr(null));
        // The province, city and district prefixes are stripped, and so is a county. A lone city
        // name is kept, and null gives "".
        assertEquals("天目山路518号", AMapUtils.getAddressStr("浙江省杭州市西湖区天目山路518号"));
        assertEquals("城南街道", AMapUtils.getAddressStr("桐庐县城南街道"));
        assertEquals("杭州市", AMapUtils.getAddressStr("杭州市"));

        OrderParams o = new OrderParams();
        AMapUtils.setStart(o, new PoiItem("1", new LatLonPoint(30.27, 120.16), "武林广场", "杭州市体育场路"));
        // The start address is the place name followed by its trimmed address in parentheses.
        assertEquals("武林广场(体育场路)", o.getReservationAddress());
        assertEquals(120.16, o.getStartLongitude(), 1e-9);
        AMapUtils.setEnd(o, new PoiItem("2", new LatLonPoint(30.29, 120.21), "杭州东站", ""));
        // An empty address leaves only the name. A null place clears the destination to null and
        // the end latitude to 0.
        assertEquals("杭州东站", o.getDestination());
        AMapUtils.setEnd(o, null);
        assertNull(o.getDestination());
        assertEquals(0, o.getEndLatitude(), 0);
    }

    @Test
    public void driverIsCalledByFamilyNameAndMaster() {
        // null and "" give the generic form. Otherwise the family name gets the suffix.
        assertEquals("司机师傅", ConvertUtils.name2DriverName(null));
        assertEquals("司机师傅", ConvertUtils.name2DriverName(""));
        assertEquals("王师傅", ConvertUtils.name2DriverName("王"));
        assertEquals("王师傅", ConvertUtils.name2DriverName("王小明"));
        // A two-character compound family name is kept whole.
        assertEquals("欧阳师傅", ConvertUtils.name2DriverName("欧阳小明"));
    }
}
