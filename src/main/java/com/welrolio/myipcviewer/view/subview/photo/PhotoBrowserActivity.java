/*
 * Opens a full-screen pager over the image files of one camera folder and turns it to the photo
 * passed in the intent.
 */
package com.welrolio.myipcviewer.view.subview.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.extend.PhotoPagerAdapter;
import com.welrolio.myipcviewer.view.subview.PhotoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen photos of one camera folder (extra "mac_dir"), swiped in the album's order and opened
 * at the extra "current_photo".
 */
public class PhotoBrowserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photobrowseractivity);
		ArrayList files = PhotoActivity.listFolder("Image", getIntent().getStringExtra("mac_dir"));
		File current = (File) getIntent().getSerializableExtra("current_photo");
		ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
		pager.setAdapter(new PhotoPagerAdapter(files));
		// indexOf compares with File.equals, that is, by path. For example, the third file gives 2
		// and the pager opens there. A photo missing from the list gives -1, and both -1 and 0
		// leave the pager on the first page.
		int index = files.indexOf(current);
		if (index > 0) {
			pager.setCurrentItem(index);
		}
	}
}
