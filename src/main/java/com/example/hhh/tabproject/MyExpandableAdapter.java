/*
 * Supplies a two-level expandable list: each Classes item is a group row, and its ExamNumber list
 * gives the child rows, each drawn with a name and an image resource. All counts, items and row
 * views are read from classList, indexed by group position and then child position. Row ids come
 * from positions and are packed so that group and child rows never share an id.
 */
package com.example.hhh.tabproject;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class MyExpandableAdapter implements ExpandableListAdapter {
	/**
	 * Used only to get the layout inflater when a row view has to be created.
	 */
	Context context = null;

	ArrayList<Classes> originalClassList;
	ArrayList<Classes> classList;

	public MyExpandableAdapter(Context context, ArrayList<Classes> list) {
		this.context = context;

		// Both lists are copies of the passed list, so later adds or removes on the caller's list
		// do not change this adapter. Every getter reads classList.
		originalClassList = new ArrayList<>();
		originalClassList.addAll(list);

		classList = new ArrayList<>();
		classList.addAll(list);
	}

	@Override
	public boolean isEmpty() {
		return classList.size() == 0;
	}

	@Override
	public int getGroupCount() {
		return classList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's ExamNumber list. A group position outside
		// classList makes get throw.
		return classList.get(groupPosition).getExamNumber().size();
	}

	@Override
	public Classes getGroup(int groupPosition) {
		return classList.get(groupPosition);
	}

	@Override
	public ExamNumber getChild(int groupPosition, int childPosition) {
		return classList.get(groupPosition).getExamNumber().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are plain positions. Because hasStableIds returns true, the list treats each
		// id as naming the same row across redraws.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Classes model = classList.get(groupPosition);
		// A recycled convertView is reused, and only its image and text are reset. A view is
		// inflated only when none is given.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.classes_row, parent, false);
		}
		TextView tv = convertView.findViewById(R.id.tvContinentName);
		ImageView img = convertView.findViewById(R.id.ivContinentFlag);
		img.setImageResource(model.getFlag());

		tv.setText(model.getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExamNumber examNumber = classList.get(groupPosition).getExamNumber().get(childPosition);
		if (convertView == null ) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.examnumber_row, parent, false);

		}	
		TextView tv = convertView.findViewById(R.id.tvCountryName);
		ImageView img = convertView.findViewById(R.id.ivCountryFlag);
		img.setImageResource(examNumber.getFlag());

		tv.setText(examNumber.getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	/**
	 * For example, group 2 and child 5 give 0x8000000200000005.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Children set the top bit and carry their group, so no two rows share an id.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Group 2 gives 0x0000000200000000. The top bit stays clear, unlike every child id, and
		// the low 32 bits stay zero.
		return (groupId & 0x7FFFFFFFL) << 32;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
