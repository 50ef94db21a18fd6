/*
 * Its no-argument constructor gives id 0 and a null name and text.
 */
package com.garnolor.model;

/** A private message in the messages' list, as PrivateDetailListItem. */
public class PrivateListItem extends PrivateDetailListItem {

	public PrivateListItem() {
		super(0, null, null);
	}
}
