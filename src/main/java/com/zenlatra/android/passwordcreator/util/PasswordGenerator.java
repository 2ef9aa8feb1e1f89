package com.zenlatra.android.passwordcreator.util;

import com.zenlatra.android.passwordcreator.model.Filter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates passwords and rates them.
 * <p>
 * generatePassword draws {@code length} items at random (SecureRandom), each draw from all the
 * non-empty items of all the given lists together. An item may be drawn again unless its list
 * limits it: with the list's "repeats" box on, one item appears at most {@code count} times in
 * the whole password; with its "adjacents" box on, at most {@code count} times in a row. When the
 * limits leave no item to draw, the password ends with the items drawn so far.
 * <p>
 * passwordStrength is 0 for an empty text, else 4 points per character plus 10 points for each
 * kind of character used beyond the first (digits, lowercase, uppercase, others), at most 100.
 */
public class PasswordGenerator {

    public static String generatePassword(List<Filter> filters, int length) {
        SecureRandom random = new SecureRandom();
        List<String> drawn = new ArrayList<>();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < length; i++) {
            List<String> candidates = new ArrayList<>();
            for (Filter filter : filters) {
                for (String item : filter.getItems()) {
                    if (item.length() > 0 && isAllowed(filter, item, drawn)) {
                        candidates.add(item);
                    }
                }
            }
            if (candidates.isEmpty()) {
                break;
            }
            String item = candidates.get(random.nextInt(candidates.size()));
            drawn.add(item);
            password.append(item);
        }
        return password.toString();
    }

    // Whether the list's repeats / adjacents limit lets the item be drawn once more
    private static boolean isAllowed(Filter filter, String item, List<String> drawn) {
        if (filter.isRepeats()) {
            int times = 0;
            for (String previous : drawn) {
                if (previous.equals(item)) {
                    times++;
                }
            }
            if (times >= filter.getCount()) {
                return false;
            }
        }
        if (filter.isAdjacents()) {
            int inRow = 0;
            for (int i = drawn.size() - 1; i >= 0 && drawn.get(i).equals(item); i--) {
                inRow++;
            }
            if (inRow >= filter.getCount()) {
                return false;
            }
        }
        return true;
    }

    public static int passwordStrength(String password) {
        if (password == null || password.length() == 0) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return Math.min(100, password.length() * 4 + (kinds - 1) * 10);
    }
}
