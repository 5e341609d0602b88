/*
 * Wraps a GroupFindBean with a flag. Equality and hashing use only the wrapped bean, which
 * compares by id, so the flag never affects them. Two wrappers that both hold null are equal and
 * hash to 0.
 */
package com.belrenia.bealinks.bean.event;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;

public class GroupFindEventBean {
	public GroupFindBean mGroupFindBean;
	public boolean flag = false;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		GroupFindEventBean that = (GroupFindEventBean) o;
		
		if (mGroupFindBean != null ? !mGroupFindBean.equals(that.mGroupFindBean) : that.mGroupFindBean != null) return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = mGroupFindBean != null ? mGroupFindBean.hashCode() : 0;
		return result;
	}
}
