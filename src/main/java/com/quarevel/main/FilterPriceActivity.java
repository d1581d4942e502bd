/*
 * Lets the user pick a price range on a RangeSeekBar whose bounds come from FilterTourInstance.
 * Any range already saved in the FilterTourParam singleton is shown first. Dragging only updates
 * the labels and two pending fields. Done copies those fields into FilterTourParam, while Cancel
 * and Back leave the saved range unchanged.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvalix.common.widget.RangeSeekBar;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;

/**
 * FilterPriceActivity为Price界面逻辑
 */
public class FilterPriceActivity extends BaseActivity {
	private TextView mMinText;
	private TextView mMaxText;

	private Button cancelButton = null;
	private Button doneButton = null;
	/**
	 * Pending range from the latest drag; both stay null until the bar is moved, and then Done
	 * writes nothing.
	 */
	private String changMinPrice = null;
	private String changeMaxPrice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_price);
		setupView();
	}

	/**
	 * setupView方法实现初始化UI
	 */
	private void setupView() {
		createTitleBar(getResourcesStringByResId(this, "price"));
		titleBar.setLeftViewVisibility(false);
		mMinText = (TextView) findViewById(R.id.minText);
		mMaxText = (TextView) findViewById(R.id.maxText);
		cancelButton = (Button) findViewById(R.id.filter_price_cancel);
		doneButton = (Button) findViewById(R.id.filter_price_done);
		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));
		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
		FilterTourInstance stpool = FilterTourInstance.getInstance();
		String priceMinData = stpool.getMinPrice();
		String priceMaxData = stpool.getMaxPrice();
		// Each bound is cut to its whole-number part before it is parsed as an integer, so
		// "1299.50" becomes "1299".
		priceMinData = subString(priceMinData);
		priceMaxData = subString(priceMaxData);

		FilterTourParam stp = FilterTourParam.getInstance();
		String priceMinOptional = stp.getMinPrice();
		String priceMaxOptional = stp.getMaxPrice();
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(Integer.parseInt(priceMinData),
				Integer.parseInt(priceMaxData), this);
		// The saved range is shown only when both ends are present; otherwise the labels show the
		// full bounds.
		if (!tools.isEmpty(priceMinOptional) && !tools.isEmpty(priceMaxOptional)) {
			mMinText.setText("$" + priceMinOptional);
			mMaxText.setText("$" + priceMaxOptional);
			seekBar.setSelectNormalizedMinValue(Double.parseDouble(priceMinOptional));
			seekBar.setSelectNormalizedMaxValue(Double.parseDouble(priceMaxOptional));
		} else {
			mMinText.setText("$" + priceMinData);
			mMaxText.setText("$" + priceMaxData);

		}
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				mMinText.setText("$" + minValue);
				mMaxText.setText("$" + maxValue);
				changMinPrice = String.valueOf(minValue);
				changeMaxPrice = String.valueOf(maxValue);
			}
		});
		// Add to our ViewGroup
		ViewGroup layout = (ViewGroup) findViewById(R.id.rootview);
		layout.addView(seekBar);
	}

	/**
	 * Returns the text before the first '.', or the input unchanged when it is empty or has no
	 * dot; "45.00" gives "45" and "45" stays "45".
	 */
	public String subString(String str) {
		String index = str;
		if (!tools.isEmpty(index) && index.indexOf(".") >= 0) {
			index = index.substring(0, index.indexOf("."));
		}
		return index;
	}

	/**
	 * 取消按钮监听器
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			FilterTourParam stp = FilterTourParam.getInstance();
			// Marks the shared parameters as cancelled and finishes with result 2577 without
			// touching the saved prices.
			stp.setFlag("cancel");
			Intent intent = new Intent();
			intent.setClass(FilterPriceActivity.this, FilterTourActivity.class);
			setResult(2577, intent);
			finish();
		}
	};

	/**
	 * 完成按钮监听器
	 */
	private View.OnClickListener doneListener = new View.OnClickListener() {
		public void onClick(View v) {
			FilterTourParam stp = FilterTourParam.getInstance();
			// Both pending values are set together on any drag, and only then is the new range
			// saved.
			if (tools.isEmpty(changMinPrice) || tools.isEmpty(changeMaxPrice)) {
			} else {
				stp.setMinPrice(changMinPrice);
				stp.setMaxPrice(changeMaxPrice);
			}
			Intent intent = new Intent();
			intent.setClass(FilterPriceActivity.this, FilterTourActivity.class);
			setResult(2576, intent);
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		// Back closes the screen and is always reported as handled; the menu key is consumed, and
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			super.onKeyDown(keyCode, event);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
