package api;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.melnetec.superclean.bean.my.BN_Doc;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.bean.my.UnsubscribeEntity;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.bean.url.BN_Url;

import entity.FlyerProduct;
import entity.OrderItem;
import entity.OrderRequest;
import entity.OrderResult;
import entity.ProductListEntity;
import entity.UserInfo;
import entity.UserSubscribeInfo;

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

import rx.c_2;

import content.Code1ContentItem;
import content.Code2ContentItem;
import content.Code4ContentItem;
import content.Code5ContentItem;
import content.ContentPage;
import content.HealthContent;

/**
 * Retrofit contract; every call returns an observable of HttpResult, and paths are relative to the
 * base URL passed when the service is created.
 */
public interface ApiService {
	/**
	 * No wrapper in ApiRequests calls this.
	 */
	@GET("common/currentTimeMillis")
	c_2<HttpResult<Long>> getServerTime();

	@POST("cwqlds/api/scan/scan")
	c_2<HttpResult<BN_BaseObj>> submitScan(@Body HM_Scan param);

	@GET("fortune/api/content/health")
	c_2<HttpResult<HealthContent>> getHealthContent(@Query("id") String param);

	@GET("product/list")
	c_2<HttpResult<ProductListEntity>> getProducts();

	@GET("config/loadAppConfig")
	c_2<HttpResult<Map<String, String>>> getAppConfig();

	@POST("order/placeOrder")
	c_2<HttpResult<OrderResult>> placeOrder(@Body OrderRequest param);

	@GET("config/scanPath")
	c_2<HttpResult<Map<String, List<String>>>> getScanPaths();

	@GET("order/listOrder")
	c_2<HttpResult<List<OrderItem>>> listOrders();

	@GET("user/getUserInfo")
	c_2<HttpResult<UserInfo>> getUserInfo();

	@GET("user/getUserScribedInfo")
	c_2<HttpResult<UserSubscribeInfo>> getSubscribedUserInfo();

	@GET("fortune/api/content/list?code=1")
	c_2<HttpResult<ContentPage<Code1ContentItem>>> listContentByCode1();

	@GET("fortune/api/content/list?code=2&tag=0")
	c_2<HttpResult<ContentPage<Code2ContentItem>>> listContentByCode2(@Query("page") int page, @Query("size") int size);

	@GET("fortune/api/content/list?code=4&tag=0")
	c_2<HttpResult<ContentPage<Code4ContentItem>>> listContentByCode4(@Query("page") int page, @Query("size") int size);

	@GET("fortune/api/content/list?code=5&tag=0")
	c_2<HttpResult<ContentPage<Code5ContentItem>>> listContentByCode5(@Query("page") int page, @Query("size") int size);

	@POST("common/feedback")
	c_2<HttpResult<BN_BaseObj>> submitFeedback(@Body HM_Feedback param);

	@GET("cwqlds/api/config/loadDoc")
	c_2<HttpResult<List<BN_Doc>>> getDocs();

	@POST("user/userAgreementUnsign")
	c_2<HttpResult<UnsubscribeEntity>> unsubscribe();

	@GET("flyer/getFlyerProduct")
	c_2<HttpResult<FlyerProduct>> getFlyerProducts();

	/**
	 * Login sends no credentials in the body.
	 */
	@POST("cwqlds/api/login/login")
	c_2<HttpResult<BN_Person>> login();

	@Multipart
	@POST("upload/image")
	c_2<HttpResult<BN_Url>> uploadFile(@Part("bizType") RequestBody bizType,
									   @Part MultipartBody.Part file);
}
