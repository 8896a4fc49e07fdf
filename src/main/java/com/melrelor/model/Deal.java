/*
 * Plain holder for one deal: an image, a link and three numbered text fields. Each is set and read
 * as a string, with no parsing or checks.
 */
package com.melrelor.model;

/**
 * One entry of the "deals" array.
 */
public class Deal {

	private String image;
	private String link;
	private String text_field_1;
	private String text_field_2;
	private String text_field_3;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getText_field_1() {
		return text_field_1;
	}

	public void setText_field_1(String text_field_1) {
		this.text_field_1 = text_field_1;
	}

	public String getText_field_2() {
		return text_field_2;
	}

	public void setText_field_2(String text_field_2) {
		this.text_field_2 = text_field_2;
	}

	public String getText_field_3() {
		return text_field_3;
	}

	public void setText_field_3(String text_field_3) {
		this.text_field_3 = text_field_3;
	}
}
