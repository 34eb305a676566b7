/*
 * Sends one HTTP request per public static method to the cloud service and returns the response
 * body as a string. Each method gets an HttpClient from HttpUtil for the given Context and gets
 * its request or URL from ApiRequests. It executes the request on the calling thread and blocks
 * until a reply or failure, then reads the body only when the status is 200. The methods share no
 * state. Each returns an empty string when the status is not 200 or there is no body, and null
 * when any exception is thrown, so callers must handle three outcomes, not two.
 */
package com.welrolio.myipcviewer.cloud;

import android.content.Context;

import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.util.HttpUtil;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static methods that repeat the same steps: build the request, check the status, read
 * the body, handle errors. A change to that handling must be made in every method for the calls to
 * keep behaving alike.
 */
public class CloudClient {

	
	/**
	 * Fetches the app version text with a plain GET on the URL from ApiRequests.getAppVersionUrl;
	 * nothing from the caller goes into the request.
	 */
	public static String getAppVersion(Context context) {

		// Starts as empty so that a non-200 status, such as 404, falls through both checks and
		// returns "" rather than null.
		String content = "";
		try {
			Logger.debug("FSCloud", "getAppVersion" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			
			HttpGet httpGet = new HttpGet(ApiRequests
					.getAppVersionUrl());

			Logger.info("tag", "APIURL.get_app_version(): " + ApiRequests
					.getAppVersionUrl());

			// Blocks until the server answers or the client gives up; an IOException thrown here
			// lands in the first catch and turns the result into null.
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			
			int returnCode = response.getStatusLine().getStatusCode();


			// Any status other than 200 counts as no content, including other 2xx codes such as
			// 204, so the caller sees "".
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					// Reads the whole body into memory; an empty body gives an empty array, so
					// content becomes "", the same as a non-200 reply.
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						// Decodes with the platform default charset, not a charset taken from the
						// response headers.
						content = new String(b);
						Logger.info("FSCloud",
								"getAppVersion" + " = " + content);

					}
				}
			}

			// This end log runs only when no exception was thrown; on failure only the stack trace
			// is printed.
			Logger.debug("FSCloud", "getAppVersion" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			// null marks a failed request, so callers can tell it apart from an empty or non-200
			// reply, which yields "".
			content = null;
		} catch (Exception e) {

			// Catches unchecked exceptions too, so a failure inside HttpUtil, ApiRequests or the
			// response handling also ends in null instead of reaching the caller.
			e.printStackTrace();
			content = null;
		}

