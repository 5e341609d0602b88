/*
 * Holds one named action for an event as a mutable bean: its name, its conditions text, its
 * response text and a selected flag. Each value is read and written through its own getter and
 * setter, with no checks or links between them.
 */
package com.belrenia.bealinks.bean.event;

public class EventActionBean {
	private String actionName;
	private String actionConditions;
	private String actionResponse;
	private boolean isSelected;

	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getActionConditions() {
		return actionConditions;
	}
	public void setActionConditions(String actionConditions) {
		this.actionConditions = actionConditions;
	}
	public String getActionResponse() {
		return actionResponse;
	}
	public void setActionResponse(String actionResponse) {
		this.actionResponse = actionResponse;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
