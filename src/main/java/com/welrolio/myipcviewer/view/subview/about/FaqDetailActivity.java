/*
 * Shows one FAQ entry, received as the serializable "faqdetail" extra. Title and answer first go
 * into plain text views. If the entry lists image URLs (comma-separated), relative "../" paths are
 * resolved against faqHost in both the URL list and the answer text. The answer is then split at
 * each URL into alternating TextViews and ImageViews inside contentLayout, and each image is
 * fetched by an ImageLoadTask. The back key and the left navigation button both close the screen
 * with the same slide-right animation.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.FaqItem;

import java.util.Locale;

public class FaqDetailActivity extends BaseActivity {

	private final String logTag = "FAQDetail";
	
	private TextView titleText;
	private TextView contentText;
	private LinearLayout contentLayout;
	
	/**
	 * All three arrays are sized from imageUrls in renderContent: n URLs give n images and n + 1
	 * text pieces.
	 */
	private String[] imageUrls;
	private TextView[] textViews;
	private ImageView[] images;
	
	private final String enUrl = ApiRequests.faqHost + "/html/question/en.xml";
	private final String zhUrl = ApiRequests.faqHost + "/html/question/zh.xml";
	private String htmlBaseUrl = ApiRequests.faqHost + "/html/";
	private String rootUrl = ApiRequests.faqHost + "/";
	/**
	 * Reset on each resolveImageUrls call to the question XML URL for the locale, then replaced
	 * per URL by the html or root base.
	 */
	private String imageBaseUrl;
	
	@SuppressLint("ResourceAsColor")
	private void renderContent(String content) {
		// Each URL must occur in the remaining text, in list order; the text before it becomes one
		// piece. Example: "A U1 B U2 C" with URLs [U1, U2] gives pieces "A ", " B ", and finally "
		// C".
		String textString[] = new String[imageUrls.length + 1];
        textViews = new TextView[imageUrls.length + 1];
        images = new ImageView[imageUrls.length];

        final ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.a_update_sec_textcolor); 
        // getTextSize returns pixels, so the body text is set with COMPLEX_UNIT_PX to match the
        // title's size exactly.
        int textSize = (int) titleText.getTextSize();
        
        for (int i = 0; i < imageUrls.length; i++) {
            textString[i] = content.substring(0, content.indexOf(imageUrls[i]));
            // Removes the consumed text and URL, so the next indexOf searches only what follows
            // this image.
            content = content.replace(textString[i] + imageUrls[i], "");

            Logger.debug(logTag, "textViews[i].setText： " + textString[i]);
            textViews[i] = new TextView(this);
            textViews[i].setTextColor(colorStateList);
            textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textViews[i].setText(textString[i]);
            
            images[i] = new ImageView(this);
            // A placeholder drawable is shown until ImageLoadTask delivers the real bitmap.
            images[i].setImageResource(R.drawable.about_unselected);
            
            contentLayout.addView(textViews[i]);
            contentLayout.addView(images[i]);
            
            new ImageLoadTask(this, images[i], imageUrls[i]).execute();
        }
        
        // The last slot holds whatever text follows the final image.
        textViews[imageUrls.length] = new TextView(this);
        textViews[imageUrls.length].setText(content);
        contentLayout.addView(textViews[imageUrls.length]);
	}
	
    /**
     * Returns true only when the item has a non-empty image list. In that case imageUrls holds
     * absolute URLs and the answer text has been rewritten to match them.
     */
    private boolean resolveImageUrls(FaqItem faq) {
	    boolean result = false;
	    int count;
	    
	    Logger.debug(logTag, "faq.getUrl()： " + faq.getImageUrls());
	    if("zh".equals(Locale.getDefault().getLanguage())) {
			imageBaseUrl = zhUrl;
		} else {
			imageBaseUrl = enUrl;
		}
	    
	    if(!TextUtils.isEmpty(faq.getImageUrls())) {
	    	imageUrls = faq.getImageUrls().split(",");
	    	for(int i = 0; i < imageUrls.length; i++) {
		    	if (imageUrls[i].startsWith("../")) {
		    		count = 0;
		    		// Counts every "../" anywhere in the URL. Example: "../img/a.png" counts 1 and
		    		// becomes faqHost + "/html/img/a.png"; "../../img/b.png" counts 2 and becomes
		    		// faqHost + "/img/b.png".
		    		for(int j = 0; j <= imageUrls[i].length() - 3; j++) {
		    			if(imageUrls[i].substring(j, j + 3).equals("../")) {
		    				count++;
		    			}
		    		}
		    		
		    		if(count == 1) {
		    			imageBaseUrl = htmlBaseUrl;
		    			// Rewrites the answer too, so the URLs still match the text when
		    			// renderContent splits on them; a "../" that is part of "../../" stays for
		    			// the two-level branch.
		    			faq.setContent(faq.getContent().replaceAll("(?<!\\.\\./)\\.\\./(?!\\.\\./)", imageBaseUrl));
		    		} else if(count == 2) {
		    			imageBaseUrl = rootUrl;
		    			faq.setContent(faq.getContent().replace("../../", imageBaseUrl));
		    		}
					// For a count other than 1 or 2, the base keeps its earlier value: the
					// locale's question XML URL, or the base picked for an earlier URL.
					imageUrls[i] = imageUrls[i].replace("../", "");
					imageUrls[i] = imageBaseUrl + imageUrls[i];
				}
			}
	    	result = true;
	    }
	    return result;
    }

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		TextView navTitle = (TextView)findViewById(R.id.navigate_title);
		navTitle.setText(R.string.faq);
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_text_image);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(new FaqDetailBackListener(this));
	}
	
	private void showFaqItem() {
		Intent intent = getIntent();
		FaqItem faq = (FaqItem)intent.getSerializableExtra("faqdetail");
		if(faq != null) {
				// The plain view is filled with the answer before resolveImageUrls rewrites it; it
				// is hidden only when images are rendered.
				titleText.setText(faq.getTitle());
				contentText.setText(faq.getContent());
				
			if(resolveImageUrls(faq)) {
				contentLayout.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.GONE);
				renderContent(faq.getContent());
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and initViews must run before
		// showFaqItem fills them.
		setContentView(R.layout.faq_detail);
		initViews();
		showFaqItem();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				// Back-key exit uses the same slide as FaqDetailBackListener, so both ways out
				// look alike.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				
				result = true;
				break;
				
				default:
					result = super.onKeyDown(keyCode, event);
					break;
		}
		
		return result;
	}
}