		return content;
	}
	
	
	/**
	 * 修改设备信息
	 */
	public static String modifyDevice(Context context, CameraInfo camera, String additionalInfo) {
		// Sends the modify-device request built from the camera: the body on 200, "" on another
		// status or no body, null on any exception.
		String content = "";
		try {
			Logger.debug("FSCloud", "modifyDev2" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// additionalInfo is passed through to the request builder unchanged.
			HttpUriRequest request = ApiRequests.buildModifyDeviceRequest(camera,
					additionalInfo);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "modifyDev2" + " = " + content);

					}
				}
			}

			Logger.debug("FSCloud", "modifyDev2" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 修改设备信息
	 */
	public static String modifyDeviceWithParams(Context context, CameraInfo camera,
			 String additionalInfo,String deviceUser,String devicePwd) {
		// Same flow as modifyDevice; it also uses the same log tag text, so the two calls cannot
		// be told apart in the log.
		String content = "";
		try {
			Logger.debug("FSCloud", "modifyDev2" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// Differs from modifyDevice only in sending the given user name and password with the
			// request.
			HttpUriRequest request = ApiRequests.buildModifyDeviceRequest(camera,
					 additionalInfo,deviceUser,devicePwd);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "modifyDev2" + " = " + content);

					}
				}
			}

			Logger.debug("FSCloud", "modifyDev2" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}
	/**
	 * 获取验证码
	 */
	public static String getAuthCode(Context context, String username) {
		String content = "";
		try {
			Logger.debug("FSCloud", "getAuthCode" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			HttpUriRequest request = ApiRequests.buildGetAuthCodeRequest(username);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						// Logs only that a reply arrived, not its content, unlike the other
						// methods, which log the body.
						Logger.info("FSCloud", "getAuthCode" + " received");

					}
				}
			}

			Logger.debug("FSCloud", "getAuthCode" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 重新发送激活信
	 */

	public static String resendActivationEmail(Context context, String username,
			CloudZone zone) {
		String content = "";
		try {
			Logger.debug("FSCloud", "resend_activation_email" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// The zone goes to the request builder along with the user name; the reply is handled
			// exactly like the other calls.
			HttpUriRequest request = ApiRequests.buildResendActivationEmailRequest(username, zone);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "resend_activation_email"
								+ " = " + content);

					}
				}
			}

			Logger.debug("FSCloud", "resend_activation_email" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 创建用户账号
	 */

	public static String registerAccount(Context context, String username,
			String password, CloudZone zone) {
		String content = "";
		try {
			Logger.debug("FSCloud", "registerAccount" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// Fills the builder's three extra text arguments with empty strings; only username,
			// password and zone come from the caller.
			HttpUriRequest request = ApiRequests.buildRegisterRequest(context,
					username, password, "", "", "", zone);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "registerAccount" + " = "
								+ content);

					}
				}
			}

			Logger.debug("FSCloud", "registerAccount" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 提交用户意见
	 */
	public static String getFeedbackSend(Context context, String title,
			String feedback, String email) {

		String content = "";
		try {
			Logger.debug("FSCloud", "get_feedback_send" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			HttpUriRequest request = ApiRequests.buildFeedbackSendRequest(title, feedback,
					email);
			HttpResponse response = httpClient.execute(request);
			int returnCode = response.getStatusLine().getStatusCode();


			if (returnCode == HttpStatus.SC_OK) {
				// The entity is taken only after a 200 status here, unlike the methods that take
				// it first; the result is the same.
				HttpEntity entity = response.getEntity();

				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "get_feedback_send" + " = "
								+ content);

					}
				}
			}

			Logger.debug("FSCloud", "get_feedback_send" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	
	/**
	 * 检查固件是否更新
	 */
	public static String getLatestFirmware(Context context, String openId,
			String accessToken, String machineTypeName, int sysVersion1,

			int sysVersion3,

			int sysVersion4, int appVersion1,
			int appVersion3,

			int appVersion4, int patchVersion

	) {

		String content = "";
		try {
			Logger.debug("FSCloud", "getLatestFirmWare" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// The version arguments go to ApiRequests.getFirmwareLatestUrl in their declared
			// order. The builder is called again for the log line below, so the logged URL matches
			// the one sent only if the builder returns the same URL both times.
			HttpGet httpGet = new HttpGet(ApiRequests
					.getFirmwareLatestUrl(openId, accessToken,
							machineTypeName, sysVersion1, sysVersion3, sysVersion4,
							appVersion1, appVersion3,
							appVersion4, patchVersion));

			Logger.info("FSCloud", "getLatestFirmWare"
					+ " url  = " + ApiRequests
							.getFirmwareLatestUrl(openId, accessToken, machineTypeName,
									sysVersion1, sysVersion3, sysVersion4,
									appVersion1, appVersion3,
									appVersion4, patchVersion));

			HttpResponse response = httpClient.execute(httpGet);
			int returnCode = response.getStatusLine().getStatusCode();

			if (returnCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						// The firmware reply body is not logged; only the URL before the call and
						// the status after it are.
						content = new String(b);

					}
				}
			}

			Logger.debug("FSCloud", "getLatestFirmWare" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}

		return content;
	}


	/**
	 * 开始接收推送信息
	 */
	public static String getPushOpen(Context context, String ipcMacs) {
		String content = "";
		try {
			Logger.debug("FSCloud", "getPushOpen" + " startTime:"
					+ new Date(System.currentTimeMillis()));
			HttpClient httpClient = HttpUtil.getHttpClient(context);
			// Push open and close send the same request shape; they differ only in the request
			// builder used.
			HttpUriRequest request = ApiRequests.buildPushOpenRequest(ipcMacs);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();
			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "getPushOpen" + " = " + content);

					}
				}
			}

			Logger.debug("FSCloud", "getPushOpen" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 取消接收推送信息
	 */
	public static String getPushClose(Context context, String ipcMacs) {
		String content = "";
		try {
			Logger.debug("FSCloud", "getPushClose" + " startTime:"
					+ new Date(System.currentTimeMillis()));

			HttpClient httpClient = HttpUtil.getHttpClient(context);

			// ipcMacs is forwarded as given; nothing here splits or checks it.
			HttpUriRequest request = ApiRequests.buildPushCloseRequest(ipcMacs);

			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			int returnCode = response.getStatusLine().getStatusCode();

			if (returnCode == HttpStatus.SC_OK) {
				if (null != entity) {
					byte[] b = EntityUtils.toByteArray(entity);
					if (null != b) {

						content = new String(b);
						Logger.info("FSCloud", "getPushClose" + " = " + content);

					}
				}
			}

			Logger.debug("FSCloud", "getPushClose" + " endTime:"
					+ new Date(System.currentTimeMillis()) + "; returnCode:"
					+ returnCode);
		} catch (IOException e) {

			e.printStackTrace();
			content = null;
		} catch (Exception e) {

			e.printStackTrace();
			content = null;
		}

		return content;
	}


}
