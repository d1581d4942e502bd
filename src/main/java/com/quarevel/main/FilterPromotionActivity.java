/*
 * Lists the promotions offered by FilterTourInstance as a checkable list. The user's choice is
 * kept as a semicolon-separated string of promotion ids in the FilterTourParam singleton. Rows are
 * shown by name, and promotionMaps turns a tapped name back into its id. Each tap writes to the
 * shared string at once, while newCheckDate and oldCheckDate record what this visit added and
 * removed, so Cancel and Back can restore the entry state. Done keeps the edits and finishes with
 * result 2576.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.PromotionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FilterPromotionActivity为Promotion界面逻辑
 */
public class FilterPromotionActivity extends BaseActivity {
	private ListView promotionListView;

	/** listview选择封装*/
	private List<String> promotionValueList = new ArrayList<String>();
	/**
	 * Ids and names share indices, in the map's iteration order: promotionKeyList.get(i) is the id
	 * of the row that shows promotionValueList.get(i).
	 */
	private List<String> promotionKeyList = new ArrayList<String>();
	/**
	 * Maps each checked row position to its name; a missing entry means the row is unchecked.
	 */
	private Map<Integer, String> isSelected = new HashMap<Integer, String>();
	/**
	 * The same checked positions as booleans; this is the map instance handed to PromotionAdapter.
	 */
	private Map<Integer, Boolean> isCheckList;
	/**
	 * Maps each name to its id, the reverse of the offered map; if two ids share a name, the one
	 * iterated later wins.
	 */
	private Map<String, String> promotionMaps = new HashMap<String, String>();
	/**
	 * Ids selected during this visit, which Cancel removes again.
	 */
	private String newCheckDate = null;
	/**
	 * Ids that were saved on entry and deselected during this visit, which Cancel appends back.
	 */
	private String oldCheckDate = null;

