/*
 * Base for list row holders: construction inflates the row through the subclass's createView and
 * tags the view with the holder; setData records the item, then calls bindData to fill the views.
 */
package com.belrenia.bealinks.holder;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> {
    protected T data;
    protected View itemView;
    
    public BaseViewHolder(){
        // createView runs inside this constructor, before any subclass field initializers, so
        // fields that createView sets must not carry initializers of their own.
        itemView = createView(null);
        itemView.setTag(this);
    }
    public BaseViewHolder(ViewGroup viewGroup){
    	itemView = createView(viewGroup);
        itemView.setTag(this);
    }

    protected abstract View createView(ViewGroup viewGroup);
    protected abstract void bindData(T t);
    
    public void setData(T t){
        this.data = t;
        bindData(t);
    }
    
    public View getItemView() {
        return itemView;
    }

}
