/*
 * App-wide compile-time constants. They cover intent extra keys, local storage keys, screen flags,
 * in-app action URIs, API paths relative to BASE_URL, status strings, request codes and
 * user-facing Chinese messages. Because every value here is a static final constant expression,
 * Java inlines it into each class that reads it. Changing a value therefore needs those classes
 * rebuilt, and the value itself, not the constant's name, is what gets matched or sent.
 */
package cn.bellelio.deerhome.base;

public class Constant {

    /**
     * Request code for runtime permission prompts. 101 is distinct from every activity request
     * code below, so permission results cannot be confused with activity results.
     */
    public static final int PERMISSION_REQUEST_CODE = 101;
    public static final int LOAD_MORE_DELAY = 500;
    /**
     * Storage key for the saved push registration id.
     */
    public static final String SP_KEY_PUSH_REGID = "push_reg_id";

    /***************** request params ***************/

    public static final String EXTRA_TAG = "tag";
    /**
     * Intent extra names. Sender and receiver must use the same constant. The string value is the
     * real key, even where it differs from the name: for example, EXTRA_COMMENT_USER_NAME is
     * stored as "comment_parent_name".
     */
    public static final String EXTRA_CAT = "cat";
    public static final String EXTRA_FOCUS = "focus_item";
    public static final String EXTRA_WEB_URL = "web_url";
    public static final String EXTRA_FROM_MAIN = "from_main";
    public static final String EXTEA_ORDER_ID = "order_id";
    public static final String EXTRA_PATIENT_ID = "patient_id";
    public static final String EXTRA_PATIENT_INFO = "patient_info";
    public static final String EXTRA_COUPON_ID = "coupon_id";
    public static final String EXTRA_COUPON_NAME = "coupon_name";
    public static final String EXTRA_ARTICLE_ID = "article_id";
    public static final String EXTRA_ATRICLE_TYPE = "article_type";
    public static final String EXTRA_COMMENT_PARENT_ID = "comment_parent_id";
    public static final String EXTRA_COMMENT_USER_NAME = "comment_parent_name";
    public static final String EXTRA_HISTORY_DETAIL_ID = "history_id";
    public static final String EXTRA_VIDEO_CHAT_INFO = "video_chat_info";
    public static final String EXTRA_VIDEO_PLAY_TYPE_URL = "video_play_type_url";
    public static final String EXTRA_VIDEO_PLAY_TYPE_PATH = "video_play_type_path";
    public static final String EXTRA_VIDEO_PLAY_NAME = "video_name";
    public static final String EXTRA_ADDRESS = "user_address";
    public static final String EXTRA_COUNTY = "user_county";
    public static final String EXTRA_USER_VIPINFO = "vip_info";
    public static final String EXTRA_ORDER_TYPE = "order_type";
    public static final String EXTRA_PAY_MONEY = "pay_money";
    public static final String EXTRA_INQUIRY_TIP = "inquiry_tip";
    public static final String EXTRA_SEARCH_WORD = "search_word";
    /**
     * BaseActivity.unLoginDialog puts false under this key when it opens LoginActivity.
     */
    public static final String EXTRA_IS_LOGIN = "is_login";
    public static final String EXTRA_IS_VIP = "is_vip";
    public static final String EXTRA_ACTION_ID = "action_id";
    public static final String EXTRA_HISTORY_ADD_TYPE = "history_type";

    /**
     * Keys for locally saved values. Renaming a value leaves data saved under the old key unread.
     */
    public static final String SP_KEY_USER = "user";
    public static final String SP_KEY_IS_INLOG = "is_in_log";
    public static final String SP_KEY_STS_VIDEO = "sts_video";
    public static final String SP_KEY_STS_IMAGE = "sts_image";
    public static final String SP_KEY_OSS_ENDPOINT = "oss_endpoint";

