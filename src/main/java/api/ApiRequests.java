/*
 * Static helpers that each build an ApiService with RetrofitFactory against one of two base URLs,
 * call a single ApiService method to get its Observable, and pass it on to BaseApi.request along
 * with the caller's subscriber, forceRefresh flag and lifecycle subject. The content-list and
 * health-content calls use the second base URL, and every other call uses the first. No state is
 * kept between calls, and each call creates its service anew. Only submitFeedback and uploadFile
 * build request bodies here. All other arguments go straight to the service method.
 */
package api;

import android.content.Context;

import com.common.android.library_common.http.HttpSubscriber;
import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.http.RetrofitFactory;
import com.melnetec.superclean.api.BaseApi;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;

import entity.OrderRequest;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subjects.PublishSubject;

public class ApiRequests extends BaseApi {
	/**
	 * Fetches PriceInfo from flyer/getFlyerProduct on the first base URL. Only the subscriber
	 * learns whether the call succeeded.
	 */
	public static void getFlyerProducts(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getFlyerProducts(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The id is sent unchanged as the "id" query parameter of fortune/api/content/health. A null
	 * id is handed to Retrofit as is.
	 */
	public static void getHealthContent(Context mContext, String id, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://fortune-api.service.example/").getHealthContent(id), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The fixed code=2&tag=0 from the service path is kept, and page and size are appended after
	 * it. For example, page 1 and size 10 request ...list?code=2&tag=0&page=1&size=10.
	 */
	public static void listHealth(Context mContext, int page, int size, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://fortune-api.service.example/").listHealth(page, size), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Same paging scheme as listHealth, but the fixed code is 5.
	 */
	public static void listHistory(Context mContext, int page, int size, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://fortune-api.service.example/").listHistory(page, size), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Same paging scheme as listHealth, but the fixed code is 4.
	 */
	public static void listJokes(Context mContext, int page, int size, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://fortune-api.service.example/").listJokes(page, size), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Wraps ApiService.getProducts, which returns a ProductListEntity from product/list.
	 */
	public static void listProducts(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getProducts(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The result is a map from keys to lists of path strings, read from config/scanPath.
	 */
	public static void getScanPaths(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getScanPaths(), subscriber, forceRefresh, lifecycleSubject);
	}

	public static void getUserInfo(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getUserInfo(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Returns a RenewalOrderInfo from user/getUserScribedInfo, not the UserInfo returned by
	 * getUserInfo.
	 */
	public static void getSubscribedUserInfo(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getSubscribedUserInfo(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Sends the fixed code=1 with no page or size, so the server decides how many items come back.
	 */
	public static void listWeather(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://fortune-api.service.example/").listWeather(), subscriber, forceRefresh, lifecycleSubject);
	}

	public static void listOrders(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").listOrders(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The config arrives as a flat string-to-string map.
	 */
	public static void getAppConfig(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getAppConfig(), subscriber, forceRefresh, lifecycleSubject);
	}

	public static void getDocs(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").getDocs(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Sends a POST with no parameters from the caller. The BN_Person result is all that reaches
	 * the subscriber.
	 */
	public static void login(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").login(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The HM_Scan object is serialized as the JSON body of the POST.
	 */
	public static void submitScan(Context mContext, HM_Scan scan, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").submitScan(scan), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * The order entity becomes the POST body, and an OrderResult comes back.
	 */
	public static void placeOrder(Context mContext, OrderRequest orderReqEntity, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").placeOrder(orderReqEntity), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Copies the three strings into a new HM_Feedback. The tags argument goes into the single
	 * field tag, and a null value stays null in the body.
	 */
	public static void submitFeedback(Context mContext, String content, String contact, String tags, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		HM_Feedback feedback = new HM_Feedback();
		feedback.contact = contact;
		feedback.content = content;
		feedback.tag = tags;
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").submitFeedback(feedback), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Posts to the agreement-unsign endpoint with no body.
	 */
	public static void unsubscribe(Context mContext, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").unsubscribe(), subscriber, forceRefresh, lifecycleSubject);
	}

	/**
	 * Builds a two-part multipart upload. bizType becomes a text/plain part, and the file goes in
	 * a part named "file" that carries the file's own name.
	 */
	public static void uploadFile(Context mContext, String bizType, String filePath, HttpSubscriber subscriber, boolean forceRefresh, PublishSubject<LifeCycleEvent> lifecycleSubject) {
		RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), bizType);

		// new File does not check that the path exists. A missing or unreadable file only fails
		// when OkHttp writes the body, and that failure reaches the subscriber.
		File file = new File(filePath);
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		// The filename in the part's Content-Disposition comes from file.getName(), so only the
		// last path segment is sent.
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
		BaseApi.request(mContext, RetrofitFactory.createService(ApiService.class, "https://www.service.example/svc/ql/").uploadFile(requestBody, part), subscriber, forceRefresh, lifecycleSubject);
	}
}
