/*
 * Holds the result of fetching an event's comments: the comment list and their average rating,
 * each set on its own through its setter.
 */
package com.belrenia.bealinks.bean.event;

import java.util.List;

/**
 * 获取活动的评论的列表
 */
public class EventCommentDetailsBean {

	/**
	 * Stored here as a float, while EventBean keeps its average_comment_rate as a double.
	 */
	private float average_comment_rate;//平均评分
	private List<EventCommentDetails> comments;
		
	
	public float getAverage_comment_rate() {
		return average_comment_rate;
	}
	public void setAverage_comment_rate(float average_comment_rate) {
		this.average_comment_rate = average_comment_rate;
	}
	public List<EventCommentDetails> getComments() {
		return comments;
	}
	public void setComments(List<EventCommentDetails> comments) {
		this.comments = comments;
	}	
	
}
