package com.galdenor.store.merchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdenor.store.AppTest;
import com.galdenor.store.R;
import com.galdenor.store.auction.AuctionDetailActivity;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.galdenor.store.domain.bean.MerchantInfo;
import com.galdenor.store.home.AuctionListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static com.galdenor.store.home.HomeListsTest.list;
import static com.galdenor.store.home.HomeListsTest.page;
import static com.galdenor.store.home.HomeListsTest.serve;
import static com.galdenor.store.home.HomeListsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller's shop, opened from a car detail's seller row. */
public class MerchantHomeTest extends AppTest {

    @Test
    public void shopShowsSellerHeaderAndCars() {
        AuctionDetailActivity detail = launch(AuctionDetailActivity.class,
                AuctionDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1001));
        waitForText(detail.getWindow().getDecorView(), "王海");
        detail.findViewById(R.id.btn_user_info).performClick();
        MerchantHomeActivity shop = launchNext(detail, MerchantHomeActivity.class);
        View root = shop.getWindow().getDecorView();
        waitForText(root, "2019款 宝马X5 xDrive40i");
        List<String> texts = texts(root);
        for (String shown : new String[]{"店铺首页", "王海", "天津港王氏平行进口汽车贸易有限公司", "天津市滨海新区保税区海滨大道88号",
                "企业认证", "牌照认证", "个人认证", "在售\t\t\t\t14", "累计发布\t\t77", "成交数\t\t\t82"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        RecyclerView rv = list(root);
        waitFor("the end of the seller's cars", () -> {
            scrollToEnd(rv);
            return texts(root).contains("没有更多了");
        });
        List<AuctionListInfo> cars = ((AuctionListAdapter) rv.getAdapter()).getAllData();
        assertEquals("the seller's 19 cars", 19, cars.size());
        for (AuctionListInfo car : cars) assertEquals(2, car.creator.userId);
    }

    @Test
    public void shopWithoutCarsSaysSo() throws Exception {
        MockWebServer web = serve("/wap/auction/auctionList.json", page(0));
        View root = launch(MerchantHomeActivity.class,
                MerchantHomeActivity.createIntent(RuntimeEnvironment.getApplication(), new MerchantInfo())).getWindow().getDecorView();
        waitForText(root, "暂无车源");
        web.shutdown();
    }
}
