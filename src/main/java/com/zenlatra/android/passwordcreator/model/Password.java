/*
 * Plain mutable holder of one password entry. No constructor sets the creation or modification
 * date, so both stay null until their setters run.
 */
package com.zenlatra.android.passwordcreator.model;

/**
 * One stored password (manager) or one generated password (history). The dates are the decimal
 * text of System.currentTimeMillis(), as PasswordDatabaseHelper stores them.
 */
public class Password {

    /**
     * 0 until set by the id constructor or setId.
     */
    private int id;
    private String password;
    private String name;
    private String description;
    /**
     * An int, the same type as Category.getId, not a Category object.
     */
    private int category;
    private String url;
    private String creationDate;
    private String modificationDate;

    public Password() {
    }

    /**
     * Every other field keeps its default: id and category 0, the other strings null.
     */
    public Password(String password) {
        this.password = password;
    }

    /**
     * Leaves id at 0 and both dates null.
     */
    public Password(String password, String name, String description, int category, String url) {
        this.password = password;
        this.name = name;
        this.description = description;
        this.category = category;
        this.url = url;
    }

    public Password(int id, String password, String name, String description, int category, String url) {
        // Delegates first, as Java requires of this(...), then adds the id.
        this(password, name, description, category, url);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    // History rows show the password itself
    @Override
    public String toString() {
        // Null when no password was set, e.g. after the no-argument constructor.
        return password;
    }
}