	private Button cancelButton;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_promotion);
		setupView();
	}

	/**
	 * setupView方法实现初始化UI
	 */
	private void setupView() {
		createTitleBar(getResourcesStringByResId(this, "promotion"));
		titleBar.setLeftViewVisibility(false);
		cancelButton = (Button) findViewById(R.id.filter_promotion_cancel);
		doneButton = (Button) findViewById(R.id.filter_promotion_done);
		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));
		Map<String, String> map = FilterTourInstance.getInstance().getPromotions();
		if (!tools.isEmpty(map)) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				Object key = entry.getKey();
				Object value = entry.getValue();
				promotionKeyList.add(key.toString());
				promotionValueList.add(value.toString());
				String promotionKey = key.toString();
				String promotionValue = value.toString();
				promotionMaps.put(promotionValue, promotionKey);
			}
		}
		FilterTourParam sv = FilterTourParam.getInstance();
		String promotionTag = sv.getPromotionType();

		isCheckList = new HashMap<Integer, Boolean>();
		// Preselects each row whose id appears in the saved string; with ids ["10", "20", "30"]
		// and saved "30;10", rows 0 and 2 start checked.
		if (!tools.isEmpty(promotionTag)) {
			for (int i = 0; i < promotionKeyList.size(); i++) {
				String[] durationS = promotionTag.split(";");
				for (int j = 0; j < durationS.length; j++) {
					if (promotionKeyList.get(i).equals(durationS[j])) {
						isCheckList.put(i, true);
						isSelected.put(i, promotionValueList.get(i));
						break;
					}
				}
			}
		}
		promotionListView = (ListView) findViewById(R.id.filter_promotion_listview);
		PromotionAdapter promotionAdapter = new PromotionAdapter(this, isCheckList);
		promotionAdapter.setDate(promotionValueList);
		promotionListView.setAdapter(promotionAdapter);
		promotionListView.setOnItemClickListener(listViewItemClickListener);
		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);

	}

	private AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView name = (TextView) view.findViewById(R.id.filter_promotion_item_text);
			CheckBox cb = (CheckBox) view.findViewById(R.id.filter_promotion_item_cb);
			// The id is found through the row's displayed text, so two rows with the same name
			// resolve to one id.
			String P_id = promotionMaps.get(name.getText().toString());
			// isSelected starts with the preselected rows and then tracks taps made on this screen.
			if (isSelected.get(position) == null) {
				// An unchecked row gets checked, is recorded in both maps and has its id added to
				// the shared string; a checked row reverses all three.
				isSelected.put(position, name.getText().toString());
				cb.setChecked(true);
				isCheckList.put(position, true);
				updateTourGobalVariable(P_id, "1");
			} else {
				isSelected.remove(position);
				cb.setChecked(false);
				isCheckList.remove(position);
				updateTourGobalVariable(P_id, "2");
			}
		}

	};

	/**
	 * 取消按钮监听器
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			FilterTourParam taketourSearchEntry = FilterTourParam.getInstance();
			taketourSearchEntry.setFlag("cancel");
			// First strips the ids added on this visit, then re-appends the ones removed. Example:
			// entry "10;20", add "30", remove "10", so the saved string is "20;30"; cancel gives
			// "20" and then "20;10".
			if (!tools.isEmpty(newCheckDate)) {
				String[] checkDate = newCheckDate.split(";");
				for (int j = 0; j < checkDate.length; j++) {
					deletePromotion(checkDate[j]);
				}
			}
			if (!tools.isEmpty(oldCheckDate)) {
				String[] checkDate = oldCheckDate.split(";");
				for (int i = 0; i < checkDate.length; i++) {
					recoveryDeleteDate(checkDate[i], taketourSearchEntry.getPromotionType());
				}
			}
			Intent intent = new Intent();
			intent.setClass(FilterPromotionActivity.this, FilterTourActivity.class);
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
			// Marks "noSelect" only when this visit made no additions or removals.
			if (tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
				taketourSearchEntry.setState("noSelect");
			}
			Intent intent = new Intent();
			intent.setClass(FilterPromotionActivity.this, FilterTourActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(2576, intent);
			finish();
		}
	};

	/**
	 * updateTourGobalVariable 方法用于加减全局变量
	 * @param String variable 全局变量的值
	 * @param String varLabel 值标签 1为加，2为减
	 */
	public void updateTourGobalVariable(String variable, String varLabel) {
		FilterTourParam stp = FilterTourParam.getInstance();
		String checkOutDay = stp.getPromotionType();
		// Adding appends the id to both the shared string and newCheckDate.
		if (varLabel.equals("1")) {
			if (tools.isEmpty(checkOutDay)) {
				checkOutDay = variable;
			} else {
				checkOutDay = checkOutDay + ";" + variable;
			}
			if (tools.isEmpty(newCheckDate)) {
				newCheckDate = variable;
			} else {
				newCheckDate = newCheckDate + ";" + variable;
			}
			stp.setPromotionType(checkOutDay);
		}
		if (varLabel.equals("2")) {
			// An id added on this visit is only dropped from newCheckDate; an id that was saved
			// before entry goes to oldCheckDate so Cancel can restore it. Every matching entry
			// leaves the shared string, and null is stored when none remain.
			boolean addedHere = tools.containsId(newCheckDate, variable);
			if (addedHere) {
				newCheckDate = tools.removeFirstId(newCheckDate, variable);
			}
			String[] durationS = checkOutDay.split(";");
			String tmpstring = null;
			for (int i = 0; i < durationS.length; i++) {
				if (durationS[i].equals(variable)) {
					if (!addedHere) {
						if (tools.isEmpty(oldCheckDate)) {
							oldCheckDate = variable;
						} else {
							oldCheckDate = oldCheckDate + ";" + variable;
						}
					}
				} else {
					if (tools.isEmpty(tmpstring)) {
						tmpstring = durationS[i];
					} else {
						tmpstring = tmpstring + ";" + durationS[i];
					}
				}
			}
			stp.setPromotionType(tmpstring);
		}
	}

	/**
	 * 点取消按钮时删除相对应已选择的促销
	 * @param promotionId
	 */
	public void deletePromotion(String promotionId) {
		FilterTourParam taketourSearchEntry = FilterTourParam.getInstance();
		String promotionString = taketourSearchEntry.getPromotionType();
		if (tools.isEmpty(promotionString)) {

		} else {
			String[] checkDateS = promotionString.split(";");
			String tmpstring = null;
			// Removes every entry equal to promotionId; removing the last one stores null.
			for (int i = 0; i < checkDateS.length; i++) {
				if (checkDateS[i].equals(promotionId)) {

				} else {
					if (tools.isEmpty(tmpstring)) {
						tmpstring = checkDateS[i];
					} else {
						tmpstring = tmpstring + ";" + checkDateS[i];
					}
				}
			}
			taketourSearchEntry.setPromotionType(tmpstring);
		}
	}

	/**
	 * 将被取消选择的促销追加回已选择的促销中
	 */
	public void recoveryDeleteDate(String promotionId, String promotionString) {
		FilterTourParam stp = FilterTourParam.getInstance();
		// Callers re-read the saved string for each call, so successive appends build on each
		// other.
		if (tools.isEmpty(promotionString)) {
			promotionString = promotionId;
		} else {
			promotionString = promotionString + ";" + promotionId;
		}
		stp.setPromotionType(promotionString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		// Back undoes this visit's edits the way Cancel does, but sets no flag or result, and it
		// is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			FilterTourParam stp = FilterTourParam.getInstance();
			if (!tools.isEmpty(newCheckDate)) {
				String[] checkDate = newCheckDate.split(";");
				for (int j = 0; j < checkDate.length; j++) {
					deletePromotion(checkDate[j]);
				}
			}

			if (!tools.isEmpty(oldCheckDate)) {
				String[] checkDate = oldCheckDate.split(";");
				for (int i = 0; i < checkDate.length; i++) {
					recoveryDeleteDate(checkDate[i], stp.getPromotionType());
				}
			}
			super.onKeyDown(keyCode, event);
		}
		// Back is reported as handled; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
