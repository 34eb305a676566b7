/*
 * Builds the HTTP requests this app sends to its cloud service and its push server. Two methods
 * return GET URLs with the parameters in the query string, and the rest return HttpPost objects
 * carrying a UTF-8 form body. Most requests go to a "/gateway" path and name the operation in a
 * "service" parameter. Host, session and language values are read from AppState when each method
 * is called, so they must be set first. The push requests read pushServerUrl instead of
 * AppState.hostName.
 */
package com.welrolio.myipcviewer.cloud;

import android.content.Context;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.util.DesCodeCipher;
import com.welrolio.myipcviewer.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static fields and static builder methods, so there is no instance state; every call
 * reads the current shared values at that moment.
 */
public class ApiRequests {
    public static String apiHostCom="https://api.ipcloud.example";
    public static String apiHostCn="https://api.ipcloud-cn.example";
    /**
     * Empty until something assigns it, so push requests built before that have only the bare
     * "/gateway" path as their URL.
     */
    public static String pushServerUrl="";
    public static String faqHost="https://docs.example";
    public static int httpPort = 80;
    public static int httpsPort = 443;
    public static String protocolUrlComChs = "https://www.ipcloud.example/html/protocol/CHS.htm";
    public static String protocolUrlCnChs = "https://www.ipcloud-cn.example/html/protocol/CHS.htm";
    public static String protocolUrlComEnu = "https://www.ipcloud.example/html/protocol/ENU.htm";
    public static String protocolUrlCnEnu = "https://www.ipcloud-cn.example/html/protocol/ENU.htm";

    /**
     * Appends openId and accessToken as they are, without URL encoding, so both must already be
     * safe to use in a query string.
     */
    public static String getAppVersionUrl() {
        String url = new StringBuilder(String.valueOf(AppState.hostName)).append("/gateway")
                .append("?service=").append("app-version.android")
                .append("&clientId=").append("YOUR_CLIENT_ID")
                .append("&openId=").append(AppState.openId)
                .append("&accessToken=").append(AppState.accessToken)
                .toString();
        // the access token is left out of the log
        Logger.info("APIURL", "get_app_version url = " + AppState.hostName + "/gateway?service=app-version.android");
        return url;
    }

    /**
     * Only machineTypeName goes through URLEncoder; the ints are written as decimal text. For
     * example, "IPC A/1" becomes "IPC+A%2F1" in the URL. The token arguments are passed in by the
     * caller, while getAppVersionUrl reads them from AppState.
     */
    public static String getFirmwareLatestUrl(String openId, String accessToken, String machineTypeName, int sysVersion1, int sysVersion3, int sysVersion4, int appVersion1, int appVersion3, int appVersion4, int patchVersion) {
        String urlString = "";
        try {
            urlString = new StringBuilder(String.valueOf(AppState.hostName)).append("/gateway")
                    .append("?service=").append("firmware.latest")
                    .append("&clientId=").append("YOUR_CLIENT_ID")
                    .append("&openId=").append(openId)
                    .append("&accessToken=").append(accessToken)
                    .append("&machineTypeName=").append(URLEncoder.encode(machineTypeName, "UTF-8"))
                    .append("&sysVersion1=").append(sysVersion1)
                    .append("&sysVersion3=").append(sysVersion3)
                    .append("&sysVersion4=").append(sysVersion4)
                    .append("&appVersion1=").append(appVersion1)
                    .append("&appVersion3=").append(appVersion3)
                    .append("&appVersion4=").append(appVersion4)
                    .append("&patchVersion=").append(patchVersion).toString();
        } catch (UnsupportedEncodingException e1) {
            // Java always supports UTF-8, so in practice this branch is not reached; if it ran,
            // the method would return the empty string.
            Logger.error("APIURL", "get_Firmware_Latest,UnsupportedEncodingException=" + e1.getMessage());
        }
        return urlString;
    }

