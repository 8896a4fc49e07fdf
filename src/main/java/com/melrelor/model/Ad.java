/*
 * Plain holder for one ad: an id, an image URL, a link and a duration, each filled through its
 * setter.
 */
package com.melrelor.model;

/**
 * One entry of the "ads" array; duration is in seconds.
 */
public class Ad {

	private int id;
	private String imageUrl;
	private String link;
	private int duration;

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
