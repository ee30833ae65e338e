/*
 * Holds one display item: a title, content, an int price and an open flag. The constructor sets
 * all four, and each can be changed afterwards through its setter.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;

public class CloudStorageBean implements Serializable {

    private String title;
    private String content;
    private int price;
    private boolean isOpen;

    public CloudStorageBean(String title, String content, int price, boolean isOpen) {
        this.title = title;
        this.content = content;
        this.price = price;
        this.isOpen = isOpen;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The field isOpen pairs with isOpen() and setOpen(), the bean naming for a boolean property.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // For title "A", content "B", price 10 and open true this gives
        // CloudStorageBean{title='A', content='B', price=10, isOpen=true}.
        return "CloudStorageBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", price=" + price +
                ", isOpen=" + isOpen +
                '}';
    }
}
