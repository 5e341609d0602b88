/*
 * One entry in the user's own event list: time, id, title, category, related object id, state,
 * image and beacon actions. The state codes are listed on the field below.
 */
package com.belrenia.bealinks.bean.event;

import com.belrenia.bealinks.bean.device.BeaconActionBean;

import java.io.Serializable;
import java.util.List;

public class MyEventBean implements Serializable {

    public long time;
    public String id;
    public String title;
    public int category;
    public String object_id;
    /**
     * 0:正常，1：已删除，2：已结束
     */
    public int state;
    public String image;
    public List<BeaconActionBean> actions;

}
