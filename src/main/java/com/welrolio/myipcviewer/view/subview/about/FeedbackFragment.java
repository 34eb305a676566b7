/*
 * Builds the help-feedback screen inside its host activity. onActivityCreated wires the navigation
 * bar and the two text fields. The commit button first runs validateForm, which fills the title
 * and content fields. It then shows a progress dialog and submits a CommitFeedbackTask to the
 * shared thread pool. The task reports through FeedbackHandler, which calls dismissProgress and
 * then either closes the activity or shows a failure toast.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.task.CommitFeedbackTask;
import com.welrolio.myipcviewer.userwidget.EditTextGuard;
import com.welrolio.myipcviewer.userwidget.InputWatcher;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.subview.AboutDetailFragmentActivity;

public class FeedbackFragment extends BaseFragment implements OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * The handler is built with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment, and the task's result messages are handled there.
     */
    private FeedbackHandler handler = new FeedbackHandler(this);
    private String title;
    private String content;
    /**
     * Created on the first commit and reused for later commits.
     */
    private LoadingDialog progressDialog = null;

    /**
     * Views are looked up through the activity rather than the fragment's own view, so this only
     * works after the layout from onCreateView is attached; that is why it runs from
     * onActivityCreated.
     */
    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.help_feedback);
        View leftButton = getActivity().findViewById(R.id.btn_navigate_left);
        leftButton.setOnClickListener(this);

        RelativeLayout rightButton = ((RelativeLayout) getActivity().findViewById(R.id.btn_navigate_right_commit));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        titleEdit = (EditText)getActivity().findViewById(R.id.et_feedback_title);
        contentEdit = (EditText)getActivity().findViewById(R.id.et_feedback_content);
        // Above API level 11 copy and paste are turned off through EditTextGuard; on older levels
        // only long-press is disabled.
        if (Build.VERSION.SDK_INT > 11) {
            new EditTextGuard(titleEdit).disableCopyPaste();
            new EditTextGuard(contentEdit).disableCopyPaste();
        } else {
            titleEdit.setLongClickable(false);
            contentEdit.setLongClickable(false);
        }
        contentEdit.addTextChangedListener(new InputWatcher(contentEdit));
        titleEdit.addTextChangedListener(new InputWatcher(titleEdit));

    }

    /**
     * The Back-swallowing listener is set again on every call, because dismissProgress clears it.
     * Any exception is only logged, so onClick still submits the task even if the dialog fails to
     * show.
     */
    private void showProgress(int resId) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity(), false);
            }
            progressDialog.setOnKeyListener(new BackKeyListener(this));
            progressDialog.setMessage(resId);
            progressDialog.show();
        } catch (Exception e) {
            Logger.d("FeedBack", "showProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * The text is not trimmed, so a title made only of spaces passes. The title is checked first:
     * if both fields are empty, only the title hint appears.
     */
    private boolean validateForm() {
        boolean validated = false;
        title = titleEdit.getText().toString();
        content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showHint(getActivity(), R.string.fs_feedback_hint_title);

        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showHint(getActivity(), R.string.fs_feedback_hint_content);

        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * Called by FeedbackHandler when a result arrives. The key listener is removed before the
     * dialog is dismissed. If no dialog was ever created, this does nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.setOnKeyListener(null);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                ((AboutDetailFragmentActivity)getActivity()).onClick(v);
                break;

            case R.id.btn_navigate_right_commit:
                if (validateForm()) {
                    showProgress(R.string.fs_commit_feedback);
                    // The account is null when no login account is stored, and it is passed to the
                    // task unchanged.
                    String account = PreferenceUtil.getString(getActivity(), "current_login_account", null);
                    AppState.cachedThreadPool.submit(new CommitFeedbackTask(getActivity(), handler, title, content, account));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.feedback, container, false);
    }

}