    /***************** activity return flag ********************/
    public static final String ACTIVITY_FLAG_ARTICLE = "article_detail";
    /**
     * Screen tags. BaseActivity.onResume copies a screen's flag into Deerhome.mflg, so any check
     * against these values is an exact string match.
     */
    public static final String ACTIVITY_FLAG_TRAIN = "train_detail";
    public static final String ACTIVITY_FLAG_HTTP = "web";
    public static final String ACTIVITY_FLAG_INQUIRY = "inquiry_list";
    public static final String ACTIVITY_FLAG_ORDER = "order_inquiry";
    public static final String ACTIVITY_FLAG_HISTORY = "history";
    public static final String ACTIVITY_FLAG_HISTORY_ALL = "history_all";
    public static final String ACTIVITY_FLAG_VIP = "vip";
    public static final String ACTIVITY_FLAG_RATE = "rate";

    /***************** split action params ***************/

    public static final String ACTION_TYPE_NATIVE = "deerhome";
    /**
     * Schemes used to tell in-app actions from web links. The ACTION_ values below are built by
     * joining "deerhome" with "://" and a route.
     */
    public static final String ACTION_TYPE_HTTP = "http";
    public static final String ACTION_TYPE_HTTPS = "https";
    public static final String ACTION_INQUIRY = ACTION_TYPE_NATIVE + "://inquiry";
    public static final String ACTION_VIP = ACTION_TYPE_NATIVE + "://vip";
    public static final String ACTION_ORDER = ACTION_TYPE_NATIVE + "://order?id=";
    public static final String ACTION_HISTORY = ACTION_TYPE_NATIVE + "://history?id=";

    //floor action and button action
    public static final String BUTTON_VIP = "//vip";
    public static final String BUTTON_CASE = "//case";
    public static final String BUTTON_CONTACT = "tel://";
    public static final String BUTTON_INQUIRE = "inquiry";
    public static final String ACTION_HISTORY_ALL = ACTION_TYPE_NATIVE + "://history_all";
    public static final String ACTION_MESSAGE = ACTION_TYPE_NATIVE + "://message_all";
    public static final String ACTION_RATE = ACTION_TYPE_NATIVE + "://rate?id=";
    public static final String ACTION_ARTICLE_DETAIL = ACTION_TYPE_NATIVE + "://article?id=";
    public static final String ACTION_POST_DETAIL = ACTION_TYPE_NATIVE + "://post?id=";
    /**
     * This route takes "action_id=" rather than "id=" as its parameter.
     */
    public static final String ACTION_TRAIN = ACTION_TYPE_NATIVE + "://train?action_id=";

    /***************** api action params ***************/
    public static final String GET_APP_CONFIG = "launch";
    /**
     * The base ends in a slash and the paths below start without one, so joining the two gives
     * exactly one separator: base plus "login" ends in "/login".
     */
    public static final String BASE_URL = "https://api.mobileapp.example/";
    public static final String LOGIN_IMAGE = "login/image";
    public static final String LOGIN_CODE_URL = "login/code";
    public static final String LOGIN_URL = "login";
    public static final String SEARCH_HOT_WORD_URL = "search/hot_word";
    public static final String SEARCH_URL = "search";
    public static final String TAG_SEARCH = "search/tag";
    public static final String LOGIN_OUT = "user/logout";
    public static final String ADD_COUPON = "user/coupon/add";
    /**
     * This path ends in the same "push_reg_id" text as SP_KEY_PUSH_REGID, but the two are separate
     * constants.
     */
    public static final String REGIT_XIAOMI_PUSH_ID = "user/push_reg_id";

    /***************** home page ***************/
    public static final String HOME_GET_MORE = "home/get_list";

    /***************** article ***************/
    public static final String GET_ARTICEL_DETAIL = "article/detail";
    public static final String POST_ARTICLE_COMMENT = "article/add_comment";
    public static final String FAVOR_ARTICLE = "article/favor";
    public static final String UN_FAVOR_ARTICLE = "article/unfavor";
    public static final String GET_ARTICEL_COMMENT = "article/comments";
    /***************** post ***************/
    public static final String POST_LIST_URL = "post/get_list";
    public static final String POST_REPORT = "post/report";
    public static final String POST_DELETE = "post/delete";
    public static final String POST_PUBLISH = "post/publish";
    public static final String GET_POST_DETAIL = "post/detail";
    public static final String FAVOR_POST = "post/favor";
    public static final String UN_FAVOR_POST = "post/unfavor";
    public static final String POST_POST_COMMENT = "post/add_comment";
    public static final String GET_POST_COMMENT = "post/comments";
    public static final String GET_POST_CATS_URL = "post/cats";
    public static final String GET_POST_REPORT_REASON = "post/report/reason";
    /**
     * Despite its KNOWLEDGE name, this path points at "article/cats".
     */
    public static final String GET_KNOWLEDGE_CATS_URL = "article/cats";

