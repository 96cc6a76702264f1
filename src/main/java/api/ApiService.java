/*
 * A Retrofit interface. Each method pairs an HTTP verb with a relative path, which is resolved
 * against the base URL chosen in RetrofitFactory.createService. Every response is typed as
 * HttpResult of a payload and returned as an RxJava 1 Observable, so the request only runs when
 * BaseApi.request or another caller subscribes. Some paths carry fixed query parameters in the
 * annotation, and @Query arguments are appended after them.
 */
package api;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.melnetec.superclean.bean.my.BN_Doc;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.bean.my.UnsubscribeEntity;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.bean.url.BN_Url;

import entity.OrderRequest;
import entity.OrderResult;
import entity.ProductListEntity;
import entity.UserInfo;
import entity.RenewalOrderInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

import bean.OrderInfo;
import model.BaseResponse;
import model.HealthItem;
import model.HistoryItem;
import model.JokeItem;
import model.PriceInfo;
import model.WeatherData;
import content.ContentPage;
import content.HealthContent;

public interface ApiService {
	/**
	 * No helper in ApiRequests calls this method. Any caller must pick the base URL itself.
	 */
	@GET("common/currentTimeMillis")
	Observable<HttpResult<Long>> getServerTime();

	/**
	 * Paths with and without the cwqlds/api prefix are all relative. The prefix only changes the
	 * path under whichever base URL the caller supplied.
	 */
	@POST("cwqlds/api/scan/scan")
	Observable<HttpResult<BN_BaseObj>> submitScan(@Body HM_Scan param);

	@GET("fortune/api/content/health")
	Observable<HttpResult<HealthContent>> getHealthContent(@Query("id") String param);

	@GET("product/list")
	Observable<HttpResult<ProductListEntity>> getProducts();

	@GET("config/loadAppConfig")
	Observable<HttpResult<Map<String, String>>> getAppConfig();

	@POST("order/placeOrder")
	Observable<HttpResult<OrderResult>> placeOrder(@Body OrderRequest param);

	@GET("config/scanPath")
	Observable<HttpResult<Map<String, List<String>>>> getScanPaths();

	@GET("order/listOrder")
	Observable<HttpResult<List<OrderInfo>>> listOrders();

	@GET("user/getUserInfo")
	Observable<HttpResult<UserInfo>> getUserInfo();

	@GET("user/getUserScribedInfo")
	Observable<HttpResult<RenewalOrderInfo>> getSubscribedUserInfo();

	/**
	 * code selects the content kind. Here it is 1 for this endpoint, with no paging.
	 */
	@GET("fortune/api/content/list?code=1")
	Observable<HttpResult<BaseResponse<WeatherData>>> listWeather();

	/**
	 * Retrofit keeps code=2&tag=0 from the path and adds page and size. For example, (3, 20) gives
	 * code=2&tag=0&page=3&size=20.
	 */
	@GET("fortune/api/content/list?code=2&tag=0")
	Observable<HttpResult<ContentPage<HealthItem>>> listHealth(@Query("page") int page, @Query("size") int size);

	@GET("fortune/api/content/list?code=4&tag=0")
	Observable<HttpResult<ContentPage<JokeItem>>> listJokes(@Query("page") int page, @Query("size") int size);

	@GET("fortune/api/content/list?code=5&tag=0")
	Observable<HttpResult<ContentPage<HistoryItem>>> listHistory(@Query("page") int page, @Query("size") int size);

	@POST("common/feedback")
	Observable<HttpResult<BN_BaseObj>> submitFeedback(@Body HM_Feedback param);

	@GET("cwqlds/api/config/loadDoc")
	Observable<HttpResult<List<BN_Doc>>> getDocs();

	@POST("user/userAgreementUnsign")
	Observable<HttpResult<UnsubscribeEntity>> unsubscribe();

	@GET("flyer/getFlyerProduct")
	Observable<HttpResult<PriceInfo>> getFlyerProducts();

	@POST("cwqlds/api/login/login")
	Observable<HttpResult<BN_Person>> login();

	@Multipart
	@POST("upload/image")
	Observable<HttpResult<BN_Url>> uploadFile(@Part("bizType") RequestBody bizType,
									   @Part MultipartBody.Part file);
}
