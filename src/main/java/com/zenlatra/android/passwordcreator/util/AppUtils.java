package com.zenlatra.android.passwordcreator.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Clipboard, keyboard, store page and database file helpers. Backups are copies of the database
 * file in $external_storage$/PasswordCreator/, temporary copies for sharing in its temp/ folder.
 */
public class AppUtils {

    private static final String DATABASE_NAME = "PasswordCreator";

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("password", text));
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows the soft keyboard. Callers may be on a background thread, so the work is posted to
     * the main thread.
     */
    public static void showKeyboard() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) AppSettings.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app takes it.
     */
    public static void rateApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    private static File backupDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "PasswordCreator");
    }

    private static File tempDirectory() {
        return new File(backupDirectory(), "temp");
    }

    private static String timeStampedName() {
        return DATABASE_NAME + "-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    private static void copyFile(File source, File destination) throws IOException {
        FileChannel src = new FileInputStream(source).getChannel();
        try {
            FileChannel dst = new FileOutputStream(destination).getChannel();
            try {
                dst.transferFrom(src, 0, src.size());
            } finally {
                dst.close();
            }
        } finally {
            src.close();
        }
    }

    /**
     * Removes the temporary copies made by shareDatabase.
     */
    public static void deleteTempFiles() {
        File[] files = tempDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Copies the database to PasswordCreator/PasswordCreator-yyyyMMdd_HHmmss and returns the
     * path of the copy, or null when it fails.
     */
    public static String backupDatabase(Context context) {
        File directory = backupDirectory();
        directory.mkdirs();
        File backup = new File(directory, timeStampedName());
        try {
            copyFile(context.getDatabasePath(DATABASE_NAME), backup);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return backup.getAbsolutePath();
    }

    /**
     * Names of the files in PasswordCreator/, sorted by name.
     */
    public static List<String> listBackups() {
        List<String> names = new ArrayList<>();
        File[] files = backupDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Replaces the database with the backup of this name in PasswordCreator/; false when it fails.
     */
    public static boolean restoreBackup(Context context, String fileName) {
        return restoreFrom(context, new File(backupDirectory(), fileName));
    }

    /**
     * Replaces the database with the file at this (URI-encoded) path; false when it fails.
     */
    public static boolean restoreDatabase(Context context, String path) {
        return restoreFrom(context, new File(Uri.decode(path)));
    }

    private static boolean restoreFrom(Context context, File source) {
        try {
            copyFile(source, context.getDatabasePath(DATABASE_NAME));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Offers a temporary copy of the database through a share chooser (request code 100), or
     * makes a backup when no app can receive it.
     */
    public static void shareDatabase(Activity activity) {
        File directory = tempDirectory();
        directory.mkdirs();
        File copy = new File(directory, timeStampedName());
        try {
            copyFile(activity.getDatabasePath(DATABASE_NAME), copy);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copy));
        intent.setType("*/*");

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getResources().getString(R.string.save_database)), 100);
        } else {
            String backupFile = backupDatabase(activity);
            if (backupFile != null) {
                Toast.makeText(activity, activity.getString(R.string.database_exported) + "\n(" + backupFile + ")",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
