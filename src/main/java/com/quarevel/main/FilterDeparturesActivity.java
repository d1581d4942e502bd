/*
 * Lets the user tick departures drawn from the shared FilterTourInstance list, and keeps the
 * shared FilterTourParam departure string, a ';'-joined list of ids, in step with every click.
 * setupView checks the rows whose id already appears in that string, and each row click adds or
 * removes its id there at once through updateTourGobalVariable. While the screen is open,
 * newCheckDate gathers ids ticked during this visit, and oldCheckDate gathers ids that were
 * selected before and then unticked. Cancel and back undo the visit from those two lists by
 * deleting the new ids and appending the old ones again. Done keeps the edited string.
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

import com.quarevel.entry.Departure;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.DepartureListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * departureList is read from FilterTourInstance when the activity object is constructed, so if
 * that singleton later hands out a different list, this screen keeps showing the one it captured.
 */
public class FilterDeparturesActivity extends BaseActivity {
    /** 出发时间列表 */
    private ListView departureListView;

    /** selectableTour--departureDate */
    private List<Departure> departureList = FilterTourInstance.getInstance().getDepartures();

    /**
     * Maps each row label, built as name(productNumber), to the departure id. Row clicks look the
     * id up by the row's visible text, so a label with no entry yields a null id. The initial
     * empty map is replaced in setupView.
     */
    private Map<String, String> departureMap = new HashMap<String, String>();