    /**
     * 注册账号
     */
    public static HttpPost buildRegisterRequest(Context context, String username, String password, String nickname, String address, String phone, CloudZone zone) {

        // Runs before AppState.hostName is read below, so whatever host this zone setup leaves in
        // AppState is the one the request goes to.
        CommonUtils.applyCloudZone(context, zone);

        String url = AppState.hostName + "/gateway";
        Logger.info("APIURL", "get_registerAccount url = " + url);
        // The capacity of 9 matches the nine parameters added below.
        List<NameValuePair> params = new ArrayList<NameValuePair>(9);
        params.add(new BasicNameValuePair("service", "user.regist"));
        params.add(new BasicNameValuePair("version", "1.0.0.150109-PRD"));
        params.add(new BasicNameValuePair("username", username));
        // Lowercasing with Locale.US keeps the hex digest identical on devices whose default
        // locale has its own case rules.
        String md5Pwd = StringUtil.md5(password).toLowerCase(Locale.US);
        params.add(new BasicNameValuePair("password", md5Pwd));
        params.add(new BasicNameValuePair("name", nickname));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("phoneNo", phone));
        params.add(new BasicNameValuePair("language", AppState.languageCode));
        // zone.toString() is used both for logging and as the form value, so a null zone fails
        // here with a NullPointerException.
        Logger.info("APIURL", "zone = " + zone.toString());
        params.add(new BasicNameValuePair("zone", zone.toString()));

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, entity stays null and the post is returned with no body instead
            // of being abandoned.
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * Takes the device username and password stored on the camera, so callers that are changing
     * the credentials must use the four-argument form.
     */
    public static HttpPost buildModifyDeviceRequest(CameraInfo camera, String additionalInfo) {
        return buildModifyDeviceRequest(camera, additionalInfo, camera.getUsername(), camera.getPassword());
    }

