/*
 * Plain holder for one featured event, all fields kept as strings. ActivityFeatured reads getLink
 * to open the event when its row is tapped.
 */
package com.melrelor.model;

/**
 * One featured event; date is month/day/year.
 */
public class Feature {

	private String name;
	private String location;
	private String link;
	private String distance;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
