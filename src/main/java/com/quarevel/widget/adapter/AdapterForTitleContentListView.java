/*
 * Binds key/value entries to two-line rows, with each key as a title and each value, parsed as
 * HTML, as the content. A ViewHolder kept in the row's tag holds the text views, so they are
 * looked up only when a row is first inflated.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarevel.entry.KeyValueEntry;
import com.quarevel.main.R;

import java.util.List;

public class AdapterForTitleContentListView extends ArrayAdapter<KeyValueEntry> {
	private LayoutInflater inflater;
	
	public AdapterForTitleContentListView(Context context,List<KeyValueEntry> objects) {
		super(context, R.layout.item_title_content,objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		ViewHolder viewHolder;
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the XML layout parameters without
			// adding the row to the list itself.
			contentView = inflater.inflate(R.layout.item_title_content, parent, false);
			viewHolder.title =  (TextView) contentView.findViewById(R.id.item_title_content_tv_title);
			viewHolder.content = (TextView) contentView.findViewById(R.id.item_title_content_tv_content);
			contentView.setTag(viewHolder);	
		}else {
			// The tag was set when this row was inflated, so it is a ViewHolder for this layout.
			viewHolder = (ViewHolder) convertView.getTag();
			contentView = convertView;
			
		}
		
		String key = getItem(position).getKey();
		// An empty key or value clears the matching text, so a recycled row shows nothing for
		// that field.
		if(!TextUtils.isEmpty(key)) {
			viewHolder.title.setText(key);
		} else {
			viewHolder.title.setText("");
		}
		
		String value = getItem(position).getValue();
		if(!TextUtils.isEmpty(value)) {
			// The value is rendered as HTML, so markup inside it becomes styled text instead of
			// showing literally.
			viewHolder.content.setText(Html.fromHtml(value));
		} else {
			viewHolder.content.setText("");
		}
		
		return contentView;
	}
	
	private static class ViewHolder{
		private TextView title;
		private TextView content;
	}

}
