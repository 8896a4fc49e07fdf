/*
 * Holds one saved map's id, index, name, distance, seconds, creation date and type as plain fields
 * with a getter and setter each; it has no logic of its own.
 */
package com.melrelor.model;

public class LoadMap {
	
	/**
	 * Fields keep Java defaults (0, 0.0 or null) until a setter runs; no setter checks or derives
	 * a value.
	 */
	private int map_id;
	private String map_indexp;
	private String map_name;
	private double map_distance;
	private int seconds;
	private String map_create_date;
	private int map_type;


	

	public int getMap_id() {
		return map_id;
	}
	public void setMap_id(int map_id) {
		this.map_id = map_id;
	}
	public String getMap_indexp() {
		return map_indexp;
	}
	public void setMap_indexp(String map_indexp) {
		this.map_indexp = map_indexp;
	}
	public String getMap_name() {
		return map_name;
	}
	public void setMap_name(String map_name) {
		this.map_name = map_name;
	}
	public double getMap_distance() {
		return map_distance;
	}
	public void setMap_distance(double map_distance) {
		this.map_distance = map_distance;
	}
	public int getSeconds() {
		return seconds;
	}
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	public String getMap_create_date() {
		return map_create_date;
	}
	public void setMap_create_date(String map_create_date) {
		this.map_create_date = map_create_date;
	}
	public int getMap_type() {
		return map_type;
	}
	public void setMap_type(int map_type) {
		this.map_type = map_type;
	}

}
