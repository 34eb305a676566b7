/*
 * Shows a list of FAQ entries, one title per row, and reuses recycled rows through a FaqViewHolder
 * stored in each row's tag.
 */
package com.welrolio.myipcviewer.extend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.model.FaqItem;

import java.util.List;

public class FaqListAdapter extends BaseAdapter{

	/**
	 * Raw list. Each entry is cast to FaqItem in getView, so any other type fails there with a
	 * ClassCastException.
	 */
	private List items;
	private LayoutInflater inflater;
	
	private Activity activity;
	
	public FaqListAdapter(Activity activity, List items) {
		this.items = items;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		FaqViewHolder holder;
		// A new row looks up its holder's view once. A recycled row reuses the holder from its
		// tag, which skips findViewById.
		if (convertView == null) {
			view = inflater.inflate(R.layout.faq_list_item, null);
			holder = new FaqViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (FaqViewHolder) convertView.getTag();
		}
		FaqItem item = (FaqItem) items.get(position);
		holder.titleView.setText(item.getTitle());
		return view;
	}

}
