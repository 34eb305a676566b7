/*
 * Lists cameras, each with a toggle for cloud push messages, and turns toggle changes into
 * subscribe or unsubscribe requests. A toggle's state is read from the welrolio preferences under
 * tb_ plus the camera's MAC, and its tag holds the same key so the listener can recover the MAC.
 * Each change clears AppSettingFragment.pushReplyReceived, sends 1670 or 1671, and starts two
 * threads. One calls the cloud service and hands the JSON to handleResponse; the other sends 1344
 * unless the flag turns true within 10 seconds.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.CheckedChangeListener;
import com.welrolio.myipcviewer.userwidget.ToggleButtonView;
import com.welrolio.myipcviewer.view.subview.about.AppSettingFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgAdapter extends BaseAdapter implements CheckedChangeListener {

    /**
     * Package-private because the request tasks read context and handler from their own threads.
     */
    Context context = null;
    Handler handler;
    private ArrayList cameras = null;

    /**
     * Reassigned by bindViews on every getView, so these only refer to the row bound last.
     */
    private RelativeLayout itemLayout;
    private TextView nameView;
    private ToggleButtonView toggle;

    /**
     * Loaded on the first getView that binds a camera, then reused.
     */
    private SharedPreferences prefs;

    public PushMsgAdapter(Context context, ArrayList cameras,
                          Handler handler) {
        this.context = context;
        this.cameras = cameras;
        this.handler = handler;
    }

    private void bindViews(View view) {
        itemLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_item);
        nameView = (TextView) view.findViewById(R.id.tv_cameraname);
        toggle = (ToggleButtonView) view.findViewById(R.id.tb_ada_push);
        // Tags are cleared so a recycled row never keeps the previous camera's key. A row without
        // a camera keeps a null toggle tag, which onCheckedChanged ignores.
        nameView.setTag(null);
        toggle.setTag(null);
    }

    private void unsubscribe(String mac) {
        if (handler != null) {
            handler.sendEmptyMessage(1671);
        }
        // Each toggle change starts two new threads, and their results reach the UI only through
        // the Handler.
        new Thread(new CloseSubscribeTask(this, mac)).start();
        new Thread(new CloseTimeoutTask(this)).start();
    }

    private void subscribe(String mac) {
        if (handler != null) {
            handler.sendEmptyMessage(1670);
        }
        new Thread(new SubscribeTask(this, mac)).start();
        new Thread(new SubscribeTimeoutTask(this)).start();
    }


    /**
     * Runs on the request thread and does nothing without a Handler. A null or empty reply sends
     * 1240, and a reply that is not JSON or lacks errorCode sends 1244. An empty errorCode means
     * success: getPushMsg sends 1384 and closePushMsg sends 1386, each with the MAC, while any
     * other type sends nothing.
     */
    final void handleResponse(String jsonString, String type, String mac) {
        if(handler != null){
            if(jsonString == null || "".equals(jsonString)){
                handler.sendEmptyMessage(1240);
                Logger.debug("MsgCameraAdapter", "云服务返回的数据内容为null");
            }else{
                try{
                    JSONObject jsonObj = new JSONObject(jsonString);
                    String errorCode = jsonObj.getString("errorCode");
                    if (errorCode.equals("")) {
                        if ("getPushMsg".equals(type)) {
                            Logger.debug("MsgCameraAdapter", "订阅成功");
                            Message msg = Message.obtain();
                            msg.what = 1384;
                            msg.obj = mac;
                            handler.sendMessage(msg);
                        } else if ("closePushMsg".equals(type)) {
                            Message msg = Message.obtain();
                            msg.what = 1386;
                            msg.obj = mac;
                            handler.sendMessage(msg);
                            Logger.debug("MsgCameraAdapter", "取消订阅成功");
                        }
                    }else if (errorCode.contains("040101")) {
                        Logger.debug("MsgCameraAdapter", "设备已被其他用户订阅 ,code=" + errorCode);
                        Message msg = Message.obtain();
                        msg.what = 1380;
                        msg.obj = mac;
                        handler.sendMessage(msg);

                    }else if (errorCode.contains("040103")) {
                        Logger.debug("MsgCameraAdapter", "设备已被自己订阅 ,code=" + errorCode);
                        Message msg = Message.obtain();
                        msg.what = 1388;
                        msg.obj = mac;
                        handler.sendMessage(msg);
                    }else if (errorCode.contains("040102")) {
                        Logger.debug("MsgCameraAdapter", "设备未订阅,code=" + errorCode);
                        Message msg = Message.obtain();
                        msg.what = 1381;
                        msg.obj = mac;
                        handler.sendMessage(msg);
                    }else if (errorCode.contains("040201")) {
                        Logger.debug("MsgCameraAdapter", "用户已生成tag,code=" + errorCode);
                        handler.sendEmptyMessage(1382);
                    }else if (errorCode.contains("040202")) {
                        Logger.debug("MsgCameraAdapter", "用户tag不存在,code=" + errorCode);
                        handler.sendEmptyMessage(1383);
                    }else if (errorCode.contains("030020")) {
                        Logger.debug("MsgCameraAdapter", "appsecret not match appkey");
                        handler.sendEmptyMessage(1321);
                    }else if (errorCode.contains("030030")) {
                        Logger.debug("MsgCameraAdapter", "openid not exists");
                        handler.sendEmptyMessage(1322);
                    }else if (errorCode.contains("030040")) {
                        Logger.debug("MsgCameraAdapter", "accesstoken not match openid");
                        handler.sendEmptyMessage(1324);
                    }else if (errorCode.contains("030041")) {
                        Logger.debug("MsgCameraAdapter", "accesstoken expired");
                        handler.sendEmptyMessage(1325);
                    } else {
                        // Any unlisted code sends 1385 for getPushMsg and 1387 for every other
                        // type.
                        Logger.debug("MsgCameraAdapter", "其他的云服务返回码：" + errorCode + " ,  action = " + type);
                        if ("getPushMsg".equals(type)) {
                            Logger.error("MsgCameraAdapter", "订阅失败");
                            handler.sendEmptyMessage(1385);
                        } else {
                            handler.sendEmptyMessage(1387);
                            Logger.error("MsgCameraAdapter", "取消订阅失败");
                        }

                    }

                } catch (JSONException e) {
                    Logger.error("MsgCameraAdapter", e.getMessage());
                    handler.sendEmptyMessage(1244);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        try {
            // The key is split on underscores and the second part is taken as the MAC, so tb_A1B2
            // gives A1B2, and a MAC containing an underscore is cut there. A tag with nothing
            // after the underscore, such as tb_, splits into one part, throws, and ends in the
            // catch with 1346.
            if (buttonView == null || buttonView.getTag() == null
                    || buttonView.getTag().toString().split("_")[1] == null
                    || "".equals(buttonView.getTag().toString().split("_")[1])) {
                return;
            }
            String mac = buttonView.getTag().toString().split("_")[1];
            Logger.debug("MsgCameraAdapter", "tagString:  " + mac);

            if ("".equals(mac)) {
                if (handler != null) {
                    handler.sendEmptyMessage(1345);
                }
                return;
            }
            // Cleared before the requests start, so the timeout thread waits on this request's
            // reply.
            AppSettingFragment.pushReplyReceived = false;
            if (isChecked) {
                subscribe(mac);
            } else {
                unsubscribe(mac);
            }

        } catch (Exception e) {
            Logger.error("MsgCameraAdapter", "tag 解析出错，buttonView == " + buttonView
                    + "  ,   buttonView.getTag() == " + buttonView.getTag());
            // Any failure while reading the tag sends 1346 instead of a request.
            if (handler != null) {
                handler.sendEmptyMessage(1346);
            }
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return cameras != null ? cameras.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cameras != null ? (CameraInfo) cameras
                .get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        CameraInfo camera = (CameraInfo) cameras.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_msg_push, null);
        }
        bindViews(convertView);
        if (camera != null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("welrolio",Context.MODE_PRIVATE);
            }
            // The last row gets the bottom background and the rest get the top one; with three
            // cameras, only position 2 is drawn as bottom.
            if (position == cameras.size() - 1) {
                itemLayout.setBackgroundResource(R.drawable.a_sel_bg_bottom_new);
            } else {
                itemLayout.setBackgroundResource(R.drawable.a_sel_bg_top_new);
            }
            nameView.setText(camera.getName());
            Logger.verbose("MsgCameraAdapter", new StringBuilder("tb + mac = tb_")
                    .append(camera.getMac())
                    .append(" 是否订阅 : ")
                    .append(prefs.getBoolean("tb_" + camera.getMac(), false)
                            ? " true" : "false")
                    .toString());
            // Unsaved MACs default to unchecked. Tags are still null while setChecked runs, so if
            // it notifies a listener left from an earlier binding, onCheckedChanged returns before
            // sending anything.
            toggle.setChecked(prefs.getBoolean("tb_" + camera.getMac(), false));
            nameView.setTag("tv_" + camera.getMac());
            toggle.setTag("tb_" + camera.getMac());
            toggle.setOnCheckedChangeListener(this);

        }
        return convertView;
    }
}
