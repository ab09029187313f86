package com.galdenor.store.utils;

import com.galdenor.store.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the H5 pages and the price and date texts of the lists rest on. */
public class UtilsTest extends AppTest {

    @Test
    public void pageAddressesGetFromAppOnceAndLoseIt() {
        assertEquals("", H5Utils.addParams(null));
        assertEquals("", H5Utils.addParams(""));
        assertEquals("http://h/a.htm?from=app", H5Utils.addParams("http://h/a.htm"));
        assertEquals("http://h/a.htm?x=1&from=app", H5Utils.addParams("http://h/a.htm?x=1"));
        assertEquals("http://h/a.htm?from=app&x=1", H5Utils.addParams("http://h/a.htm?from=app&x=1"));
        assertEquals("http://h/a?pathName=tuanTrade&from=app&placeOrder=1", H5Utils.addParams("http://h/a?pathName=tuanTrade"));
        assertEquals("http://h/a?pathName=miaocheku&placeOrder=1&from=app",
                H5Utils.addParams("http://h/a?pathName=miaocheku&placeOrder=1"));

        assertEquals("", H5Utils.removeParams(null));
        assertEquals("", H5Utils.removeParams(""));
        assertEquals("http://h/a?x=1&y=2", H5Utils.removeParams("http://h/a?from=app&x=1&userId=3&y=2"));
        assertEquals("http://h/a?x=1", H5Utils.removeParams("http://h/a?x=1&userId=3"));
        assertEquals("http://h/a", H5Utils.removeParams("http://h/a?from=app"));
        assertEquals("http://h/a?platform=1", H5Utils.removeParams("http://h/a?platform=1"));
    }

    @Test
    public void pricesKeepTwoDecimalsAndCountdownsShowDays() {
        assertEquals("1234567.50", PriceUtil.format2Decimals(1234567.5));
        assertEquals("0.01", PriceUtil.format2Decimals(0.006));
        assertEquals("99.99", PriceUtil.format2Decimals(99.994));

        assertEquals("23:59:59", DateUtil.getCountdown(86399));
        assertEquals("1天01:01:01", DateUtil.getCountdown(90061));
        assertEquals("", DateUtil.getDateStringFromMs(null));
    }
}
