package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.model.CameraInfo;

/**
 * Adapter over an array of cameras; a null array is shown as an empty list.
 */
public class CameraListAdapter extends BaseAdapter {

    private Context context = null;
    private CameraInfo[] cameras = null;
    private TextView nameView, uidView, ipView;

    public CameraListAdapter(Context context,
                             CameraInfo[] cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    /**
     * Only swaps the array reference; the caller has to notify the list to redraw.
     */
    public void setCameras(CameraInfo[] cameras) {
        this.cameras = cameras;
    }

    public int getCount() {
        return cameras != null ? cameras.length : 0;
    }

    public Object getItem(int position) {
        // With a non-null array, an out-of-range position throws rather than returning null.
        return cameras != null ? cameras[position] : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Expects a non-null array here, since getCount returns 0 when it is null and no row is asked
     * for.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraInfo camera = cameras[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_camerasearch, null);
        }
        // Views are looked up again on every call because recycled rows carry the camera as their
        // tag, not a holder.
        nameView = (TextView) convertView.findViewById(R.id.tv_name);
        uidView = (TextView) convertView.findViewById(R.id.tv_uid);
        ipView = (TextView) convertView.findViewById(R.id.tv_ipwithport);
        // A null slot leaves a recycled row showing the old camera's text.
        if (camera != null) {
            convertView.setTag(camera);
            nameView.setText(camera.getName());
            // Each branch sets visibility both ways, so a recycled row hidden earlier shows again.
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
                ipView.setText(camera.getIp() + ":"
                        + camera.getHttpPort());
            }
        }
        return convertView;
    }
}
