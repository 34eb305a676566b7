/*
 * Supplies ViewPager pages that each show one photo file. instantiateItem decodes the File at that
 * position with factor 1 into a new PhotoImageView, adds it at match-parent size and returns it as
 * the page key; isViewFromObject compares by identity and destroyItem removes the view. Nothing is
 * cached, so a page built again after destruction is decoded again.
 */
package com.welrolio.myipcviewer.extend;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welrolio.myipcviewer.util.BitmapUtil;
import com.welrolio.myipcviewer.view.subview.photo.PhotoImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 多页图像查看器的适配器
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {
	/**
	 * Kept by reference and must hold File objects; getCount reads its size live, so changes to it
	 * need notifyDataSetChanged on this adapter.
	 */
	private ArrayList photoFiles;

	public PhotoPagerAdapter(ArrayList files) {
		photoFiles = files;
	}

	/**
	 * 解码图片;
	 */
	private Bitmap decodePhoto(String url) {
		return BitmapUtil.decodeSampledFile(url, 1);
	}

	public View createPage(ViewGroup container, int position) {
		PhotoImageView iv = new PhotoImageView(container.getContext());
		// Decoding runs on whichever thread calls instantiateItem.
		iv.setImageBitmap(decodePhoto(((File) photoFiles.get(position)).getPath()));
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return photoFiles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}
}
