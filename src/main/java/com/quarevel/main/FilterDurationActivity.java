/*
 * Shows a grid of thirteen duration cells labelled 1 to 12 and 13+, and makes only the durations
 * offered by FilterTourInstance clickable. Tapping a cell toggles its duration in the
 * semicolon-separated durations string held by the FilterTourParam singleton, and the string
 * changes at once. newCheckDate and oldCheckDate record what this visit added and removed, so
 * Cancel and Back can undo those changes. Done keeps the edits and finishes with result 2576. The
 * grid is built, and the buttons get listeners, only when durations are offered.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvalix.common.utils.ToastUtil;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.DurationWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * FilterDurationActivity为Duration界面逻辑
 */
public class FilterDurationActivity extends BaseActivity {
	private LinearLayout ftourdurationDayShow;
	private LinearLayout layMain = null;
	private LinearLayout layMainContent = null;
	/**
	 * Side length in pixels of each square cell, one eighth of the screen width; on a
	 * 1080-pixel-wide screen a cell is 135 pixels and a row of seven spans 945.
	 */
	private int durationWeight = 0;
	private int durationHeight = 0;
	/**
	 * Holds the 13 visible cells in grid order, with indices 0 to 6 in the first row and 7 to 12
	 * in the second; the invisible filler cell is not in this list.
	 */
	private List<DurationWidget> durations = new ArrayList<DurationWidget>();

