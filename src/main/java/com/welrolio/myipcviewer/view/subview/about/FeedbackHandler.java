package com.welrolio.myipcviewer.view.subview.about;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.view.subview.AboutDetailFragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Receives the commit result on the thread it was created on. The fragment is held weakly, so a
 * message arriving after the fragment is gone or has left its screen is dropped.
 */
class FeedbackHandler extends Handler {
    private WeakReference fragmentRef;

    FeedbackHandler(FeedbackFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null when the fragment has been collected; the whole message is then ignored, as it is
        // once the fragment has left its screen.
        FeedbackFragment fragment = (FeedbackFragment) fragmentRef.get();
        if (fragment != null && fragment.getActivity() != null) {
            switch (msg.what) {
                // 1243 closes the screen; 1244, 1248, 1256 and 1263 all show the same failure
                // toast. Any other code is ignored and the dialog stays up.
                case 1243:
                    fragment.dismissProgress();
                    ((AboutDetailFragmentActivity)fragment.getActivity()).finishWithTransition();
                    break;
                case 1244:
                case 1248:
                case 1256:
                case 1263:
                    fragment.dismissProgress();
                    ToastUtil.showToast(fragment.getActivity().getApplicationContext(), R.string.fs_commit_feedback_fail);
                    break;
                default:
                    break;

            }
        }
    }
}