    /**
     * 修改摄像机信息
     */
    public static HttpPost buildModifyDeviceRequest(CameraInfo camera, String additionalInfo, String deviceUser, String devicePwd) {
        // All values come from the camera object except additionalInfo, the credentials and the
        // fixed "0" fields. The list grows past its initial capacity of 12, because 21 pairs are
        // added.
        String url = AppState.hostName + "/gateway";
        Logger.info("APIURL", "get_modifyDev url = " + url);
        List<NameValuePair> params = new ArrayList<NameValuePair>(12);
        params.add(new BasicNameValuePair("service", "user_ipc_setting_v2_0.update"));
        params.add(new BasicNameValuePair("version", "1.0.0.150109-PRD"));
        params.add(new BasicNameValuePair("clientId", "YOUR_CLIENT_ID"));
        params.add(new BasicNameValuePair("openId", AppState.openId));
        params.add(new BasicNameValuePair("accessToken", AppState.accessToken));
        params.add(new BasicNameValuePair("id", camera.getId()));
        params.add(new BasicNameValuePair("macAddr", camera.getMacAddr()));
        params.add(new BasicNameValuePair("ipcUid", camera.getUid()));
        params.add(new BasicNameValuePair("ddns", camera.getDdns()));
        // Ports are sent as decimal strings; for example, 8080 becomes "8080".
        params.add(new BasicNameValuePair("ddnsPort", String.valueOf(camera.getDdnsPort())));
        params.add(new BasicNameValuePair("ip", camera.getIp()));
        params.add(new BasicNameValuePair("ipPort", String.valueOf(camera.getIpPort())));
        params.add(new BasicNameValuePair("ipMediaPort", String.valueOf(camera.getMediaPort())));
        params.add(new BasicNameValuePair("productType", "0"));
        params.add(new BasicNameValuePair("deviceType", "0"));
        params.add(new BasicNameValuePair("deviceName", camera.getDeviceName()));
        params.add(new BasicNameValuePair("supportP2p", "0"));
        params.add(new BasicNameValuePair("username", deviceUser));

        // Only the device password goes through DesCodeCipher before it is sent; the username is
        // sent as given.
        params.add(new BasicNameValuePair("password", DesCodeCipher.encrypt(devicePwd)));
        params.add(new BasicNameValuePair("additionalInfo", additionalInfo));
        params.add(new BasicNameValuePair("hasusertag", String.valueOf(camera.getHasUserTag())));
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * 获取重置密码验证码
     */
    public static HttpPost buildGetAuthCodeRequest(String username) {
        // Sends no clientId, openId or accessToken, because this call is made to reset a password
        // for a user who is not signed in.
        String url = AppState.hostName + "/gateway";
        Logger.info("APIURL", "get_getAuthCode url = " + url);
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("service", "user.gen_resetpwd_code"));
        params.add(new BasicNameValuePair("version", "1.0.0.150109-PRD"));
        params.add(new BasicNameValuePair("language", AppState.languageCode));
        params.add(new BasicNameValuePair("username", username));
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * 重新发送邮件
     */
    public static HttpPost buildResendActivationEmailRequest(String username, CloudZone zone) {
        // Uses its own path instead of "/gateway", so there are no service or version parameters;
        // the path alone selects the operation.
        String url = AppState.hostName + "/user/resend_activation_email";
        Logger.info("APIURL", "resend_activation_email url = " + url);
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("language", AppState.languageCode));
        params.add(new BasicNameValuePair("zone", zone.toString()));

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * Unlike the other POST builders, any failure in this method returns null instead of a post
     * with no body, so callers must check for null before sending.
     */
    public static HttpPost buildFeedbackSendRequest(String title, String content, String email) {

        try {
            String apiUrl = AppState.hostName + "/gateway";
            Logger.info("APIURL", "get_feedback_send url = " + apiUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("service", "feedback.send"));
            params.add(new BasicNameValuePair("accessToken", AppState.accessToken));
            params.add(new BasicNameValuePair("clientId", "YOUR_CLIENT_ID"));
            params.add(new BasicNameValuePair("openId", AppState.openId));
            // The recipient address is fixed here; userEmail is the address given by the user.
            params.add(new BasicNameValuePair("emailAddr", "cloud@ipcloud.example"));
            params.add(new BasicNameValuePair("userEmail", email));// 发送邮件给用户
            params.add(new BasicNameValuePair("mailTitle", title));
            params.add(new BasicNameValuePair("mailConcept", content));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            HttpPost httpPost = new HttpPost(apiUrl);
            httpPost.setEntity(entity);
            return httpPost;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 推送开
     */
    public static HttpPost buildPushOpenRequest(String ipcMacs) {
        // Uses pushServerUrl instead of AppState.hostName, so push requests go to a different host
        // than the account and device requests.
        String url = ApiRequests.pushServerUrl + "/gateway";
        Logger.info("APIURL", "get_push_open url = " + url);
        List<NameValuePair> list = new ArrayList<NameValuePair>(4);
        list.add(new BasicNameValuePair("service", "push.open"));
        list.add(new BasicNameValuePair("tag", AppState.userTag));
        // ipcMacs is sent as one form value exactly as the caller gives it, so the caller decides
        // how several MAC addresses are joined.
        list.add(new BasicNameValuePair("ipcMac", ipcMacs));
        // AppState.deviceUnique identifies this phone to the push server. Together with userTag,
        // it tells the server which subscriptions to turn on.
        list.add(new BasicNameValuePair("deviceToken", AppState.deviceUnique));
        UrlEncodedFormEntity encodedFormEntity = null;
        try {
            // Logs every parameter, including tag and deviceToken, before the body is encoded; the
            // close request below does not log its list.
            Logger.info("APIURL", list.toString());
            encodedFormEntity = new UrlEncodedFormEntity(list, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(encodedFormEntity);
        return httpPost;
    }

    /**
     * 推送关闭
     */
    public static HttpPost buildPushCloseRequest(String ipcMacs) {
        // Matches buildPushOpenRequest except for the service name and the missing log line, so
        // the same tag, device token and MAC string undo what the open request set.
        String url = ApiRequests.pushServerUrl + "/gateway";
        Logger.info("APIURL", "get_push_close url = " + url);
        List<NameValuePair> list = new ArrayList<NameValuePair>(4);
        list.add(new BasicNameValuePair("service", "push.close"));
        list.add(new BasicNameValuePair("tag", AppState.userTag));
        list.add(new BasicNameValuePair("ipcMac", ipcMacs));
        list.add(new BasicNameValuePair("deviceToken", AppState.deviceUnique));
        UrlEncodedFormEntity encodedFormEntity = null;
        try {
            encodedFormEntity = new UrlEncodedFormEntity(list, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(encodedFormEntity);
        return httpPost;
    }

}
