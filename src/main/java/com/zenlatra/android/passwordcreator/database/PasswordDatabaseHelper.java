/*
 * Stores passwords, categories, a history of passwords and three numbered util values in a local
 * SQLite database. Password and category fields are encrypted with StringCipher on every write and
 * decrypted on every read. SQLiteOpenHelper runs onCreate or onUpgrade the first time the database
 * is opened; after that, each method fetches its own readable or writable handle. Read methods
 * turn cursor rows into Password or Category objects, and a GeneralSecurityException during
 * decryption shows a toast and empties the result. deleteCategory combines the category loader,
 * deletePassword, loadAllCategories and updatePassword, and reencryptAll rewrites both encrypted
 * tables from the DES form using StringCipher.encrypt.
 */
package com.zenlatra.android.passwordcreator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PasswordDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Log tag used by the Log.e calls that print the raw SELECT statements.
     */
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "PasswordCreator";

    // Table Names
    private static final String TABLE_PASSWORD = "passwords";
    private static final String TABLE_CATEGORIES = "categories";
    private static final String TABLE_PASSWORD_CATEGORIES = "password_categories";
    private static final String TABLE_HISTORY = "history";
    /**
     * Rows in this table are addressed only by the fixed ids 1, 2 and 3, through the insertUtil,
     * setUtil and getUtil methods.
     */
    private static final String TABLE_UTIL = "utils";

    // Common column names
    private static final String KEY_ID = "id";
    /**
     * In the passwords and categories tables this column holds encrypted text of the millisecond
     * time; in the history table it holds the plain number.
     */
    private static final String KEY_CREATED_AT = "creation_date";
    /**
     * Stays null for a password until updatePassword, saveAll or updateAll writes it, which is why
     * the readers check for null before decrypting it.
     */
    private static final String KEY_MODIFIED_AT = "modification_date";

    // PASSWORDS table - column names
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_URL = "url";
    /**
     * Holds the encrypted decimal text of a category id, so SQL cannot join or filter on it
     * directly.
     */
    private static final String KEY_CATEGORY = "category";

    // CATEGORIES table columns
    private static final String KEY_CATEGORY_NAME = "category_name";

    // PASSWORD_CATEGORIES Table - column names
    private static final String KEY_PASSWORD_ID = "password_id";
    private static final String KEY_CATEGORY_ID = "category_id";

 // UTIL Table colums
    private static final String KEY_UTIL_NAME = "util_name";

    // Table Create Statements
    // passwords table create statement
    private static final String CREATE_TABLE_PASSWORD = "CREATE TABLE "
            + TABLE_PASSWORD + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NAME + " TEXT,"
            + KEY_PASSWORD + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_CATEGORY + " INTEGER,"
            + KEY_CREATED_AT + " INTEGER,"
            + KEY_MODIFIED_AT + " INTEGER" + ")";

    // categories table create statement
    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORIES
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CATEGORY_NAME + " TEXT,"
            + KEY_CREATED_AT + " INTEGER," + KEY_MODIFIED_AT + " INTEGER" + ")";

    // password_categories table create statement
    private static final String CREATE_TABLE_PASSWORD_CATEGORY = "CREATE TABLE "
            + TABLE_PASSWORD_CATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_PASSWORD_ID + " INTEGER," + KEY_CATEGORY_ID + " INTEGER,"
            + KEY_CREATED_AT + " INTEGER" + ")";

    // history table create statement
    private static final String CREATE_TABLE_HISTORY = "CREATE TABLE "
            + TABLE_HISTORY + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_PASSWORD + " TEXT,"
            + KEY_CREATED_AT + " INTEGER" + ")";

    // utils table create statement
    private static final String CREATE_TABLE_UTIL = "CREATE TABLE "
            + TABLE_UTIL + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_UTIL_NAME + " TEXT" + ")";

    private static PasswordDatabaseHelper instance = null;

    /**
     * Passes a null cursor factory; nothing is opened here, since the database is created or
     * upgraded only on the first getReadableDatabase or getWritableDatabase call.
     */
    public PasswordDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    public static int getDatabaseVersion() {
        // Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade with the stored version
        // as oldVersion, so each bump needs a matching case there.
        return DATABASE_VERSION;
    }

    /**
     * Returns the decrypted passwords whose stored category id equals categoryId. The list is
     * empty when there is no match or when any row fails to decrypt with a security error.
     */
    private List loadPasswordsByCategory(int categoryId) {
        List passWordList = new ArrayList();

        // The category column stores StringCipher.encrypt output rather than the integer, so every
        // row is read and the filter runs in Java after decryption.
        String selectQuery = "SELECT * FROM passwords";
        Log.e(LOG, selectQuery);
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                {
                    try {
                        // Decrypts the category first, so the remaining columns are decrypted only
                        // for rows that match categoryId.
                        int category = Integer.parseInt(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY))));
                        if (category == categoryId) {
                            Password pw = new Password();
                            pw.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                            pw.setPassword(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_PASSWORD))));
                            pw.setName(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_NAME))));
                            pw.setCategory(Integer.parseInt(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY)))));
                            pw.setUrl(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_URL))));
                            pw.setCreationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CREATED_AT))));
                            pw.setDescription(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_DESCRIPTION))));
                            // Rows never updated have no modification date, and the check keeps a
                            // null from reaching decrypt.
                            if (c.getString(c.getColumnIndex(KEY_MODIFIED_AT)) != null) {
                                pw.setModificationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_MODIFIED_AT))));
                            }

                            // add Password to list
                            passWordList.add(pw);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure skips only this row, because the add sits inside the
                        // try.
                        e.printStackTrace();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                        // The first security failure discards everything found so far and stops
                        // the scan. For example, deleteCategory then receives an empty list and
                        // neither deletes nor moves any password.
                        Toast.makeText(AppSettings.context, "Invalid PIN! \nYou have to change it", Toast.LENGTH_LONG).show();
                        passWordList.clear();
                        break;
                    }
                }

            } while (c.moveToNext());
        }
        c.close();
        return passWordList;
    }

    /**
     * Creates the version 3 schema directly, so a fresh install never goes through onUpgrade.
     * SQLite's type affinity lets the INTEGER category and date columns hold the encrypted text
     * written by the insert and update methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_PASSWORD);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_PASSWORD_CATEGORY);
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_UTIL);
    }

    /**
     * Rewrites each given password and category row, matched by id, using the dates carried on the
     * objects rather than stamping the current time. An id with no row is simply not matched, and
     * the method returns 0 regardless of how many rows changed.
     */
    public int saveAll(List passwords, List categories) {
        // get reference of the PasswordDatabaseHelper database
        SQLiteDatabase db = this.getWritableDatabase();
        Iterator iterator = passwords.iterator();
        while (iterator.hasNext()) {
            Password password = (Password) iterator.next();
            ContentValues values = new ContentValues();
            try {
                values.put(KEY_PASSWORD, StringCipher.encrypt(password.getPassword()));
                values.put(KEY_NAME, StringCipher.encrypt(password.getName()));
                values.put(KEY_DESCRIPTION, StringCipher.encrypt(password.getDescription()));
                values.put(KEY_CATEGORY, StringCipher.encrypt(Integer.toString(password.getCategory())));
                values.put(KEY_URL, StringCipher.encrypt(password.getUrl()));
                values.put(KEY_MODIFIED_AT, StringCipher.encrypt(password.getModificationDate()));
                values.put(KEY_CREATED_AT, StringCipher.encrypt(password.getCreationDate()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            // The update runs even after an encryption exception, with only the columns put before
            // the exception.
            db.update(TABLE_PASSWORD, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(password.getId())});
        }
        Iterator iterator1 = categories.iterator();
        while (iterator1.hasNext()) {
            Category category = (Category) iterator1.next();
            ContentValues values = new ContentValues();
            try {
                values.put(KEY_CATEGORY_NAME, StringCipher.encrypt(category.getName()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            // Only the category name is rewritten; the category's creation and modification
            // columns are left as they were.
            db.update(TABLE_CATEGORIES, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(category.getId())});
        }
        return 0;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch is on oldVersion, and case 1 has no break, so a version 1 database gains
        // the url column and the utils table; a version 2 database only the utils table.
        switch (oldVersion) {
            // A database already at version 3 never reaches this switch, because SQLiteOpenHelper
            // calls onUpgrade only when the stored version is lower.
            case 1:
                db.execSQL("ALTER TABLE passwords ADD COLUMN url TEXT");
            case 2:
                db.execSQL(CREATE_TABLE_UTIL);
                break;
        }

    }

    /**
     * Creating a category
     */
    public long insertCategory(Category category) {
        // The new row gets its id from the INTEGER PRIMARY KEY; db.insert returns that id, or -1
        // if the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {
            values.put(KEY_CATEGORY_NAME, StringCipher.encrypt(category.getName()));
            // The creation time is stored as encrypted decimal text of System.currentTimeMillis(),
            // not as a number.
            values.put(KEY_CREATED_AT, StringCipher.encrypt(Long.toString(System.currentTimeMillis())));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // insert row
        return db.insert(TABLE_CATEGORIES, null, values);
    }


    /**
     * Creating a password
     */
    public long insertPassword(Password pw) {
        // No modification date is written here, so the new row's modification_date is null until
        // the first update.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {
            values.put(KEY_PASSWORD, StringCipher.encrypt(pw.getPassword()));
            values.put(KEY_NAME, StringCipher.encrypt(pw.getName()));
            values.put(KEY_DESCRIPTION, StringCipher.encrypt(pw.getDescription()));
            values.put(KEY_CATEGORY, StringCipher.encrypt(Integer.toString(pw.getCategory())));
            values.put(KEY_URL, StringCipher.encrypt(pw.getUrl()));
            values.put(KEY_CREATED_AT, StringCipher.encrypt(Long.toString(System.currentTimeMillis())));

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // insert row
        return db.insert(TABLE_PASSWORD, null, values);
    }

    /**
     * Select the passwords of specific category
     */
    public List findPasswordsByCategoryName(String category_name) {
        List passWordList = new ArrayList();
        // The name is compared in SQL against the stored category_name column, which holds
        // StringCipher.encrypt output, and the join goes through the password_categories link
        // table rather than the category column of passwords.
        String selectQuery = "SELECT  * FROM " + TABLE_PASSWORD + " td, "
                + TABLE_CATEGORIES + " tg, " + TABLE_PASSWORD_CATEGORIES + " tt WHERE tg."
                + KEY_CATEGORY_NAME + " = ?" + " AND tg." + KEY_ID
                + " = " + "tt." + KEY_CATEGORY_ID + " AND td." + KEY_ID + " = "
                + "tt." + KEY_PASSWORD_ID;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{category_name});

        if (c.moveToFirst()) {
            do {
                Password pw = new Password();
                pw.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                try {
                    pw.setPassword(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_PASSWORD))));
                    pw.setName(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_NAME))));
                    pw.setDescription(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_DESCRIPTION))));
                    pw.setCategory(Integer.parseInt(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY)))));
                    pw.setUrl(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_URL))));
                    pw.setCreationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CREATED_AT))));
                    if (c.getString(c.getColumnIndex(KEY_MODIFIED_AT)) != null) {
                        pw.setModificationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_MODIFIED_AT))));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(AppSettings.context, "Invalid PIN! \nYou have to change it", Toast.LENGTH_LONG).show();
                    passWordList.clear();
                    break;
                }
                // The add sits after the try, so a row that hits an encoding failure is still
                // returned, only partly filled.
                passWordList.add(pw);
            } while (c.moveToNext());
        }
        c.close();

        return passWordList;
    }


    /**
     * Deleting a password
     */
    public void deletePassword(long id) {
        // Deletes by primary key; an id with no row changes nothing. History rows are not touched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PASSWORD, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deleting category
     */
    public void deleteCategory(Category category, boolean should_delete_all_pw) {
        // When should_delete_all_pw is true, the category's passwords are deleted. Otherwise they
        // are moved to the category named "General" before the category row itself is removed.
        SQLiteDatabase db = this.getWritableDatabase();

        // The passwords are found by the id stored in each password row.
        if (should_delete_all_pw) {
            // get all passwords under this category
            List allPasswords = loadPasswordsByCategory(category.getId());

            // delete all passwords
            Iterator iterator = allPasswords.iterator();
            while (iterator.hasNext()) {
                Password pw = (Password) iterator.next();
                deletePassword(pw.getId());
            }
        }

        // move the remaining passwords of this category to the "General" category
        List allPasswords = loadPasswordsByCategory(category.getId());
        // Falls back to id 1 when no category is named "General". The loop compares names
        // case-insensitively and keeps the last match. Example: with categories 1 "Work" and 4
        // "general", passwords move to 4.
        int defaultCategoryId = 1;
        Iterator iterator1 = loadAllCategories().iterator();
        while (iterator1.hasNext()) {
            Category cat = (Category) iterator1.next();
            defaultCategoryId = cat.getName().toLowerCase().equals("General".toLowerCase()) ? cat.getId() : defaultCategoryId;
        }
        if (!allPasswords.isEmpty()) {
            Iterator iterator2 = allPasswords.iterator();
            while (iterator2.hasNext()) {
                Password pw = (Password) iterator2.next();
                pw.setCategory(defaultCategoryId);
                // updatePassword also stamps each moved password with the current time as its
                // modification date.
                updatePassword(pw);
            }
        }

        // now delete the category
        db.delete(TABLE_CATEGORIES, KEY_ID + " = ?",
                new String[]{String.valueOf(category.getId())});
    }


    /**
     * Updating a category
     */
    public int updateCategory(Category category) {
        // Only the name is rewritten; the return value is the number of rows changed, 0 when the
        // id does not exist.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {
            values.put(KEY_CATEGORY_NAME, StringCipher.encrypt(category.getName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // updating row
        return db.update(TABLE_CATEGORIES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(category.getId())});
    }

    /**
     * Updating a password
     */
    public int updatePassword(Password pw) {

        // Stamps the current time as the modification date and leaves the creation date unchanged.
        // The return value is the number of rows matched by the id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {
            values.put(KEY_PASSWORD, StringCipher.encrypt(pw.getPassword()));
            values.put(KEY_NAME, StringCipher.encrypt(pw.getName()));
            values.put(KEY_DESCRIPTION, StringCipher.encrypt(pw.getDescription()));
            values.put(KEY_CATEGORY, StringCipher.encrypt(Integer.toString(pw.getCategory())));
            values.put(KEY_URL, StringCipher.encrypt(pw.getUrl()));
            values.put(KEY_MODIFIED_AT, StringCipher.encrypt(Long.toString(System.currentTimeMillis())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // updating row
        return db.update(TABLE_PASSWORD, values, KEY_ID + " = ?",
                new String[]{String.valueOf(pw.getId())});
    }

    /**
     * Writes the same columns as saveAll, with each object's own creation and modification dates,
     * and returns 0 regardless of the outcome.
     */
    public int updateAll(List passwords, List categories) {
        // get reference of the PasswordDatabaseHelper database
        SQLiteDatabase db = this.getWritableDatabase();
        Iterator iterator = passwords.iterator();
        while (iterator.hasNext()) {
            Password password = (Password) iterator.next();
            ContentValues values = new ContentValues();
            try {
                values.put(KEY_PASSWORD, StringCipher.encrypt(password.getPassword()));
                values.put(KEY_NAME, StringCipher.encrypt(password.getName()));
                values.put(KEY_DESCRIPTION, StringCipher.encrypt(password.getDescription()));
                values.put(KEY_CATEGORY, StringCipher.encrypt(Integer.toString(password.getCategory())));
                values.put(KEY_URL, StringCipher.encrypt(password.getUrl()));
                values.put(KEY_MODIFIED_AT, StringCipher.encrypt(password.getModificationDate()));
                values.put(KEY_CREATED_AT, StringCipher.encrypt(password.getCreationDate()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            db.update(TABLE_PASSWORD, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(password.getId())});
        }
        Iterator iterator1 = categories.iterator();
        while (iterator1.hasNext()) {
            Category category = (Category) iterator1.next();
            ContentValues values = new ContentValues();
            try {
                values.put(KEY_CATEGORY_NAME, StringCipher.encrypt(category.getName()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            db.update(TABLE_CATEGORIES, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(category.getId())});
        }
        return 0;
    }

    /**
     * Writes the utils row with id 1, inserting it when it does not exist yet, and returns its row
     * id.
     */
    public long setUtil1(String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Setting the id explicitly makes replace target the fixed row: SQLite's REPLACE deletes
        // any row that already has this primary key and inserts the new one.
        values.put(KEY_ID, 1);
        values.put(KEY_UTIL_NAME, value);

        // updating row, or inserting it when it does not exist yet
        return db.replace(TABLE_UTIL, null, values);
    }

    public Category loadCategory(long category_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The numeric id is written straight into the SQL text; only the first matching row is
        // read.
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORIES + " WHERE "
                + KEY_ID + " = " + category_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) c.moveToFirst();

        Category category = new Category();
        try {
            category.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            category.setName(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME))));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            Toast.makeText(AppSettings.context, "Invalid PIN! \nYou have to change it", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A security failure leaves the returned Category with its id set but no name.
        c.close();

        return category;

    }

    /**
     * getting all passwords
     */
    public List loadAllPasswords() {
        // Returns every password, decrypted. A security failure returns an empty list, and an
        // encoding failure still adds the partly filled row because the add is outside the try.
        List pws = new ArrayList();
        String selectQuery = "SELECT  * FROM " + TABLE_PASSWORD;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Password pw = new Password();
                try {
                    pw.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    pw.setPassword(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_PASSWORD))));
                    pw.setName(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_NAME))));
                    pw.setDescription(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_DESCRIPTION))));
                    pw.setCategory(Integer.parseInt(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY)))));
                    pw.setUrl(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_URL))));
                    pw.setCreationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CREATED_AT))));
                    if (c.getString(c.getColumnIndex(KEY_MODIFIED_AT)) != null) {
                        pw.setModificationDate(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_MODIFIED_AT))));
                    }
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(AppSettings.context, "Invalid PIN! \nYou have to change it", Toast.LENGTH_LONG).show();
                    pws.clear();
                    break;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pws.add(pw);

            } while (c.moveToNext());
        }
        c.close();
        return pws;
    }


    /**
     * Creating a history item
     */
    public long insertHistory(Password password) {
        // Only the password text is used from the argument, and it is stored unencrypted; the
        // creation time is stored as a plain number, unlike in the encrypted tables.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD, password.getPassword());
        values.put(KEY_CREATED_AT, System.currentTimeMillis());

        // insert row
        return db.insert(TABLE_HISTORY, null, values);
    }

    /**
     * Updating the second util entry
     */
    public long setUtil2(String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, 2);
        // Same replace-by-id behaviour as setUtil1, on the row with id 2.
        values.put(KEY_UTIL_NAME, value);

        // updating row, or inserting it when it does not exist yet
        return db.replace(TABLE_UTIL, null, values);
    }

    /**
     * getting all categories
     */
    public List loadAllCategories() {
        // Returns every category with its decrypted name. The list is empty if any name fails with
        // a security error; an encoding failure still adds the category without a name.
        List categories = new ArrayList();

        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Category t = new Category();
                t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                try {
                    t.setName(StringCipher.decrypt(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME))));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(AppSettings.context, "Invalid PIN! \nYou have to change it", Toast.LENGTH_LONG).show();
                    categories.clear();
                    break;
                }
                categories.add(t);
            } while (c.moveToNext());
        }
        c.close();
        return categories;
    }


    /**
     * Removes one history entry by primary key; other entries keep their ids.
     */
    public void deleteHistory(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes the utils row with id 3, inserting it when it does not exist yet, and returns its row
     * id.
     */
    public long setUtil3(String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Same replace-by-id behaviour as setUtil1, on the row with id 3.
        values.put(KEY_ID, 3);
        values.put(KEY_UTIL_NAME, value);

        // updating row, or inserting it when it does not exist yet
        return db.replace(TABLE_UTIL, null, values);
    }

    /**
     * Returns the history in reverse cursor order by walking from the last row back to the first.
     * Each entry carries only the id, the plain password and the creation time read as a string of
     * milliseconds.
     */
    public List loadHistory() {
        List<Password> history = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_HISTORY;
        Log.e(LOG, selectQuery);
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, null);
        if (c.moveToLast()) {
            do {
                Password pw = new Password();
                pw.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                pw.setPassword(c.getString(c.getColumnIndex(KEY_PASSWORD)));
                pw.setCreationDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));

                // add Password to list
                history.add(pw);
            } while (c.moveToPrevious());
        }
        c.close();
        return history;
    }

    /**
     * Reads the row written by setUtil1; null when the row with id 1 does not exist.
     */
    public String getUtil1() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is a constant in the SQL, so the three getters differ only in which row they
        // read.
        String selectQuery = "SELECT * FROM " + TABLE_UTIL + " WHERE id = 1";
        Cursor c = db.rawQuery(selectQuery, null);
        String utilName = null;
        if (c != null) {
            if (c.moveToFirst()) {
                utilName = c.getString(c.getColumnIndex(KEY_UTIL_NAME));
            }
            c.close();
        }
        return utilName;
    }

    /**
     * Reads the row written by setUtil2; null when the row with id 2 does not exist.
     */
    public String getUtil2() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_UTIL + " WHERE id = 2";
        Cursor c = db.rawQuery(selectQuery, null);
        String utilName = null;
        if (c != null) {
            if (c.moveToFirst()) {
                utilName = c.getString(c.getColumnIndex(KEY_UTIL_NAME));
            }
            c.close();
        }
        return utilName;
    }

    /**
     * Reads the row written by setUtil3; null when the row with id 3 does not exist.
     */
    public String getUtil3() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_UTIL + " WHERE id = 3";
        Cursor c = db.rawQuery(selectQuery, null);
        String utilName = null;
        if (c != null) {
            if (c.moveToFirst()) {
                utilName = c.getString(c.getColumnIndex(KEY_UTIL_NAME));
            }
            c.close();
        }
        return utilName;
    }

    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row of the history table.
        db.delete(TABLE_HISTORY, null, null);
    }

    public long countHistory() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_HISTORY;
        // COUNT(*) yields one value, which simpleQueryForLong returns without opening a cursor.
        SQLiteStatement statement = db.compileStatement(selectQuery);
        return statement.simpleQueryForLong();
    }

    public int countPasswords() {
        // Counts by loading every password row into a cursor and reading its size, without
        // decrypting anything.
        String countQuery = "SELECT  * FROM " + TABLE_PASSWORD;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public long countUtils() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Since the methods here write only ids 1 to 3, the count ranges from 0 to 3.
        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_UTIL;
        SQLiteStatement statement = db.compileStatement(selectQuery);
        return statement.simpleQueryForLong();
    }

    /**
     * Inserting the first util entry (the salt)
     */
    public long insertUtil1(String value) {
        return insertUtil(1, value);
    }

    /**
     * Inserting the second util entry (the encrypted check value)
     */
    public long insertUtil2(String value) {
        return insertUtil(2, value);
    }

    /**
     * Inserting the third util entry (the iteration count)
     */
    public long insertUtil3(String value) {
        return insertUtil(3, value);
    }

    /**
     * A plain insert: when a row with this id already exists, db.insert returns -1 and leaves the
     * row unchanged, whereas the setUtil methods overwrite it.
     */
    private long insertUtil(int id, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_UTIL_NAME, value);

        // insert row
        return db.insert(TABLE_UTIL, null, values);
    }

    /**
     * Upgrades rows of the old DES scheme: every stored column of passwords and categories is
     * decrypted with the PIN and encrypted again under AppSettings.secretKey. A column that does
     * not decrypt (or is empty) is written back as null.
     */
    public void reencryptAll(String pin) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] passwordColumns = {KEY_PASSWORD, KEY_NAME, KEY_DESCRIPTION, KEY_URL, KEY_CATEGORY,
                KEY_CREATED_AT, KEY_MODIFIED_AT};
        String[] categoryColumns = {KEY_CATEGORY_NAME, KEY_CREATED_AT, KEY_MODIFIED_AT};
        reencryptTable(db, TABLE_PASSWORD, passwordColumns, pin);
        reencryptTable(db, TABLE_CATEGORIES, categoryColumns, pin);
    }

    /**
     * For each row, every listed column is decrypted with decryptDes under the PIN, encrypted
     * again with StringCipher.encrypt, and written back by id while the cursor walks the table. If
     * a cipher call throws, the column loop stops and the update writes only the columns finished
     * before it.
     */
    private void reencryptTable(SQLiteDatabase db, String table, String[] columns, String pin) {
        Cursor c = db.rawQuery("SELECT * FROM " + table, null);
        if (c.moveToFirst()) {
            do {
                ContentValues values = new ContentValues();
                try {
                    for (String column : columns) {
                        values.put(column, StringCipher.encrypt(
                                StringCipher.decryptDes(pin, c.getString(c.getColumnIndex(column)))));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                db.update(table, values, KEY_ID + " = ?",
                        new String[]{String.valueOf(c.getInt(c.getColumnIndex(KEY_ID)))});
            } while (c.moveToNext());
        }
        c.close();
    }
}
