/*
 * Plain holder for one member. ActivityHome shows name and event_name as a row's two lines and
 * opens link on tap.
 */
package com.melrelor.model;

/**
 * One entry of the "members" array.
 */
public class Member {

	private String id;
	private String name;
	private String event_name;
	private String link;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
