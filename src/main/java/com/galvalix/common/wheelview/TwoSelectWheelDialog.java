/*
 * Dialog with two independent cyclic wheels listing parent and child strings, reporting the chosen
 * pair of indices when done is pressed. Every constructor inflates the layout and wires both
 * wheels in initView. The scroll listener records each wheel's index when scrolling stops, and
 * setCurrentItem presets both wheels by string. The done button dismisses the dialog before
 * handing the stored indices to the registered listener, while cancel only dismisses.
 */
package com.galvalix.common.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.wheelview.adapter.SArrayWheelAdapter;

import java.util.Arrays;
import java.util.List;

public class TwoSelectWheelDialog extends Dialog {

	private Context context;

	private WheelView wheelParent;
	private WheelView wheelChild;
	private String[] parentArray;
	private String[] childArray;

	private List<String> parentList;
	private List<String> childList;

	private OnPositiveButtonClickListener positiveButtonClickListener;

	/**
	 * Without the array constructor parentList and childList stay null, so setCurrentItem with
	 * non-empty strings needs the three-argument constructor.
	 */
	protected TwoSelectWheelDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.view_pop_two_select);
		initView();
	}

	public TwoSelectWheelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.view_pop_two_select);
		initView();

	}

	public TwoSelectWheelDialog(Context context, String[] parentArray,
			String[] childArray) {
		super(context, R.style.dialog);
		this.context = context;
		this.parentArray = parentArray;
		this.childArray = childArray;

		parentList = Arrays.asList(parentArray);
		childList = Arrays.asList(childArray);

		// The layout must be set before initView, whose findViewById calls look up the wheels and
		// buttons in it; scrollListener already exists here because field initializers run before
		// the constructor body.
		setContentView(R.layout.view_pop_two_select);
		initView();
	}

	private void initView() {

		/**
		 * Wheel to be used as parent view
		 */
		wheelParent = (WheelView) findViewById(R.id.wheel_parent);

		/**
		 * Adapter to be used as parent view
		 */
		SArrayWheelAdapter adapter = new SArrayWheelAdapter(context,
				parentArray);
		wheelParent.setViewAdapter(adapter);
		wheelParent.setCyclic(true);
		wheelParent.addScrollingListener(scrollListener);

		/**
		 * Wheel to be used as child view
		 */
		wheelChild = (WheelView) findViewById(R.id.wheel_child);

		/**
		 * Adapter to be used as child view
		 */
		SArrayWheelAdapter adapter2 = new SArrayWheelAdapter(context,
				childArray);
		wheelChild.setViewAdapter(adapter2);
		wheelChild.setCyclic(true);
		wheelChild.addScrollingListener(scrollListener);

		wheelParent.setVisibleItems(7);
		wheelChild.setVisibleItems(7);

		((TextView) findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		((TextView) findViewById(R.id.done))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						// Passes the last recorded indices, which are 0 and 0 if nothing was
						// scrolled or preset.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener
									.onPositiveButtonClick(parentCurrentItem,
											childCurrentItem);
						}
					}
				});
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
			parentCurrentItem = wheelParent.getCurrentItem();
			childCurrentItem = wheelChild.getCurrentItem();
		}
	};

	public interface OnPositiveButtonClickListener {
		public void onPositiveButtonClick(int parentPosition, int childPosition);
	}

	private int parentCurrentItem = 0;
	private int childCurrentItem = 0;

	public void setCurrentItem(String parentCurrentItem, String childCurrentItem) {

		if (TextUtils.isEmpty(parentCurrentItem)) {
			this.parentCurrentItem = 0;
		} else {
			// indexOf matches by equals and returns -1 for a string not in the array.
			this.parentCurrentItem = parentList.indexOf(parentCurrentItem);
		}

		if (TextUtils.isEmpty(childCurrentItem)) {
			this.childCurrentItem = 0;
		} else {
			this.childCurrentItem = childList.indexOf(childCurrentItem);
		}

		wheelParent.setCurrentItem(this.parentCurrentItem);
		wheelChild.setCurrentItem(this.childCurrentItem);
		// Reading the wheels back keeps the stored indices equal to what the wheels show,
		// including after they handle a -1.
		this.parentCurrentItem = wheelParent.getCurrentItem();
		this.childCurrentItem = wheelChild.getCurrentItem();
	}

	public void setPositiveButtonClickListener(
			OnPositiveButtonClickListener positiveButtonClickListener) {
		this.positiveButtonClickListener = positiveButtonClickListener;
	}

}
