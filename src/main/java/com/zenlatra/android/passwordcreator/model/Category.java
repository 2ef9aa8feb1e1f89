/*
 * Plain mutable holder of a category's id and name.
 */
package com.zenlatra.android.passwordcreator.model;

/**
 * A password category. Category rows and the category spinner show its name.
 */
public class Category {

    private int id;
    private String name;

    public Category() {
    }

    /**
     * Leaves id at 0; SaveCategoryClickListener builds categories this way before insertCategory.
     */
    public Category(String name) {
        this.name = name;
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Null when the no-argument constructor was used and no name was set.
        return name;
    }
}
