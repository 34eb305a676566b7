/*
 * Shows the saved cameras in a pull-to-refresh list fed from AppState.deviceList.
 * onActivityCreated wires the views, the add button and the broadcast receiver, then builds the
 * adapter; onResume points AppState.mainHandler at this fragment's handler and rebuilds the list
 * from deviceList. A pull-down refresh calls loadCameras on a worker thread, which refills
 * deviceList from the database and signals the handler with 1802 or 1803. The receiver is
 * registered in initViews and unregistered in onDestroy.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.contera.conteramyipcviewer.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.extend.CameraListAdapter;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;

import java.util.ArrayList;

public class CameraListFragment extends BaseFragment {
    PullToRefreshListView cameraListView;
    RelativeLayout addButton;
    PopupWindow popupWindow = null;

    CameraListAdapter adapter = null;
    /**
     * The adapter's data: a copy of deviceList plus one trailing null entry, never the shared list
     * itself.
     */
    ArrayList cameras = new ArrayList();

    MyCameraFragmentHandler handler = new MyCameraFragmentHandler(this);
    private LoadingDialog progressDialog;
    View.OnClickListener addClickListener = new CameraListClickListener(this);
    private SystemMsgReceiver receiver;

    /**
     * Looks up views through the activity, so it runs from onActivityCreated, after the layout
     * exists.
     */
    private void initViews() {
        cameraListView = (PullToRefreshListView) this.getActivity().findViewById(R.id.lv_mycameras);
        cameraListView.setOnRefreshListener(new CameraListRefreshListener(this));

        addButton = (RelativeLayout) this.getActivity().findViewById(R.id.btn_navigate_rightadd);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(addClickListener);
        registerStatusReceiver();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycamera, container, false);
    }

    /**
     * One LoadingDialog is reused until hideProgress drops it; an exception while showing it is
     * logged and swallowed.
     */
    final void showProgress(final String msg) {
        try{
            if(progressDialog == null){
                progressDialog = new LoadingDialog(getActivity(), false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        }catch(Exception ex){
            Logger.error("MyCamera", "showProgress exception");
            ex.printStackTrace();
        }
    }

    final void hideProgress(){
        try{
            if(progressDialog != null){
                progressDialog.dismiss();
                // Nulling the dialog makes the next showProgress build a new one.
                progressDialog = null;
            }
        }catch(Exception ex){
            Logger.error("MyCamera", "hideProgress exception");
            ex.printStackTrace();
        }
    }

    /**
     * Works on a shallow clone of deviceList, so later changes to the shared list reach the
     * adapter only through refreshAdapter; with 3 devices the adapter gets 4 entries, the last one
     * null.
     */
    void setupAdapter(){
        CameraListAdapter.dataChanged = true;

        ArrayList tmpDevices = (ArrayList) AppState.deviceList.clone();

        cameras.clear();
        cameras.addAll(tmpDevices);
        cameras.add(null);

        adapter = new CameraListAdapter(getActivity(), cameras, handler, cameraListView);
        cameraListView.setAdapter(adapter);
    }

    /**
     * Needs the adapter from setupAdapter; onActivityCreated runs before onResume, which calls
     * this.
     */
    private void refreshAdapter(){
        ArrayList tmpDevices = (ArrayList) AppState.deviceList.clone();

        cameras.clear();
        cameras.addAll(tmpDevices);
        cameras.add(null);
        CameraListAdapter.dataChanged = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs off the UI thread from CameraListRefreshTask, so it touches no views and only sends
     * 1802 when the query returned an array or 1803 when it returned null.
     */
    final void loadCameras(){
        final CameraDatabase database = new CameraDatabase(getActivity());
        CameraInfo[] retInfos = database.queryCameras("");

        if(AppState.deviceList != null){
            AppState.deviceList.clear();
        }

        if(retInfos != null){
            for(CameraInfo retInfo : retInfos){
                AppState.deviceList.add(retInfo);
            }
            handler.sendEmptyMessage(1802);
        } else {
            handler.sendEmptyMessage(1803);
        }
    }

    private void registerStatusReceiver(){
        try{
            if(receiver == null){
                receiver = new SystemMsgReceiver(this);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.welrolio.myipcviewer.action_system_msg_received");
            intentFilter.addAction("com.welrolio.myipcviewer.action_warning_msg_received");
            getActivity().registerReceiver(receiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupAdapter();
    }

    @Override
    public void onDestroy() {
        try{
            if(receiver != null)
                getActivity().unregisterReceiver(receiver);
        }catch(Exception e){
            e.printStackTrace();
        }
        receiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each resume points AppState.mainHandler back at this fragment's handler.
        AppState.mainHandler = handler;
        refreshAdapter();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
