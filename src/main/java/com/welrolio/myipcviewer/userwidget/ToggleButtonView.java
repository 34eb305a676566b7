package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;

/**
 * An on/off switch drawn as a rounded coloured block with ON or OFF on it. A tap flips it; every
 * change, by tap or by setChecked, is reported to the listener.
 */
public class ToggleButtonView extends TextView {

	private final GradientDrawable shape = new GradientDrawable();
	private boolean checked = false;
	private CheckedChangeListener listener;

	public ToggleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes scale by display density. Example: at density 2, the 56 dp minimum width is 112
		// px.
		shape.setCornerRadius(12 * density);
		setBackground(shape);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (56 * density));
		setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
		setTextColor(getResources().getColor(R.color.uw_toggle_text));
		setClickable(true);
		// Draws the initial OFF look. No listener is set yet, so nothing is reported.
		refreshLook();
	}

	public void setChecked(boolean isChecked) {
		// No-op when the state is unchanged. The listener fires only on a real change, and setting
		// the same value from inside it does not recurse.
		if (checked == isChecked) {
			return;
		}
		checked = isChecked;
		refreshLook();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(CheckedChangeListener l) {
		listener = l;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		// The state flips before super.performClick, so an OnClickListener already sees the new
		// state.
		return super.performClick();
	}

	private void refreshLook() {
		shape.setColor(getResources().getColor(checked ? R.color.uw_toggle_on : R.color.uw_toggle_off));
		setText(checked ? R.string.uw_toggle_on : R.string.uw_toggle_off);
	}
}
