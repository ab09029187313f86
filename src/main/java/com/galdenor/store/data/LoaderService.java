/*
 * Declares the Retrofit endpoints of the auction backend, each taking its parameters as a string
 * map and returning an RxJava Observable of the BaseResponse envelope. Callers get the service
 * through DataLoader.getInstance(), fill the map, subscribe, then check the envelope's code before
 * reading result. Paths begin with a slash, so Retrofit resolves them against the host root of the
 * base URL and drops any path the base URL carries.
 */
package com.galdenor.store.data;

import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.galdenor.store.domain.bean.AuctionResponse;
import com.galdenor.store.domain.bean.CarCheckReportInfo;
import com.galdenor.store.domain.bean.CarStatusInfo;
import com.galdenor.store.domain.bean.MyQuotationInfo;
import com.galdenor.store.domain.bean.OrderInfo;
import com.galdenor.store.domain.bean.PageResult;
import com.galdenor.store.domain.bean.QuoteInfo;
import com.galdenor.store.domain.bean.UpdateInfo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LoaderService {
    @GET("/wap/auction/showAuction.json")
    Observable<BaseResponse<AuctionResponse>> getAuctionDetail(@QueryMap Map<String, String> params);

    @POST("/wap/carBid/addCarBid.json")
    Observable<BaseResponse> quoteCollection(@QueryMap Map<String, String> params);

    @GET("/wap/auction/getCarStatusList.json")
    Observable<BaseResponse<CarStatusInfo>> getCarStatusMap(@QueryMap Map<String, String> params);

    @GET("/wap/auction/getInspectionReportInfo.json")
    Observable<BaseResponse<CarCheckReportInfo>> getCarCheckReport(@QueryMap Map<String, String> params);

    @POST("/wap/carBid/myAuctionPriceList.json")
    Observable<BaseResponse<PageResult<MyQuotationInfo>>> getMyQuotationList(@QueryMap Map<String, String> params);

    @POST("/wap/carBid/getAuctionOfferList.json")
    Observable<BaseResponse<PageResult<QuoteInfo>>> getQuotationList(@QueryMap Map<String, String> params);

    @POST("/wap/carBid/addCarBidForOffer.json")
    Observable<BaseResponse> quoteAuction(@QueryMap Map<String, String> params);

    /**
     * The status arrives as a bare Integer in result, so a missing result reads as null rather
     * than zero.
     */
    @GET("/wap/carBid/getUserVerStatus.json")
    Observable<BaseResponse<Integer>> getMemberStatus(@QueryMap Map<String, String> params);

    /**
     * Paged endpoints wrap their rows in PageResult; paging keys go into the same map as the
     * filters.
     */
    @POST("/wap/app/auctionOrder/getOrderList.json")
    Observable<BaseResponse<PageResult<OrderInfo>>> getOrderList(@QueryMap Map<String, String> params);

    @GET("/wap/app/auctionOrder/auctionDetail.json")
    Observable<BaseResponse<OrderInfo>> getOrderDetail(@QueryMap Map<String, String> params);

    @POST("/wap/app/favorite/collect.json")
    Observable<BaseResponse> collectAuctionOrder(@QueryMap Map<String, String> params);

    @POST("/wap/auction/auctionList.json")
    Observable<BaseResponse<PageResult<AuctionListInfo>>> getAuctionList(@QueryMap Map<String, String> params);

    @POST("/wap/auction/getAuctionIndexList.json")
    Observable<BaseResponse<PageResult<AuctionListInfo>>> getHomeList(@QueryMap Map<String, String> params);

    @GET("/wap/app/version/getAppAppVersion.json")
    Observable<BaseResponse<UpdateInfo>> checkUpdate(@QueryMap Map<String, String> params);
}
