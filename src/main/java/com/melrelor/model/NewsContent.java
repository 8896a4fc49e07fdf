/*
 * Plain holder for one news item's message text and link, filled by News while it parses a reply.
 */
package com.melrelor.model;

public class NewsContent {

    private String news_msg;

    public String getNews_msg() {
        return news_msg;
    }

    public void setNews_msg(String news_msg) {
        this.news_msg = news_msg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private String link;
}
