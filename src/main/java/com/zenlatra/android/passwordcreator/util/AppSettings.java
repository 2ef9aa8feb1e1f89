package com.zenlatra.android.passwordcreator.util;

import android.content.Context;

import com.zenlatra.android.passwordcreator.crypto.SecretKeyPair;

/**
 * State shared by the whole app while it runs.
 */
public class AppSettings {

    // application context, set by PasswordCreatorActivity
    public static Context context;

    // keys derived from the passphrase at login, used by StringCipher.encrypt / decrypt
    public static SecretKeyPair secretKey;

    // the full version has been bought; set by billing
    public static boolean isPremium = false;

    // in-app billing setup has finished
    public static boolean setupCompleted = false;

    // default items of the generator lists; the lists are stored joined by single spaces, so no
    // item holds a space
    public static String[] defaultDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public static String[] defaultLowercase = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    public static String[] defaultUppercase = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static String[] defaultSpecialCharacters = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-",
            "_", "=", "+", "[", "]", "{", "}", ";", ":", ",", ".", "?", "/"};

    public static String[] defaultMy = {"my", "strings"};
}