    /**
     * These type strings are the same words as the first path segment of the post and article
     * endpoint groups.
     */
    public static final String KNOWLEDGE_TYPE_POST = "post";
    public static final String KNOWLEDGE_TYPE_ARTICALE = "article";
    public static final String KNOWLEDGE_LIST_URL = "article/get_list";
    /**
     * Request code 8, distinct from every code listed under REQUEST CODE below.
     */
    public static final int GET_TAG = 8;

    /******************* ask ********************/

    public static final String GET_INQUIRY_TYPES = "inquiry/get_list";
    public static final String GET_VIDEO_CHAT_TIME = "inquiry/video_valid_time";
    public static final String GET_CASE_CARD_VIDEO_TYPE = "inquiry/video_template";
    /**
     * Chinese prompts for inquiry states. This one's text says the inquiry has ended, and the next
     * says it has not yet started.
     */
    public static final String INQUIRY_NOT_FINISHED = "您的问诊已结束";
    public static final String INQUIRY_NOT_BEGIN = "您的问诊还未开始";
    public static final String INQUIRY_VIDEO_SIGN_HIT = "您的问诊还未开始，您可以点击“签到”按钮来通知医生您已做好准备。签到后，医生会优先安排您的问诊";
    /**
     * This text matches INQUIRY_TEXT_HIT_STATE_DOING except that the latter adds a final full
     * stop. The next line pairs the same way with INQUIRY_TEXT_HIT_STATE_DONE.
     */
    public static final String INQUIRY_VIDEO_MAKING_HIT = "专家正在制作评估报告和康复方案，请您耐心等待。康复方案制作完成后，我们会通知您";
    public static final String INQUIRY_VIDEO_FINISHED = "专家已经制作好评估报告和康复方案，您可以在“康复病历”中查看";
    public static final String INQUIRY_TEXT_HIT_STATE_DOING = "专家正在制作评估报告和康复方案，请您耐心等待。康复方案制作完成后，我们会通知您。";
    public static final String INQUIRY_TEXT_HIT_STATE_DONE = "专家已经制作好评估报告和康复方案，您可以在“康复病历”中查看。";
    /**
     * Inquiry status strings, compared exactly. "inquiring" and "finished" also appear as order
     * statuses below.
     */
    public static final String INQUIRY_STATUS_QUEUE = "queue";
    public static final String INQUIRY_STATUS_INQUIRYING = "inquiring";
    public static final String INQUIRY_STATUS_FINISHED = "finished";
    public static final String INQUIRY_STATUS_MAKING = "making";   //制作中

    /******************* history ********************/

    public static final String HISTRY_TYPE_PLAN = "plan";

    public static final String HISTORY_TYPE_MILESTONE = "milestone";
    public static final String HISTORY_TYPE_PROGRESS = "progress";

    /**
     * History endpoints for the list, detail and the two add actions.
     */
    public static final String GET_HISTORY_INFO = "history/get_list";
    public static final String GET_HISTORY_DETAIL = "history/detail";
    public static final String HISTORY_ADD_PROGRESS = "history/add_progress";
    public static final String HISTORY_ADD_MILESTONE = "history/add_milestone";

    /******************* train ********************/

    public static final String GET_TRAIN = "train";

    /**
     * Training endpoints for details and adding a log entry.
     */
    public static final String GET_TRAIN_DETAIL = "train/detail";
    public static final String TRAIN_ADD_LOG = "train/add_log";

    /******************* message ********************/

    public static final String GET_MESSAGE_LIST = "message/get_list";
    public static final String SET_MESSAGE_READ = "message/read";
    public static final String GET_MESSAGE_ARICAL_LIST = "message/article/get_list";
    public static final String SET_MESSAGE_ARTICLE_READ = "message/article/read";


