/*
 * Opens FaqDetailActivity for the tapped row. The row's FaqItem is put under "faqdetail", the key
 * showFaqItem reads back, and the new screen slides in from the right.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.model.FaqItem;

class FaqItemClickListener implements AdapterView.OnItemClickListener
{
	final FaqFragment fragment;
	
	FaqItemClickListener(FaqFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FaqItem faq = (FaqItem)fragment.listView.getItemAtPosition(position);
		
		Bundle args = new Bundle();
		args.putSerializable("faqdetail", faq);
		Intent intent = new Intent(fragment.getActivity(), FaqDetailActivity.class);
		intent.putExtras(args);
		fragment.startActivity(intent);
		// The transition is set right after startActivity, so it applies to the launch just made.
		fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
