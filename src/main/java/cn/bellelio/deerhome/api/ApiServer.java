/*
 * Declares, through Retrofit annotations, the app's HTTP calls to its backend. Each method maps
 * one relative path, or a caller-supplied URL in getMainInfo, to a Call whose body is parsed into
 * NetworkResponse. That response is typed with the expected payload entity, or left raw where only
 * the status wrapper is read. Retrofit builds the implementation at runtime, and nothing is sent
 * until the caller runs execute or enqueue on the returned Call; a Call runs once unless it is
 * cloned. Except for getAppConfig, getLoginCode and userLogin, every method takes the client
 * string for User-Agent and the session string for Cookie, so the caller keeps the session and
 * passes it into each request.
 */
package cn.bellelio.deerhome.api;

import cn.bellelio.deerhome.entity.AppConfig;
import cn.bellelio.deerhome.entity.Article;
import cn.bellelio.deerhome.entity.ArticleComment;
import cn.bellelio.deerhome.entity.ArticleCommentInfo;
import cn.bellelio.deerhome.entity.CaseCardDemo;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.CountyInfo;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.FavoriteInfo;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.entity.HistoryDetailData;
import cn.bellelio.deerhome.entity.HistoryInfo;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.InquiryTypes;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.MainFragmentInfo;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.entity.MessageInfo;
import cn.bellelio.deerhome.entity.MyCommentInfo;
import cn.bellelio.deerhome.entity.MyCouponInfo;
import cn.bellelio.deerhome.entity.OrderHistoryInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.Post;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.entity.StsInfo;
import cn.bellelio.deerhome.entity.TIMinfo;
import cn.bellelio.deerhome.entity.TrainDetail;
import cn.bellelio.deerhome.entity.TrainInfoList;
import cn.bellelio.deerhome.entity.UserBaseInfo;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.entity.UserOrderHistory;
import cn.bellelio.deerhome.entity.VideoChatTime;
import cn.bellelio.deerhome.entity.VideoMessageInfo;
import cn.bellelio.deerhome.entity.VipInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServer {
    /**
     * Reads the launch configuration without User-Agent or Cookie parameters, so it can run before
     * any session value exists.
     */
    @GET("launch")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<AppConfig>> getAppConfig();

    /**
     * Hits the same launch path as getAppConfig and differs only by sending the client and session
     * headers. Both parse into AppConfig, so any session-dependent difference must be read from
     * the payload.
     */
    @GET("launch")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<AppConfig>> isLogin(@Header("User-Agent") String device,
                                             @Header("Cookie") String sess_key);

    /**
     * Sends only User-Agent because no session is passed. The map's keys become form field names,
     * and Retrofit throws IllegalArgumentException on a null key or value while building the
     * request.
     */
    @FormUrlEncoded
    @POST("login/code")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> getLoginCode(@Header("User-Agent") String userAgent,
                                       @FieldMap Map<String, Object> params);

    /**
     * Posts the login form and parses the reply into LoginInfo; no Cookie header is sent, so this
     * call does not rely on an earlier session value.
     */
    @FormUrlEncoded
    @POST("login")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<LoginInfo>> userLogin(@Header("User-Agent") String userAgent,
                                               @FieldMap Map<String, Object> params);

    @GET
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<MainFragmentInfo>> getMainInfo(@Url String url,
                                                        @Header("User-Agent") String device,
                                                        @Header("Cookie") String sess_key);

    /**
     * Pages home articles. Unlike the other paged calls, after_id is a String, so null drops it
     * from the query entirely. The int force_refresh is always sent, for example force_refresh=0.
     * The payload is a bare list of MainFragmentInfo.ArticleBean rather than a wrapper object.
     */
    @GET("home/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<MainFragmentInfo
            .ArticleBean
            >>> homeGetMore(@Header("User-Agent") String device,
                            @Header("Cookie") String sess_key,
                            @Query("after_id") String after_id,
                            @Query("force_refresh") int force_refresh);

    /**
     * Loads InquiryTypes; the two headers are the request's only inputs.
     */
    @GET("inquiry/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<InquiryTypes>> getInquiryTypes(@Header("User-Agent") String userAgent,
                                                        @Header("Cookie") String sess_key);

    /**
     * Same header-only shape, parsed into CaseCardVideoInfo.
     */
    @GET("inquiry/video_template")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo(@Header("User-Agent") String userAgent,
                                                              @Header("Cookie") String sess_key);

    /**
     * Creates an order from the caller's form map and parses the reply into InquiryOrder; which
     * fields go out is decided entirely by the map's contents.
     */
    @FormUrlEncoded
    @POST("order/add")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<InquiryOrder>> submitOrder(@Header("User-Agent") String userAgent,
                                                    @Header("Cookie") String sess_key,
                                                    @FieldMap Map<String, Object> params);

    /**
     * Returns all patient records for the session as one list, with no after_id paging pair.
     */
    @GET("patient/get_all")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<PatientInfo>>> getAllPatientInfo(@Header("User-Agent") String userAgent,
                                                               @Header("Cookie") String sess_key);

    /**
     * Reads the case-card template, as opposed to getPatientCaseCard, which reads one patient's
     * card by patient_id.
     */
    @GET("casecard/template")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<CaseCardDemo>> getCaseCardDemo(@Header("User-Agent") String userAgent,
                                                        @Header("Cookie") String sess_key);

    /**
     * Form map in, PatientInfo out; savePatientInfo has the same signature at a different path.
     */
    @FormUrlEncoded
    @POST("patient/add")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<PatientInfo>> addPatient(@Header("User-Agent") String userAgent,
                                                  @Header("Cookie") String sess_key,
                                                  @FieldMap Map<String, Object> params);

    /**
     * Differs from addPatient only by the patient/update path, so anything that selects the record
     * has to travel inside the map.
     */
    @FormUrlEncoded
    @POST("patient/update")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<PatientInfo>> savePatientInfo(@Header("User-Agent") String userAgent,
                                                       @Header("Cookie") String sess_key,
                                                       @FieldMap Map<String, Object> params);

    /**
     * patient_id is a primitive int, so it is always sent; 0 goes out as patient_id=0 rather than
     * being omitted.
     */
    @GET("casecard/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<CaseCardInfo>> getPatientCaseCard(@Header("User-Agent") String userAgent,
                                                           @Header("Cookie") String sess_key,
                                                           @Query("patient_id") int patient_id);

    /**
     * Writes the card as form fields and parses the reply into CaseCardInfo, the same type
     * getPatientCaseCard reads.
     */
    @FormUrlEncoded
    @POST("casecard/update")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<CaseCardInfo>> updatePatientCaseCard(@Header("User-Agent") String userAgent,
                                                              @Header("Cookie") String sess_key,
                                                              @FieldMap Map<String, Object> params);

    /**
     * Posts to order/pay and reads only the status wrapper, unlike the two order/pay GET calls
     * below, which return channel-specific payloads.
     */
    @FormUrlEncoded
    @POST("order/pay")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> goOrderFreePay(@Header("User-Agent") String userAgent,
                                         @Header("Cookie") String sess_key,
                                         @FieldMap Map<String, Object> params);

    @GET("order/pay/alipay")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<String>> getAlipaOrderInfo(@Header("User-Agent") String userAgent,
                                                    @Header("Cookie") String sess_key,
                                                    @Query("id") int id,
                                                    @QueryMap Map<String, Object> params);

    /**
     * Same parameter shape as getAlipaOrderInfo at order/pay/weixin, but the payload is parsed
     * into a WeiXinOrderInfo object instead of a String.
     */
    @GET("order/pay/weixin")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<WeiXinOrderInfo>> getWeiXinOrderInfo(@Header("User-Agent") String userAgent,
                                                              @Header("Cookie") String sess_key,
                                                              @Query("id") int id,
                                                              @QueryMap Map<String, Object> params);

    /**
     * Paged message list. after_id and force_refresh are ints here, so both are always present in
     * the query, and the first page still needs some after_id value from the caller.
     */
    @GET("message/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<MessageInfo>> getMessageList(@Header("User-Agent") String userAgent,
                                                      @Header("Cookie") String sess_key,
                                                      @Query("after_id") int after_id,
                                                      @Query("force_refresh") int force_refresh);

    /**
     * Reads the session's current order without any id, whereas getOrderInfo selects one order by
     * id.
     */
    @GET("order/current")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<InquiryOrder>> getCurrentOrder(@Header("User-Agent") String userAgent,
                                                        @Header("Cookie") String sess_key);

    /**
     * Paged order history using the same int after_id and force_refresh pair as getMessageList,
     * parsed into OrderHistoryInfo.
     */
    @GET("order/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<OrderHistoryInfo>> getOrderList(@Header("User-Agent") String userAgent,
                                                         @Header("Cookie") String sess_key,
                                                         @Query("after_id") int after_id,
                                                         @Query("force_refresh") int force_refresh);

    @FormUrlEncoded
    @POST("order/sign_in")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> orderSign(@Header("User-Agent") String userAgent,
                                    @Header("Cookie") String sess_key,
                                    @Field("id") int id);

    /**
     * Reads one order by id into InquiryOrder, the type that submitOrder and getCurrentOrder also
     * return.
     */
    @GET("order")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<InquiryOrder>> getOrderInfo(@Header("User-Agent") String userAgent,
                                                     @Header("Cookie") String sess_key,
                                                     @Query("id") int id);

    /**
     * Passes path as a query value, which Retrofit URL-encodes, so its contents stay inside the
     * query string instead of changing the request path.
     */
    @GET("common/video")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<VideoMessageInfo>> getVideoInfo(@Header("User-Agent") String userAgent,
                                                         @Header("Cookie") String sess_key,
                                                         @Query("path") String path);

    /**
     * Submits a rating form built from the map and reads only the status wrapper.
     */
    @FormUrlEncoded
    @POST("order/rate")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> orderRate(@Header("User-Agent") String userAgent,
                                    @Header("Cookie") String sess_key,
                                    @FieldMap Map<String, Object> params);

    /**
     * Loads one article by the int article_id into Article.
     */
    @GET("article/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<Article>> getArticleDetail(@Header("User-Agent") String userAgent,
                                                    @Header("Cookie") String sess_key,
                                                    @Query("article_id") int article_id);

    /**
     * Three int queries follow the headers and are appended in declaration order, for example
     * article_id=7&after_id=0&force_refresh=1. ArticleCommentInfo also serves post comments in
     * getPostComment.
     */
    @GET("article/comments")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<ArticleCommentInfo>> getArticleComment(@Header("User-Agent") String userAgent,
                                                                @Header("Cookie") String sess_key,
                                                                @Query("article_id") int article_id,
                                                                @Query("after_id") int after_id,
                                                                @Query("force_refresh") int force_refresh);

    /**
     * Posts a comment form from the map and parses the reply into ArticleComment, the same type
     * commentPost uses.
     */
    @FormUrlEncoded
    @POST("article/add_comment")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<ArticleComment>> commentArticle(@Header("User-Agent") String userAgent,
                                                         @Header("Cookie") String sess_key,
                                                         @FieldMap Map<String, Object> params);

    /**
     * Single-field form, article_id, with only the status wrapper read; unFavorAriticle is its
     * mirror.
     */
    @FormUrlEncoded
    @POST("article/favor")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> favorArticle(@Header("User-Agent") String userAgent,
                                       @Header("Cookie") String sess_key,
                                       @Field("article_id") int article_id);

    /**
     * Same single article_id field as favorArticle, at article/unfavor.
     */
    @FormUrlEncoded
    @POST("article/unfavor")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> unFavorAriticle(@Header("User-Agent") String userAgent,
                                          @Header("Cookie") String sess_key,
                                          @Field("article_id") int article_id);

    /**
     * Lists CountyInfo entries selected by parent_id; as an int, parent_id is always sent.
     */
    @GET("user/address")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<CountyInfo>>> getLocations(@Header("User-Agent") String userAgent,
                                                         @Header("Cookie") String sess_key,
                                                         @Query("parent_id") int parent_id);

    /**
     * Header-only read of VipInfo.
     */
    @GET("user/vip")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<VipInfo>> getVipInfo(@Header("User-Agent") String device,
                                              @Header("Cookie") String sess_key);

    @GET("user/vip/buy/weixin")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<WeiXinOrderInfo>> getVipWxPyInfo(@Header("User-Agent") String device,
                                                          @Header("Cookie") String sess_key,
                                                          @Query("vip_id") int vip_id);

    /**
     * String-payload counterpart at user/vip/buy/alipay, keyed only by vip_id.
     */
    @GET("user/vip/buy/alipay")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<String>> getVipAliPayInfo(@Header("User-Agent") String device,
                                                   @Header("Cookie") String sess_key,
                                                   @Query("vip_id") int vip_id);

    /**
     * Reads UserBaseInfo, whereas saveUserInfo replies with the separate UserInfo type.
     */
    @GET("user")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<UserBaseInfo>> getUserInfo(@Header("User-Agent") String device,
                                                    @Header("Cookie") String sess_key);

    /**
     * Saves profile fields from the form map. The reply is UserInfo, so code that caches the
     * result of getUserInfo has to convert or refetch.
     */
    @FormUrlEncoded
    @POST("user/save")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<UserInfo>> saveUserInfo(@Header("User-Agent") String userAgent,
                                                 @Header("Cookie") String sess_key,
                                                 @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/coupon/add")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<CouponInfo>> addCoupon(@Header("User-Agent") String userAgent,
                                                @Header("Cookie") String sess_key,
                                                @Field("code") String code);

    /**
     * Logout is a GET that carries the session cookie; only the status wrapper is read.
     */
    @GET("user/logout")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> userLogout(@Header("User-Agent") String userAgent,
                                     @Header("Cookie") String sess_key);

    /**
     * Returns categories as List<Cat>. The same element type is used for post categories, report
     * reasons and tags.
     */
    @GET("article/cats")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<Cat>>> getArticleCats(@Header("User-Agent") String device,
                                                    @Header("Cookie") String sess_key);

    @GET("article/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<KnowledgeList>> getKnowledgeList(@Header("User-Agent") String userAgent,
                                                          @Header("Cookie") String sess_key,
                                                          @QueryMap Map<String, Object> map);

    /**
     * Same map-driven query at post/get_list, parsed into PostList, which getUserPost also
     * returns.
     */
    @GET("post/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<PostList>> getPostList(@Header("User-Agent") String device,
                                                @Header("Cookie") String sess_key,
                                                @QueryMap Map<String, Object> map);

    /**
     * Publishes a post from form fields and reads only the status wrapper.
     */
    @FormUrlEncoded
    @POST("post/publish")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> postPublish(@Header("User-Agent") String userAgent,
                                      @Header("Cookie") String sess_key,
                                      @FieldMap Map<String, Object> params);

    /**
     * Loads one post by the int post_id into Post.
     */
    @GET("post/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<Post>> getPostDetail(@Header("User-Agent") String device,
                                              @Header("Cookie") String sess_key,
                                              @Query("post_id") int post_id);

    /**
     * Same query shape and ArticleCommentInfo type as getArticleComment, keyed by post_id instead
     * of article_id.
     */
    @GET("post/comments")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<ArticleCommentInfo>> getPostComment(@Header("User-Agent") String userAgent,
                                                             @Header("Cookie") String sess_key,
                                                             @Query("post_id") int post_id,
                                                             @Query("after_id") int after_id,
                                                             @Query("force_refresh") int force_refresh);

    /**
     * Posts a comment form and parses ArticleComment, as commentArticle does for articles.
     */
    @FormUrlEncoded
    @POST("post/add_comment")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<ArticleComment>> commentPost(@Header("User-Agent") String userAgent,
                                                      @Header("Cookie") String sess_key,
                                                      @FieldMap Map<String, Object> params);

    /**
     * Single post_id form field, raw reply; paired with unFavorPost.
     */
    @FormUrlEncoded
    @POST("post/favor")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> favorPost(@Header("User-Agent") String userAgent,
                                    @Header("Cookie") String sess_key,
                                    @Field("post_id") int post_id);

    /**
     * Mirror of favorPost at post/unfavor with the same single post_id field.
     */
    @FormUrlEncoded
    @POST("post/unfavor")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> unFavorPost(@Header("User-Agent") String userAgent,
                                      @Header("Cookie") String sess_key,
                                      @Field("post_id") int post_id);

    /**
     * Sends the post's identifier in a field named id, not post_id as in the favor calls.
     */
    @FormUrlEncoded
    @POST("post/delete")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> deletePost(@Header("User-Agent") String userAgent,
                                     @Header("Cookie") String sess_key,
                                     @Field("id") int id);

    /**
     * Header-only read of post categories as List<Cat>.
     */
    @GET("post/cats")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<Cat>>> getPostCats(@Header("User-Agent") String device,
                                                 @Header("Cookie") String sess_key);

    /**
     * First of five user paged reads sharing the always-sent int after_id and force_refresh pair.
     * They differ only in path and payload type.
     */
    @GET("user/comment")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<MyCommentInfo>> getUserCommit(@Header("User-Agent") String device,
                                                       @Header("Cookie") String sess_key,
                                                       @Query("after_id") int after_id,
                                                       @Query("force_refresh") int force_refresh);

    /**
     * Coupons page at user/coupon, parsed into MyCouponInfo.
     */
    @GET("user/coupon")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<MyCouponInfo>> getUserCouponInfo(@Header("User-Agent") String device,
                                                          @Header("Cookie") String sess_key,
                                                          @Query("after_id") int after_id,
                                                          @Query("force_refresh") int force_refresh);

    /**
     * Favorites page at user/favorite, parsed into FavoriteInfo.
     */
    @GET("user/favorite")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<FavoriteInfo>> getUserStar(@Header("User-Agent") String device,
                                                    @Header("Cookie") String sess_key,
                                                    @Query("after_id") int after_id,
                                                    @Query("force_refresh") int force_refresh);

    /**
     * Order page at user/order, parsed into UserOrderHistory rather than the OrderHistoryInfo from
     * getOrderList.
     */
    @GET("user/order")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<UserOrderHistory>> getUserOrderHistory(@Header("User-Agent") String device,
                                                                @Header("Cookie") String sess_key,
                                                                @Query("after_id") int after_id,
                                                                @Query("force_refresh") int force_refresh);

    /**
     * The user's own posts, reusing the PostList type from getPostList.
     */
    @GET("user/post")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<PostList>> getUserPost(@Header("User-Agent") String device,
                                                @Header("Cookie") String sess_key,
                                                @Query("after_id") int after_id,
                                                @Query("force_refresh") int force_refresh);

    /**
     * Header-only read returning a list of VideoChatTime.
     */
    @GET("inquiry/video_valid_time")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<VideoChatTime>>> getVideoChatTime(@Header("User-Agent") String device,
                                                                @Header("Cookie") String sess_key);

    /**
     * Paged history list with the int after_id and force_refresh pair, parsed into HistoryInfo.
     */
    @GET("history/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<HistoryInfo>> getTreatHistory(@Header("User-Agent") String userAgent,
                                                       @Header("Cookie") String sess_key,
                                                       @Query("after_id") int after_id,
                                                       @Query("force_refresh") int force_refresh);

    /**
     * Uses HistoryDetail raw, so the converter gets no inner type. getHistoryAddInfo hits the same
     * path with HistoryDetail<HistoryDetailData>, so the same reply can be parsed two ways.
     */
    @GET("history/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<HistoryDetail>> getTreatDetail(@Header("User-Agent") String userAgent,
                                                        @Header("Cookie") String sess_key,
                                                        @Query("id") int id);

    /**
     * Annotation order does not matter to Retrofit. The payload is a boxed Integer, so unboxing it
     * without a null check can throw if the server sends no value.
     */
    @POST("order/calc_pay_price")
    @FormUrlEncoded
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<Integer>> getOrderPayPrice(@Header("User-Agent") String userAgent,
                                                    @Header("Cookie") String sess_key,
                                                    @FieldMap Map<String, Object> params);

    @GET("search")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<SearchComplex>> search(@Header("User-Agent") String userAgent,
                                                @Header("Cookie") String sess_key,
                                                @QueryMap Map<String, Object> params);

    /**
     * Header-only read of hot words as a plain list of strings.
     */
    @GET("search/hot_word")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<String>>> getSearchHot(@Header("User-Agent") String userAgent,
                                                     @Header("Cookie") String sess_key);

    /**
     * Posts a report form from the map and reads only the status wrapper; the reasons list comes
     * from getPostReportReason.
     */
    @FormUrlEncoded
    @POST("post/report")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> reportPost(@Header("User-Agent") String userAgent,
                                     @Header("Cookie") String sess_key,
                                     @FieldMap Map<String, Object> params);

    /**
     * Returns report reasons as List<Cat>.
     */
    @GET("post/report/reason")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<Cat>>> getPostReportReason(@Header("User-Agent") String userAgent,
                                                         @Header("Cookie") String sess_key);

    /**
     * type is a String query, so null drops the parameter; the reply parses into StsInfo.
     */
    @GET("common/sts")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<StsInfo>> getSts(@Header("User-Agent") String userAgent,
                                          @Header("Cookie") String sess_key,
                                          @Query("type") String type);

    /**
     * Two int queries, patient_id then action_id, both always sent, parsed into TrainDetail.
     */
    @GET("train/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<TrainDetail>> getTrainDeatail(@Header("User-Agent") String userAgent,
                                                       @Header("Cookie") String sess_key,
                                                       @Query("patient_id") int patient_id,
                                                       @Query("action_id") int action_id);

    /**
     * Form body with two always-present int fields, for example patient_id=3&action_id=5, with
     * only the status wrapper read.
     */
    @FormUrlEncoded
    @POST("train/add_log")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> trainAddLog(@Header("User-Agent") String userAgent,
                                      @Header("Cookie") String sess_key,
                                      @Field("patient_id") int patient_id,
                                      @Field("action_id") int action_id);

    /**
     * Lists training for one patient_id into TrainInfoList.
     */
    @GET("train")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<TrainInfoList>> getTrainList(@Header("User-Agent") String userAgent,
                                                      @Header("Cookie") String sess_key,
                                                      @Query("patient_id") int patient_id);

    /**
     * Single article_id form field posted to message/article/read.
     */
    @FormUrlEncoded
    @POST("message/article/read")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> setMessageArticleRead(@Header("User-Agent") String userAgent,
                                                @Header("Cookie") String sess_key,
                                                @Field("article_id") int article_id);

    /**
     * Paged article messages with the int after_id and force_refresh pair, parsed into
     * MessageArticleInfo.
     */
    @GET("message/article/get_list")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<MessageArticleInfo>> getMessageArticleList(@Header("User-Agent") String userAgent,
                                                                    @Header("Cookie") String sess_key,
                                                                    @Query("after_id") int after_id,
                                                                    @Query("force_refresh") int force_refresh);

    /**
     * name is URL-encoded as a query value and omitted when null; matches come back as List<Cat>.
     */
    @GET("search/tag")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<List<Cat>>> getTag(@Header("User-Agent") String userAgent,
                                            @Header("Cookie") String sess_key,
                                            @Query("name") String name);

    /**
     * Posts a history progress form from the map and reads only the status wrapper.
     */
    @FormUrlEncoded
    @POST("history/add_progress")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> addHistoryProgress(@Header("User-Agent") String userAgent,
                                             @Header("Cookie") String sess_key,
                                             @FieldMap Map<String, Object> params);

    /**
     * Same form-map shape as addHistoryProgress, at history/add_milestone.
     */
    @FormUrlEncoded
    @POST("history/add_milestone")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> addHistoryMilestone(@Header("User-Agent") String userAgent,
                                              @Header("Cookie") String sess_key,
                                              @FieldMap Map<String, Object> params);

    /**
     * Same history/detail path as getTreatDetail, but with HistoryDetailData supplied as the inner
     * type for the converter.
     */
    @GET("history/detail")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<HistoryDetail<HistoryDetailData>>> getHistoryAddInfo(@Header("User-Agent") String userAgent,
                                                                              @Header("Cookie") String sess_key,
                                                                              @Query("id") int id);

    /**
     * Sends reg_id and platform as String form fields; either one is left out of the body when
     * null.
     */
    @FormUrlEncoded
    @POST("user/push_reg_id")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> regictXiaoMiPushId(@Header("User-Agent") String userAgent,
                                             @Header("Cookie") String sess_key,
                                             @Field("reg_id") String reg_id,
                                             @Field("platform") String platform);

    /**
     * Single int id field posted to message/read.
     */
    @FormUrlEncoded
    @POST("message/read")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse> setMessageRead(@Header("User-Agent") String userAgent,
                                         @Header("Cookie") String sess_key,
                                         @Field("id") int id);

    /**
     * Header-only read of TIMinfo from order/avc_sig.
     */
    @GET("order/avc_sig")
    @Headers({"Accept-Encoding: *", "Accept: application/json"})
    Call<NetworkResponse<TIMinfo>> getTIMinfo(@Header("User-Agent") String userAgent,
                                              @Header("Cookie") String sess_key);
}
