/*
 * Shows a hotel's photos as swipeable pages, opened at a chosen photo. onCreate reads the starting
 * index, an array of image paths and the hotel name from the launching Intent, then initHeader
 * wires the title bar and initBody builds one placeholder ImageView per path. MyAdapter hands
 * those same views to the ViewPager and starts a Glide load into each one as its page is
 * instantiated, while a page listener keeps curPosition and the "n/total" counter in step.
 * initHeader must run before initBody because initBody writes to tvIndex.
 */
package com.galvalix.common.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.downloadimage.ImageLoader;
import com.galvalix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckImageActivity extends CompanyBaseActivity {

	private ViewPager viewPager;
	private TextView tvBack, tvHotelName, tvIndex;
	private String[] urls;
	private String url;
	/**
	 * Zero-based index of the visible page, first taken from the Intent and then updated on every
	 * page change.
	 */
	private int curPosition;
	private String hotelName;
	private int width;
	/**
	 * One ImageView per image path, in the same order as urls; the adapter reuses these instances
	 * instead of creating views.
	 */
	private List<ImageView> list_view;
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_check);
		list_view = new ArrayList<ImageView>();
		// Base address that each relative path in urls is appended to when loading.
		url = ServerManager.getInstance().getBaseServer().getQuareVel_IMAGE_URL();
		try {
			Intent intent=getIntent();
			curPosition=intent.getIntExtra("curPosition", 0);
			urls=intent.getStringArrayExtra("image");
			hotelName=intent.getStringExtra("hotelName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Each page view is a square half the display width, e.g. a 1080 px wide screen gives 540
		// x 540 views.
		width = wm.getDefaultDisplay().getWidth()/2;
		initHeader();
		initBody();
	}

	private void initHeader() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		if (LanguageUtils.isChinese())
			tvBack.setText(getString(R.string.back_zh));
		else
			tvBack.setText(getString(R.string.back_en));
		tvHotelName = (TextView) findViewById(R.id.hotelName);
		tvHotelName.setText(hotelName);
		tvIndex=(TextView) findViewById(R.id.index);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initBody() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		size=urls.length;
		// Decoded once and shared by every view, so all pages show the same placeholder until
		// Glide replaces it.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.image_place_holder);
		for (int i=0;i<size;i++){
			ImageView i1 = new ImageView(this);
			i1.setLayoutParams(new ViewGroup.LayoutParams(width,width));
			i1.setImageBitmap(bitmap);
			list_view.add(i1);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setCurrentItem(curPosition);
		// The counter is one-based: starting at index 0 with 5 images shows "1/5".
		tvIndex.setText((curPosition+1)+"/"+size);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int curPosition) {
				// The parameter shadows the field, so the qualified name is needed to store the
				// new page.
				CheckImageActivity.this.curPosition = curPosition;
				tvIndex.setText((curPosition+1)+"/"+size);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public class MyAdapter extends PagerAdapter {
		private ImageLoader mImageLoader = new ImageLoader(
				CheckImageActivity.this, R.drawable.image_place_holder, true);

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, so a page matches only its own view.
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return list_view.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The full address is the server base plus the relative path at this position.
			Glide
					.with(container.getContext())
					.load(url+urls[position])
					.placeholder(R.drawable.image_place_holder)
					.into(list_view.get(position));
			container.addView(list_view.get(position));
			return list_view.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		    ((ViewPager)container).removeView((View)object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE makes the pager rebuild every page whenever the adapter is
			// told its data changed.
			return POSITION_NONE;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key finishes the activity; the event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0 &&event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