    /******************* order pay ********************/
    public static final String GET_CURRENT_ORDER = "order/current";
    public static final String GET_ORDER_INFO = "order";
    public static final String GET_ORDER_PAY_PRICE = "order/calc_pay_price";
    public static final String GET_TIM_INFO = "order/avc_sig";
    public static final String ORDER_SIGN_IN = "order/sign_in";
    public static final String ORDER_PAY_ALIPAY = "order/pay/alipay";
    public static final String ORDER_PAY_WEIXIN = "order/pay/weixin";
    public static final String ORDER_PAY_FREE = "order/pay";
    public static final String ORDER_RATE = "order/rate";
    public static final String GET_ORDER_LIST = "order/get_list";

    /**
     * Order status strings, matched by their values ("canceled", "payed", "created"), not by the
     * constant names.
     */
    public static final String ORDER_STATUS_CANCLE = "canceled";
    public static final String ORDER_STATUS_PAYED = "payed";
    public static final String ORDER_STATUS_CREAT = "created";
    public static final String ORDER_STATUS_FINISHED = "finished";
    public static final String ORDER_STATUS_INQUIRYING = "inquiring";

    /******************* mine ********************/

    public static final String GET_USER_INFO = "user";
    public static final String GET_USER_ORDER_HISTORY = "user/order";
    public static final String GET_USER_COUPONINFO = "user/coupon";
    public static final String GET_CASE_CARD_DEMO = "casecard/template";
    public static final String GET_USER_STAR = "user/favorite";
    public static final String GET_USER_POST = "user/post";
    public static final String GET_USER_COMMIT = "user/comment";

    /******************* patient ********************/

    public static final String ADD_PATIENT = "patient/add";
    public static final String SAVE_PATIENT_INFO = "patient/update";
    public static final String GET_PATIENT_CASE_CARD = "casecard/detail";
    public static final String UPDATE_CASE_CARD = "casecard/update";
    public static final String GET_ALL_PATIENTS = "patient/get_all";

    /******************* address ********************/

    public static final String SAVE_USER_INFO = "user/save";
    public static final String GET_ADDRESS = "user/address";

    /******************* VIP ********************/

    public static final String GET_VIP_INFO = "user/vip";
    public static final String GET_VIP_ALIPAY_INFO = "user/vip/buy/alipay";
    public static final String GET_VIP_AXPAY_INFO = "user/vip/buy/weixin";
    public static final String SUBMIT_ORDER = "order/add";

    /******************* OSS ********************/
    public static final String GET_COMMON_STS = "common/sts";
    public static final String GET_VIDEO_COMMON_INFO = "common/video";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * The type words "image" and "video" run parallel to OSS_PUT_TYPE_IMAGE and OSS_PUT_TYPE_VIDEO
     * (1 and 2) and to the two SP_KEY_STS_ storage keys.
     */
    public static final String STS_TYPE_IMAGE = "image";
    public static final String STS_TYPE_VIDEO = "video";

    /******************* REQUEST CODE ********************/

    public static final int GET_VIDEO = 4;
    public static final int ORDER_PAY = 99;
    public static final int ORDER_PAY_OPEN_VIP = 100;
    public static final int GET_CAT = 5;
    public static final int VIDEO_TAKE = 7;
    public static final int ADD_CASE = 9;
    public static final int SELECT_PATIENT = 6;
    public static final int GET_COUNTY = 3;

    /**
     * These upload type numbers share the values 1 and 2 with GET_IMAGE and IMAGE_CAPTURE, but
     * they are a separate kind of value.
     */
    public static final int OSS_PUT_TYPE_IMAGE = 1;
    public static final int OSS_PUT_TYPE_VIDEO = 2;
    /**
     * The values 11 and 12 differ from GET_IMAGE and IMAGE_CAPTURE (1 and 2), so a screen can
     * handle both pairs in one onActivityResult.
     */
    public static final int GET_IMAGE_N = 11;
    public static final int IMAGE_CAPTURE_N = 12;

    public static final int GET_IMAGE = 1;
    public static final int IMAGE_CAPTURE = 2;

    /******************* faild reason ********************/

    public static final String NO_NET = "网络异常！";

    /**
     * Declared long rather than int, so arithmetic with other long values stays in long.
     */
    public static final long EXPIRED_WASTE_TIME = 200;
}
