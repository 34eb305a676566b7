/*
 * Shows the flow statistics screen. It sets the navigation title and registers this fragment as
 * click listener on the back button, the clear-data button and three statistics rows. Back and
 * clear-data both swap the AboutDetail container to a new AppSettingFragment with a from-left
 * transition. Clicks on the three rows match no case and do nothing.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;

public class FlowStatisticsFragment extends BaseFragment implements OnClickListener {

    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.flow_statistics);
        View leftButton = getActivity().findViewById(R.id.btn_navigate_left);
        leftButton.setOnClickListener(this);

        getActivity().findViewById(R.id.btn_clear_data).setOnClickListener(this);

        // These rows have no case in onClick, so their clicks end in the default branch.
        getActivity().findViewById(R.id.rl_today_flow).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_current_month_flow).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_history_total_flow).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_aboutdetailfragmentactivity, new AppSettingFragment());
                break;
            // Takes the same path as the back button and returns to a new AppSettingFragment.
            case R.id.btn_clear_data:
                replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_aboutdetailfragmentactivity, new AppSettingFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flowstatistics, container, false);
    }

}