	private String[] availbeDuration = null;
	private Button cancelButton = null;
	private Button doneButton = null;
	/**
	 * Semicolon-joined durations selected during this visit, which Cancel removes again.
	 */
	private String newCheckDate = null;
	/**
	 * Semicolon-joined durations that were selected on entry and then deselected during this
	 * visit, which Cancel appends back.
	 */
	private String oldCheckDate = null;
	private float fTextSize = 26;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_duration);
		setupView();
	}

	/**
	 * setupView方法实现初始化UI
	 */
	private void setupView() {
		createTitleBar(getResourcesStringByResId(this, "duration"));
		titleBar.setLeftViewVisibility(false);
		Display display = getWindowManager().getDefaultDisplay();
		int nScreenWidth = display.getWidth();
		int nScreenHigh = display.getHeight();
		durationWeight = (nScreenWidth / 8);
		durationHeight = durationWeight;
		fTextSize = QuareVelTools.adjustFontSize(nScreenWidth, nScreenHigh);
		doneButton = (Button) findViewById(R.id.filter_duaction_done);
		cancelButton = (Button) findViewById(R.id.filter_duaction_cancel);
		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));
		String[] tmp = FilterTourInstance.getInstance().getDuration();
		// With no offered durations the grid is not built and neither button gets a listener, so
		// only the toast and the Back key are left.
		if (!tools.isEmpty(tmp)) {
			availbeDuration = new String[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				availbeDuration[i] = tmp[i];
			}
			init();
			cancelButton.setOnClickListener(cancelListener);
			doneButton.setOnClickListener(doneListener);
		} else {
			ToastUtil.showShortToast(getString(R.string.optional_date_empty));
		}
	}

	/**
	 * init方法实现初始化LinearLayout布局
	 */
	private void init() {
		ftourdurationDayShow = (LinearLayout) findViewById(R.id.ftour_duration_day_show);
		layMain = createLayout(LinearLayout.VERTICAL);
		layMainContent = createLayout(LinearLayout.VERTICAL);
		layMainContent.setPadding(0, 15, 0, 10);
		layMainContent.setGravity(Gravity.CENTER_HORIZONTAL);
		// Builds two rows of seven; the second row hides its last cell, which leaves 13 usable
		// cells to match the labels set in updateduration.
		layMainContent.addView(SetdurationContent(7, false));
		layMainContent.addView(SetdurationContent(7, true));
		layMain.addView(layMainContent);
		updateduration(availbeDuration);
		ftourdurationDayShow.addView(layMain);
	}

	/**
	 * createLayout方法创建LinearLayout
	 */
	private LinearLayout createLayout(int orientation) {
		LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(LP_FW);
		lay.setOrientation(orientation);
		return lay;
	}

	/**
	 * Builds one row of takedays cells; when lastVisibility is true the final cell stays in the
	 * row as an invisible spacer, so both rows keep the same width, but it is left out of
	 * durations.
	 */
	private View SetdurationContent(int takedays, boolean lastVisibility) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		int flag = takedays - 1;
		for (int i = 0; i < takedays; i++) {
			DurationWidget _fd = new DurationWidget(this, durationWeight, durationHeight, fTextSize);
			if (i == flag && lastVisibility) {
				_fd.setVisibility(View.INVISIBLE);
			} else {
				durations.add(_fd);
			}
			lay.addView(_fd);
		}
		return lay;
	}

	private void updateduration(String[] data) {
		for (int i = 0; i < 13; i++) {
			DurationWidget fd = durations.get(i);
			String day = "13+";
			if (i == 0) {
				day = "1";
			} else if (i == 12) {
				day = "13+";
			} else {
				day = Integer.toString(i + 1);
			}
			fd.SetDate(day);
		}
		int length = data.length;
		if (data != null && length != 0) {
			// Maps each offered value to a cell index, "13+" to 12 and "n" to n - 1; for example
			// "5" enables cell 4, the fifth cell of the first row.
			for (int i = 0; i < length; i++) {
				int im = 0;
				if (data[i].equals("13+")) {
					im = 12;
				} else {
					im = Integer.parseInt(data[i]) - 1;
				}
				int idt = im;
				// A value below 1 gives a negative index and is skipped. An index past 12 is
				// skipped by the catch below.
				if (idt >= 0) {
					DurationWidget dt;
					try {
						dt = durations.get(idt);
					} catch (IndexOutOfBoundsException e) {
						continue;
					}
					dt.setEnable(true);
					dt.setItemClick(mdurationClickItem);
					FilterTourParam sv = FilterTourParam.getInstance();
					String dateV = sv.getDurations();
					// A cell starts selected when its offered string appears among the saved
					// durations, so "13+" must be stored in exactly that form to match.
					if (!tools.isEmpty(dateV)) {
						String[] dateVS = dateV.split(";");
						for (int j = 0; j < dateVS.length; j++) {
							if (dateVS[j].equals(data[i])) {
								dt.setSelected(true);
								break;
							}
						}
					}
				}
			}
		}
		ftourdurationDayShow.invalidate();
	}

	/**
	 * 取消按钮监听器
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			FilterTourParam taketourSearchEntry = FilterTourParam.getInstance();
			taketourSearchEntry.setFlag("cancel");
			// First strips what this visit added, then re-appends what it removed. Example: entry
			// "3;5", the user adds "7" and removes "3", so the saved string is "5;7", newCheckDate
			// is "7" and oldCheckDate is "3"; cancel then gives "5" and then "5;3".
			if (!tools.isEmpty(newCheckDate)) {
				String[] checkDate = newCheckDate.split(";");
				for (int j = 0; j < checkDate.length; j++) {
					deleteduration(checkDate[j]);
				}
			}
			if (!tools.isEmpty(oldCheckDate)) {
				String[] checkDate = oldCheckDate.split(";");
				for (int i = 0; i < checkDate.length; i++) {
					recoveryDeleteDate(checkDate[i], taketourSearchEntry.getDurations());
				}
			}
			Intent intent = new Intent();
			intent.setClass(FilterDurationActivity.this, FilterTourActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(2577, intent);
			finish();
		}
	};

	/**
	 * 完成按钮监听器
	 */
	private View.OnClickListener doneListener = new View.OnClickListener() {
		public void onClick(View v) {
			FilterTourParam taketourSearchEntry = FilterTourParam.getInstance();
			// The state is marked "noSelect" only when this visit added or removed nothing;
			// otherwise the durations already written stay as they are.
			if (tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
				taketourSearchEntry.setState("noSelect");
			}
			Intent intent = new Intent();
			intent.setClass(FilterDurationActivity.this, FilterTourActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(2576, intent);
			finish();
		}
	};

	private DurationWidget.OnItemClick mdurationClickItem = new DurationWidget.OnItemClick() {
		@Override
		public void OnClick(DurationWidget item) {
			String checkDateString = item.getDate();

			if (item.isbSelected()) {
				item.setSelected(false);
				updateTourGobalVariable(checkDateString, "2");
			} else {
				item.setSelected(true);
				updateTourGobalVariable(checkDateString, "1");
			}
		}
	};

	/**
	 * updateTourGobalVariable 方法用于加减全局变量
	 * @param String variable 全局变量的值
	 * @param String varLabel 值标签 1为加，2为减
	 */
	public void updateTourGobalVariable(String variable, String varLabel) {
		FilterTourParam stp = FilterTourParam.getInstance();
		String durationString = stp.getDurations();
		// Adding appends to both the shared string and newCheckDate; with durations "3", selecting
		// "7" stores "3;7" and sets newCheckDate to "7".
		if (varLabel.equals("1")) {
			if (tools.isEmpty(durationString)) {
				durationString = variable;
			} else {
				durationString = durationString + ";" + variable;
			}
			if (tools.isEmpty(newCheckDate)) {
				newCheckDate = variable;
			} else {
				newCheckDate = newCheckDate + ";" + variable;
			}
			stp.setDurations(durationString);
		}
		if (varLabel.equals("2")) {
			String tmpstring = null;
			// Removing from an empty shared string shows an error toast and changes nothing.
			if (tools.isEmpty(durationString)) {
				ToastUtil.showShortToast(getString(R.string.error_msg));
				return;
			} else {
				String[] durationSS = durationString.split(";");
				// Runs before the loop so each match knows whether this visit added it. Example:
				// with durations "3;7" and newCheckDate "7", deselecting "7" drops it from
				// newCheckDate, leaves oldCheckDate alone and stores "3".
				boolean addedHere = removeNewCheck(variable);
				// Rebuilds the string without any entry equal to variable. If nothing remains,
				// tmpstring stays null and null is stored.
				for (int i = 0; i < durationSS.length; i++) {
					if (durationSS[i].equals(variable)) {
						if (addedHere) {
							// Added in this session, so cancel has nothing to restore.
						} else if (tools.isEmpty(oldCheckDate)) {
							oldCheckDate = variable;
						} else {
							oldCheckDate = oldCheckDate + ";" + variable;
						}
					} else {
						if (tools.isEmpty(tmpstring)) {
							tmpstring = durationSS[i];
						} else {
							tmpstring = tmpstring + ";" + durationSS[i];
						}
					}
				}
				stp.setDurations(tmpstring);
			}
		}
	}

	/**
	 * Removes one occurrence of variable from newCheckDate; returns true if it was there.
	 */
	private boolean removeNewCheck(String variable) {
		boolean found = tools.containsId(newCheckDate, variable);
		if (found) {
			newCheckDate = tools.removeFirstId(newCheckDate, variable);
		}
		return found;
	}

	/**
	 * 点取消按钮时间删除相对应已选择的日期
	 * @param checkDate
	 */
	public void deleteduration(String checkDate) {
		FilterTourParam taketourSearchEntry = FilterTourParam.getInstance();
		String date = taketourSearchEntry.getDurations();
		if (tools.isEmpty(date)) {

		} else {
			String[] checkDateS = date.split(";");
			String tmpstring = null;
			// Drops every entry equal to checkDate, not just the first; removing "5" from "5;3;5"
			// stores "3".
			for (int i = 0; i < checkDateS.length; i++) {
				if (checkDateS[i].equals(checkDate)) {

				} else {
					if (tools.isEmpty(tmpstring)) {
						tmpstring = checkDateS[i];
					} else {
						tmpstring = tmpstring + ";" + checkDateS[i];
					}
				}
			}
			taketourSearchEntry.setDurations(tmpstring);
		}
	}

	/**
	 * 将被取消选择的时长追加回已选择的时长中
	 */
	public void recoveryDeleteDate(String date, String strings) {
		FilterTourParam stp = FilterTourParam.getInstance();
		// Callers pass the current saved string, so appends build on each other; "3" plus "5"
		// gives "3;5".
		if (tools.isEmpty(strings)) {
			strings = date;
		} else {
			strings = strings + ";" + date;
		}
		stp.setDurations(strings);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		// Back undoes this visit's edits the way Cancel does, but sets no flag and no result; only
		// the first press is handled this way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			FilterTourParam stp = FilterTourParam.getInstance();
			if (!tools.isEmpty(newCheckDate)) {
				String[] checkDate = newCheckDate.split(";");
				for (int j = 0; j < checkDate.length; j++) {
					deleteduration(checkDate[j]);
				}
			}
			if (!tools.isEmpty(oldCheckDate)) {
				String[] checkDate = oldCheckDate.split(";");
				for (int i = 0; i < checkDate.length; i++) {
					recoveryDeleteDate(checkDate[i], stp.getDurations());
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