    /** 取消按钮 */
    private Button cancelButton = null;
    /** 确定按钮 */
    private Button doneButton = null;
    /** 每个item的状态 */
    private ArrayList<Boolean> mCheckedStates = new ArrayList<Boolean>();
    /** 适配器 */
    private DepartureListViewAdapter adapter = null;
    /** 新选择的出发时间 */
    private String newCheckDate = null;
    /** 原有的出发时间 */
    private String oldCheckDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.filter_departures);
        setupView();
    }

    private void setupView() {
        createTitleBar(getResourcesStringByResId(FilterDeparturesActivity.this, "departure"));
        titleBar.setLeftViewVisibility(false);
        departureListView = (ListView) findViewById(R.id.filter_departure_list);
        cancelButton = (Button) findViewById(R.id.filter_departure_cancel);
        doneButton = (Button) findViewById(R.id.filter_departure_done);
        cancelButton.setText(this.getResourcesIdByResId(this, "cancel"));
        doneButton.setText(this.getResourcesIdByResId(this, "confirm"));

        // The map has to exist before any click, because the click handler reads ids only through
        // it.
        departureMap = generateDepartureMap();
        String departureIds = FilterTourParam.getInstance().getDepartures();

        // Rows and the adapter are built only for a non-empty list; otherwise adapter stays null
        // and setAdapter below leaves the list view without data.
        if (!tools.isEmpty(departureList)) {
            for (int i = 0; i < departureList.size(); i++) {
                // Every row starts unchecked so that the set calls below have a slot for each
                // index.
                mCheckedStates.add(false);
            }
            //当选择某些点后，会在条目前面打上对号
            if (!tools.isEmpty(departureIds)) {
                // For a stored string "12;40" and list ids 40, 7, 12, the loops mark rows 0 and 2
                // as checked and leave row 1 unchecked.
                String[] departureIdDataArray = departureIds.split(";");
                if (!tools.isEmpty(departureList)) {
                    for (int i = 0; i < departureList.size(); i++) {
                        Departure departure = departureList.get(i);
                        String departureId = departure.getId();
                        for (int j = 0; j < departureIdDataArray.length; j++) {
                            String depId = departureIdDataArray[j];
                            if (departureId.equals(depId)) {
                                mCheckedStates.set(i, true);
                                break;
                            }
                        }
                    }
                }
            }
            // The adapter shares mCheckedStates with the click handler, which flips entries in
            // place and then calls notifyDataSetChanged.
            adapter = new DepartureListViewAdapter(this, mCheckedStates);
            adapter.setDepartureDate(departureList);
        }

        departureListView.setAdapter(adapter);
        departureListView.setOnItemClickListener(listViewItemClickListener);

        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);

    }

    /** 取消按钮 */
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        // Sets the "cancel" flag and reverts this visit's edits to the shared departure string
        // before finishing with result 2577.
        public void onClick(View v) {
            FilterTourParam filterTourParam = FilterTourParam.getInstance();
            filterTourParam.setFlag("cancel");
            //如果取消时有新选择出发时间要把它过滤掉
            if (!tools.isEmpty(newCheckDate)) {
                String[] newDepartureArray = newCheckDate.split(";");
                for (int i = 0; i < newDepartureArray.length; i++) {
                    // deleteDepartureId drops every entry equal to the id, not just one.
                    deleteDepartureId(newDepartureArray[i]);
                }
            }
            if (!tools.isEmpty(oldCheckDate)) {
                String[] oldDepartureArray = oldCheckDate.split(";");
                for (int i = 0; i < oldDepartureArray.length; i++) {
                    // The string is read again on each pass so each restored id is appended to the
                    // previous result; for old ids "a;b" over a current "c" this gives "c;a" and
                    // then "c;a;b".
                    String oldCheckedDate = filterTourParam.getDepartures();
                    recoveryDeleteDate(oldDepartureArray[i], oldCheckedDate);
                }
            }
            Intent filterDepartures = new Intent();
            filterDepartures.setClass(FilterDeparturesActivity.this, FilterTourActivity.class);
            filterDepartures.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(2577, filterDepartures);
            finish();
        }
    };

    /** 确定按钮 */
    private android.view.View.OnClickListener doneListener = new android.view.View.OnClickListener() {
        // Leaves the departure string exactly as the clicks edited it and finishes with result
        // 2576.
        public void onClick(View v) {
            FilterTourParam filterTourParam = FilterTourParam.getInstance();

            // The state becomes "noSelect" only when both newCheckDate and oldCheckDate are empty
            // at the moment done is pressed.
            if (tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
                filterTourParam.setState("noSelect");
            }
            Intent filterDepartures = new Intent();
            filterDepartures.setClass(FilterDeparturesActivity.this, FilterTourActivity.class);
            filterDepartures.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(2576, filterDepartures);
            finish();
        }
    };

    /** 列表中每个item的点击事件 */
    AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The shared string is updated first, then the row's state is flipped, and only then
            // is the adapter redrawn, so the check marks follow the stored ids.
            TextView text = (TextView) view.findViewById(R.id.filter_departure_item_text);
            CheckBox cb = (CheckBox) view.findViewById(R.id.filter_departure_item_cb);
            String departureText = text.getText().toString();
            String departureId = departureMap.get(departureText);
            //如果已打上对号，则点击后取消选择条目前的对号
            if (mCheckedStates.get(position)) {
                updateTourGobalVariable(departureId, "2");
                mCheckedStates.set(position, false);
            } else {
                updateTourGobalVariable(departureId, "1");
                mCheckedStates.set(position, true);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 将selectableTour中的出发时间放入departureMap中
     * @return map
     */
    private Map<String, String> generateDepartureMap() {
        // Returns an empty map when the list is empty. Two departures with the same name and
        // product number share one key, and the later id wins because put overwrites.
        Map<String, String> map = new HashMap<String, String>();
        if (!tools.isEmpty(departureList) && departureList != null && departureList.size() != 0) {
            for (int i = 0; i < departureList.size(); i++) {
                Departure departure = departureList.get(i);
                String departureName = departure.getName();
                String pn = departure.getProductNumber();
                String departureNamePn = departureName + "(" + pn + ")";
                String id = departure.getId();
                map.put(departureNamePn, id);
            }
        }
        return map;
    }

    /**
     * 选中出发时间或取消选择时更新Tour全局变量
     * @param departureId
     * @param type 1 新添加的时间， 2 取消选择的时间
     */
    public void updateTourGobalVariable(String departureId, String type) {
        // Type "1" appends the id to both the shared string and newCheckDate without checking for
        // an id already present; type "2" rebuilds the shared string without the id. Any other
        // type leaves everything unchanged.
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String departureIds = filterTourParam.getDepartures();
        if (type.equals("1")) {
            if (tools.isEmpty(departureIds)) {
                departureIds = departureId;
            } else {
                // Adding 7 to "12;40" gives "12;40;7"; adding 7 to an empty string gives "7".
                departureIds = departureIds + ";" + departureId;
            }
            if (tools.isEmpty(newCheckDate)) {
                newCheckDate = departureId;
            } else {
                newCheckDate = newCheckDate + ";" + departureId;
            }
            filterTourParam.setDepartures(departureIds);
        }

        if (type.equals("2")) {
            // An id checked during this visit is dropped from newCheckDate rather than recorded
            // in oldCheckDate, so an undo does not restore it.
            boolean newlyChecked = tools.containsId(newCheckDate, departureId);
            if (newlyChecked) {
                newCheckDate = tools.removeFirstId(newCheckDate, departureId);
            }
            // Every entry equal to the id is dropped and the rest keep their order; removing 40
            // from "12;40;7" gives "12;7". An id not ticked during this visit is also recorded in
            // oldCheckDate so that cancel can append it again.
            String[] departureIdDateArray = departureIds.split(";");
            String tempIds = null;
            for (int i = 0; i < departureIdDateArray.length; i++) {
                if (departureIdDateArray[i].equals(departureId)) {
                    if (newlyChecked) {
                        // checked and unchecked in this visit: nothing to restore
                    } else if (tools.isEmpty(oldCheckDate)) {
                        oldCheckDate = departureId;
                    } else {
                        oldCheckDate = oldCheckDate + ";" + departureId;
                    }
                } else {
                    if (tools.isEmpty(tempIds)) {
                        tempIds = departureIdDateArray[i];
                    } else {
                        tempIds = tempIds + ";" + departureIdDateArray[i];
                    }
                }
            }
            // Removing the last id stores an empty string rather than null.
            departureIds = tools.isEmpty(tempIds) ? "" : tempIds;
            filterTourParam.setDepartures(departureIds);
        }
    }

    /**
     * Rebuilds the shared string without any entry equal to the given id. If no entry remains, the
     * string is set to null; an empty or null string is left untouched.
     */
    public void deleteDepartureId(String departure) {
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String currentDepartureIds = filterTourParam.getDepartures();

        if (!tools.isEmpty(currentDepartureIds)) {
            String[] currentDepartuARray = currentDepartureIds.split(";");
            String tempIds = null;
            for (int i = 0; i < currentDepartuARray.length; i++) {
                if (!currentDepartuARray[i].equals(departure)) {
                    if (tools.isEmpty(tempIds)) {
                        tempIds = currentDepartuARray[i];
                    } else {
                        tempIds = tempIds + ";" + currentDepartuARray[i];
                    }
                }
            }
            filterTourParam.setDepartures(tempIds);
        }
    }

    /**
     * Appends to the value passed in, not to a fresh read, so callers must pass the current shared
     * string; when that value is empty, the id alone is stored.
     */
    public void recoveryDeleteDate(String departure, String currentDepartureIds) {
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String tempCurrentIds = tools.isEmpty(currentDepartureIds) ? departure : currentDepartureIds + ";" + departure;
        filterTourParam.setDepartures(tempCurrentIds);
    }

    /**
     * On the first back event the activity finishes and the same undo as the cancel button runs,
     * but without setting the "cancel" flag or a result. Back events with a repeat count above
     * zero are consumed by the final return and trigger no undo.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key and back are swallowed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            FilterTourParam filterTourParam = FilterTourParam.getInstance();
            if (!tools.isEmpty(newCheckDate)) {
                String[] newDepartureArray = newCheckDate.split(";");
                for (int i = 0; i < newDepartureArray.length; i++) {
                    deleteDepartureId(newDepartureArray[i]);
                }
            }
            if (!tools.isEmpty(oldCheckDate)) {
                String[] oldDepartureArray = oldCheckDate.split(";");
                for (int i = 0; i < oldDepartureArray.length; i++) {
                    String oldCheckedDate = filterTourParam.getDepartures();
                    recoveryDeleteDate(oldDepartureArray[i], oldCheckedDate);
                }
            }
            super.onKeyDown(keyCode, event);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
