/*
 * A serializable bean for one home-screen category. The tests build one with an id and a title and
 * pass it to HistoryAndCultureActivity as the "Category" extra.
 */
package com.gartelix.Model;

import java.io.Serializable;

public class HomeModel implements Serializable {
    /**
     * All three fields stay null until set. Category_id is a string such as "2", not a number.
     */
    private String Category_id, Title, Image;

    public String getCategory_id() {
        return Category_id;
    }

    public void setCategory_id(String category_id) {
        Category_id = category_id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
