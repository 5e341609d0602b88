/*
 * Plain holder for one row of a selectable list: a name, an address, a free-form value and a
 * selected flag, which the item click listeners read and set.
 */
package com.belrenia.bealinks.ui.device;

public class BeaconItem {
    private String name;
    private String address;
    private boolean selected;
    
    /**
     * Only the select listener reads this field, copying it into the activity's period option.
     */
    private String value;
    

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}


}
