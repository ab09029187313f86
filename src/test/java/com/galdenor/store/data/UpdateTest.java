/*
 * Asks DataLoader for the update check with terminal "1", waits for the first response, and
 * compares each field of the result with the values the test backend serves.
 */
package com.galdenor.store.data;

import com.galdenor.store.AppTest;
import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.bean.UpdateInfo;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The update check of the data layer answers the newest version. */
public class UpdateTest extends AppTest {

    @Test
    public void checkUpdateAnswersNewestVersion() {
        Map<String, String> request = new HashMap<>();
        request.put("terminal", "1");
        // toBlocking().first() waits for the Observable's first item, so the assertions run only
        // after the request completes; an error in the request is rethrown here.
        BaseResponse<UpdateInfo> response = DataLoader.getInstance().checkUpdate(request).toBlocking().first();
        assertEquals(RxTransformerHelper.SUCCESS_CODE, response.mResultCode);
        assertEquals("2", response.result.versionCode);
        assertEquals("20240601", response.result.versionDate);
        assertEquals("1. 拍卖详情新增倒计时\n2. 修复已知问题", response.result.updateLog);
        assertEquals("http://127.0.0.1/none/app-release.apk", response.result.apkUrl);
        assertEquals(0, response.result.forceUpdate);
    }
}
