/*
 * Shows a list of strings in a RecyclerView using the platform's single-line list item.
 * onCreateViewHolder inflates that layout and caches its text1 TextView in a ViewHolder.
 * onBindViewHolder only writes the string at the bound position into it, so recycled rows are
 * re-texted rather than rebuilt.
 */
package com.ixronia.song.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {

	private ArrayList<String> mItems = null;

	private LayoutInflater mInflater = null;

	public SimpleRecyclerAdapter(Context context, ArrayList<String> mItems) {

		mInflater = LayoutInflater.from(context);

		this.mItems = mItems;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView textView = null;

		public ViewHolder(View itemView) {
			super(itemView);

			textView = (TextView) itemView.findViewById(android.R.id.text1);
		}

	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.textView.setText(mItems.get(i));

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Passes the parent with attach set to false, so the RecyclerView's layout params apply
		// while the RecyclerView itself attaches the row.
		return new ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false));
	}

}
