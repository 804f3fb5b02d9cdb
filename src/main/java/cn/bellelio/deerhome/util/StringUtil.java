/*
 * Gathers stateless helpers for string checks, request-token and URL building, random upload file
 * names, date formatting, Gson conversion and small entity mapping. The only shared state is two
 * constants: the HTML wrapper used by getCssHtml and the Gson list type used by jsonToArry. Some
 * helpers read the signed-in user or the OSS endpoint from SettingManager, and getRealPathFromURI
 * queries the application context's content resolver.
 */
package cn.bellelio.deerhome.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoPost;
import cn.bellelio.deerhome.manager.SettingManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * The %s placeholder receives the page body, and the head links an external stylesheet so the
     * content renders with those styles.
     */
    private static final String NEEDED_FORMAT_CSS_TAG = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head> <meta charset=\"UTF-8\">\n" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.app-site.example/icon/js/ckeditor/contents.css\"/>\n" +
            "</head>\n" +
            "<body>%s</body></html>";
    /**
     * Built once and used as the target type when a JSON array is read into JsonObject elements.
     */
    private static final Type JSON_OBJECT_TYPE = new TypeToken<List<JsonObject>>() {}.getType();
    /**
     * 比较两个字符串是否想等
     * @param s1
     * @param s2
     * @return 相等或不相等
     */
    public static boolean isEquals(String s1, String s2) {
        // s1 must not be null, or equals throws a NullPointerException; a null s2 simply gives
        // false.
        boolean isEqu = false;
        if (s1.equals(s2)){
            isEqu = true;
        }
        return isEqu;
    }

    /**
     * 判断是否为空
     * @param s
     * @return
     */
    public static boolean isEmporty(String s) {
        boolean isEmpoty = false;
        // Only null and the empty string count as empty; a string of spaces does not.
        if (s == null || "".equals(s)){
            isEmpoty = true;
        }
        return isEmpoty;
    }

    /**
     * 获取token
     * @return
     */
    public static String getToken(){
        String token = "";
        // With no signed-in user the result is the empty string rather than a bare "token=";
        // otherwise the user's token comes back already prefixed with token=.
        if (SettingManager.getInstance().getUserInfo()!= null){
            token = "token=" + SettingManager.getInstance().getUserInfo().getToken();
        }
        return token;
    }

    /**
     * 获取阿里云地址
     * @return
     */
    public static String getOSSHost(){
        // This fixed endpoint is used by both OSS clients through Api.host.
        return "https://oss-cn-beijing.aliyuncs.com/";
    }

    /**
     * 验证手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobile(String mobiles) {
        // Accepts exactly 11 digits that start with 13, 14, 15, 17 or 18. Within 15x the class
        // [^4,\D] admits every digit but 4, so 154 is rejected. mobiles must not be null.
        int mLength = mobiles.length();
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return mLength == 11 && m.matches();
    }

    public static boolean isVCode(String code) {
        int mLength = code.length();
        // Accepts exactly four ASCII letters or digits; code must not be null.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(code);
        return mLength == 4 && m.matches();
    }

    //生成8位随机名
    public static String getRundomFileName(int type) {
        // The alphabet has 61 characters and no zero, so nextInt(61) can reach every index from 0
        // to 60. Type 1 appends .jpg, type 2 appends .mp4, and any other type leaves the bare
        // eight characters.
        String mString = "abcedfghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ123456789";
        StringBuffer mBuffer = new StringBuffer();
        String fileType = "";
        Random mRandom = new Random();
        for(int i = 0; i < 8; ++i) {
            int j = mRandom.nextInt(61);
            mBuffer.append(mString.charAt(j));
        }
        switch (type){
            case 1:
                fileType = ".jpg";
                break;
            case 2:
                fileType = ".mp4";
                break;
        }
        return mBuffer.append(fileType).toString();
    }

    /**
     * 将uri解析成绝对地址
     * @param contentURI
     * @return
     */
    public static String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = Deerhome.mContext.getContentResolver().query(contentURI, null, null, null, null);
        // Without a cursor, a row or a data column, the URI's own path is used.
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            // The first row is selected before reading, and getCount guards the case where there
            // is no row to select.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getCount() > 0 && idx != -1 ? cursor.getString(idx) : contentURI.getPath();
            // The cursor is closed on both the row and the no-row path before the result is
            // returned.
            cursor.close();
        }
        return result;
    }


    public static String getDataSrc(String dataPath) {
        // Every occurrence of the image host, or failing that of the video host, is removed,
        // leaving the object key. A path containing neither host is returned unchanged, and null
        // or empty input gives the empty string.
        String imageHost = "http://image-bucket.example/";
        String videoHost ="http://video-bucket.example/";
        String src = "";
        if (dataPath != null && !dataPath.isEmpty() ){
            if (dataPath.contains(imageHost)){
                src = dataPath.replace(imageHost, "");
            }
            else if (dataPath.contains(videoHost)){
                src = dataPath.replace(videoHost, "");
            }else {
                src = dataPath;
            }
        }
        return src;
    }

    /**
     * 将时间转换成年月日
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        // Uses the default locale and time zone; a new formatter is made on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 将时间转换成年月
     * @param date
     * @return
     */
    public static String getBirthdy(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * 处理返回的图片地址
     * @param url
     * @return
     */
    public static String getHostImageUrl(String url) {
        String host = SettingManager.getInstance().getOSSEndPoint();
        String imageUrl = "";
        // A URL that already contains the OSS endpoint is kept as it is; otherwise the endpoint is
        // prefixed, so a relative key becomes an absolute URL on that endpoint.
        if (url!= null && url.contains(host)){
            imageUrl = url;
        }else {
            Uri uri = Uri.parse(host + url);
            imageUrl = uri.toString();
        }
        return imageUrl;
    }

    /**
     * 处理返回的视频地址的前半部分
     * @param src
     * @return
     */
    public static String getVideoUrl(String src) {
        String VideoUrl = "";
        String ossEndPoint = SettingManager.getInstance().getOSSEndPoint();
        // Follows the same rule as getHostImageUrl but joins by plain concatenation, without
        // parsing through Uri.
        if (src!= null && src.contains(ossEndPoint)){
            VideoUrl = src;
        }else {
            VideoUrl = ossEndPoint + src;
        }
        return VideoUrl;
    }

    /**
     * 将第一个参数转化为json
     * @param bean
     * @return
     */
    public static String ArryToJSon(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * 将json转化为前面给定的bean
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T jsonToObject(String json, Class<T> tClass) {
        Gson gson = new Gson();
        // json must not be null here, since toString is called on it for the log.
        Log.i("000",json.toString());
        return gson.fromJson(json, tClass);
    }

    public static <T> List<T> jsonToArry(String json, Class<T> tClass) {
        Gson gson = new Gson();
        // Each element is read as a JsonObject, written back to text and parsed into tClass
        // through jsonToObject, so each element is also logged once.
        List<JsonObject> jsonObjectList = gson.fromJson(json, JSON_OBJECT_TYPE);
        List<T> list = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjectList) {
            list.add(jsonToObject(jsonObject.toString(), tClass));
        }
        return list;
    }

    /**
     * 将byte数组转换成string
     * @param bytes
     * @return
     */
    public static String byteToString(byte[] bytes) {
        String res = null;
        try {
            // UTF-8 is a standard charset in Java, so the null return is reached only if that
            // lookup throws.
            res = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将性别的数字转成文字男或女
     * @param sexId
     * @return
     */
    public static String getSexName(int sexId) {
        String sexName = "";
        // Any value other than 1 or 2 maps to the empty string.
        if (sexId == 1){
            sexName = "男";
        }else if (sexId == 2){
            sexName = "女";
        }
        return sexName;
    }

    /**
     * 将动态中的video转化为Video post
     * @param videos
     * @return
     */
    public static List<VideoPost> getPostVideo(List<PostCardVideo> videos) {
        List<VideoPost> videoPosts = new ArrayList<>();
        for (PostCardVideo video : videos) {
            videoPosts.add(videoToPost(video));
        }
        return videoPosts;
    }

    /**
     * 转化单个videoPost
     * @param video
     * @return
     */
    public static VideoPost videoToPost(PostCardVideo video) {
        // Only type and path are copied; every other VideoPost field stays at its default.
        VideoPost videoPost = new VideoPost();
        videoPost.setType(video.getType());
        videoPost.setPath(video.getPath());
        return videoPost;
    }


    /**
     * 将 html 转化为存在css标签的String
     * @param html
     * @return
     */
    public static String getCssHtml(String html){
        // html is passed as the argument rather than the pattern, so a % inside it is inserted
        // literally.
        return String.format(NEEDED_FORMAT_CSS_TAG,html);
    }

    /**
     * 根据 scheme 中的参数获取 trainId
     * @param action
     * @param name
     * @return
     */
    public static int getTrainId(String action, String name) {
        // A missing parameter or a non-numeric value makes parseInt throw NumberFormatException.
        String id = Uri.parse(action).getQueryParameter(name);
        Log.i("000","id___"+id);
        return Integer.parseInt(id);
    }
}
