/*
 * Checks a new preset name from the camera screen's dialog and, if it passes, adds the preset on a
 * pool thread and closes the dialog. The checks run in order: empty after removing spaces, count
 * limit, allowed characters, then duplicates. The first check that fails shows a toast and
 * returns.
 */
package com.welrolio.myipcviewer.view.subview;

import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.ToastUtil;

class AddPresetClickListener implements View.OnClickListener {
    final MyCameraDetailActivity activity;

    AddPresetClickListener(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.presetNameInput.getText().toString();
        // Spaces are removed before any check, so "  " counts as empty and "gate 2" is checked as
        // "gate2".
        if ("".equals(name = name.replace(" ", ""))) {
            ToastUtil.showShort(activity, R.string.live_video_please_input_preset_name);
            return;
        }
        // The limit of 16 is tested before the format check, so a full list reports the count even
        // when the name is also malformed.
        if (activity.presetNames.length >= 16) {
            ToastUtil.showShort(activity, R.string.live_video_overlay_max_preset_count);
            return;
        }
        // The name must be 1 to 20 letters, digits, hyphens or underscores; a 21-character name
        // fails here.
        if (!(name.matches("[0-9a-zA-Z\\-_]{1,20}"))) {
            ToastUtil.showShort(activity, R.string.live_video_preset_name_err);
            return;
        }
        boolean nameExisting = false;
        for (int i = 0; i < activity.presetNames.length; i++) {
            // The match is exact and case-sensitive, so "Door" and "door" can both exist.
            if (activity.presetNames[i].equals(name)) {
                nameExisting = true;
                break;
            }
        }
        if (nameExisting) {
            ToastUtil.showShort(activity, R.string.live_video_preset_name_is_exist);
            return;
        }
        // The dialog is dismissed as soon as the task is queued, without waiting for the SDK's
        // answer.
        AppState.cachedThreadPool.submit(new AddPresetPointTask(this));
        if (activity.presetDialog != null) {
            activity.presetDialog.dismiss();
        }
    }
}
