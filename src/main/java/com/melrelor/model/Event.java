/*
 * Plain holder for one event's name, city, state, link, distance and date. Every field is a
 * String, so distance and date are kept as received, without parsing.
 */
package com.melrelor.model;

/**
 * One entry of the "events" array; date is month/day/year.
 */
public class Event {

	private String name;
	private String city;
	private String state;
	private String link;
	private String distance;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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
