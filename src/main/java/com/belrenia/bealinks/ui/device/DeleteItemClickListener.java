/*
 * List item handler for the delete screen that toggles the tapped row: a selected position is
 * removed from the selection, any other is added.
 */
package com.belrenia.bealinks.ui.device;

import android.view.View;
import android.widget.AdapterView;

/**
 * Delete item click listener
 * 
 */
class DeleteItemClickListener implements AdapterView.OnItemClickListener {
	final DeleteDeviceActivity owner;

	DeleteItemClickListener(DeleteDeviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(
		AdapterView<?> parent,
		View view,
		int position,
		long id) {
		// Selection is tracked by adapter position, not by item.
		if (owner.isSelected(position)) {
			owner.removeSelection(position);
		} else {
			owner.addSelection(position);
		}
	}
}
