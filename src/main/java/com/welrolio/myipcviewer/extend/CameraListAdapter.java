/*
 * Adapts an array of cameras to list rows and, through its second constructor, wires tap and
 * long-press handling on a pull-to-refresh list. The array is a snapshot of the caller's
 * ArrayList. Callers set the static dataChanged flag and then call notifyDataSetChanged, so the
 * snapshot is rebuilt before the list redraws. A null entry in the array is drawn as the
 * add-camera row, and a tap on it goes to the Handler instead of opening a camera. Both click
 * listeners read the same cameras array that getView draws from.
 */
package com.welrolio.myipcviewer.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.RenameInfo;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {

    private Context context = null;
    private CameraInfo[] cameras = null;
    /**
     * These three are overwritten by every getView call, so they only point at the views of the
     * row bound last.
     */
    private TextView nameView, uidView, ipView;

    /**
     * Set by the owner of the list when its contents changed; the next notify takes a new copy.
     */
    public static boolean dataChanged = false;
    /**
     * Source list kept by the second constructor. It stays null with the first one, so
     * notifyDataSetChanged never rebuilds the array in that case.
     */
    private ArrayList<CameraInfo> list = null;

    /**
     * Uses the given array as is, without copying, and installs no listeners.
     */
    public CameraListAdapter(Context context,
                             CameraInfo[] cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    /**
     * The camera list of the main screen: a tap on the trailing null row sends 1003 (add a camera),
     * a tap on a camera row opens its live view, a long press on a camera row asks for its new
     * name and sends 1700 with a RenameInfo.
     */
    public CameraListAdapter(Context context, ArrayList<CameraInfo> list, final Handler handler,
                             final PullToRefreshListView listView) {
        this(context, list.toArray(new CameraInfo[list.size()]));
        this.list = list;
        // Clears the shared flag because the array was just copied. The flag is static, so this
        // also clears it for any other instance.
        dataChanged = false;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header views, so subtracting them gives the array
                // index: with one header, position 1 is index 0. Taps on a header give a negative
                // index and do nothing.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < getCount() && cameras[index] == null) {
                    handler.sendEmptyMessage(1003);
                } else if (index >= 0 && index < getCount()) {
                    // A camera row opens its live view.
                    AppState.currentCamera = cameras[index];
                    context.startActivity(new Intent(context, MyCameraDetailActivity.class));
                }
            }
        });
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                // Returning false for headers, out-of-range positions and the add row leaves the
                // long press unconsumed.
                if (index < 0 || index >= getCount() || cameras[index] == null) {
                    return false;
                }
                askNewName(cameras[index], handler);
                return true;
            }
        });
    }

    private void askNewName(final CameraInfo camera, final Handler handler) {
        final EditText nameEdit = new EditText(context);
        nameEdit.setText(camera.getName());
        new AlertDialog.Builder(context).setTitle(camera.getName()).setView(nameEdit)
                .setPositiveButton(R.string.s_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed. A blank name sends nothing and the
                        // dialog just closes, as Cancel does.
                        String name = nameEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            RenameInfo info = new RenameInfo();
                            info.mac = camera.getMac();
                            info.newName = name;
                            handler.obtainMessage(1700, info).sendToTarget();
                        }
                    }
                }).setNegativeButton(R.string.s_cancel, null).show();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds only when a list exists and the flag is set, so a notify without setting
        // dataChanged redraws the old snapshot.
        if (list != null && dataChanged) {
            cameras = list.toArray(new CameraInfo[list.size()]);
            dataChanged = false;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the snapshot directly without touching the kept list. A later rebuild from that
     * list replaces this array.
     */
    public void setCameras(CameraInfo[] cameras) {
        this.cameras = cameras;
    }

    public int getCount() {
        return cameras != null ? cameras.length : 0;
    }

    public Object getItem(int position) {
        return cameras != null ? cameras[position] : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CameraInfo camera = cameras[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_camerasearch, null);
        }
        nameView = (TextView) convertView.findViewById(R.id.tv_name);
        uidView = (TextView) convertView.findViewById(R.id.tv_uid);
        ipView = (TextView) convertView.findViewById(R.id.tv_ipwithport);
        if (camera == null) {
            // The trailing null slot is the row that adds a camera.
            nameView.setText(R.string.s_add_device);
            uidView.setVisibility(View.GONE);
            ipView.setVisibility(View.GONE);
        } else {
            convertView.setTag(camera);
            nameView.setText(camera.getName());
            // Visibility is set both ways because a recycled view may have had these hidden by an
            // earlier row.
            if (TextUtils.isEmpty(camera.getUid())) {
                uidView.setVisibility(View.GONE);
            } else {
                uidView.setVisibility(View.VISIBLE);
                uidView.setText(camera.getUid());
            }
            if (TextUtils.isEmpty(camera.getIp())) {
                ipView.setVisibility(View.GONE);
            } else {
                ipView.setVisibility(View.VISIBLE);
                // Shows the address and HTTP port joined by a colon; for example, ip host and port
                // 88 give host:88.
                ipView.setText(camera.getIp() + ":"
                        + camera.getHttpPort());
            }
        }
        return convertView;
    }
}
