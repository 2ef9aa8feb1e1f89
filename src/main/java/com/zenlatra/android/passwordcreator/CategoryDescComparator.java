/*
 * Orders passwords by category name, Z to A. It uses the same lookup as the ascending comparator,
 * matching each password's category id against the supplied list. Because the keys are compared in
 * reverse, a password with no matching category (empty key) ends up after every named one.
 */
package com.zenlatra.android.passwordcreator;

import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;

import java.util.Comparator;
import java.util.List;

class CategoryDescComparator implements Comparator {
    final PasswordManagerFragment manager;
    final List categories;

    CategoryDescComparator(PasswordManagerFragment manager, List categories) {
        this.manager = manager;
        this.categories = categories;
    }

    public int compareCategoriesReversed(Password o1, Password o2) {
        String k1 = "";
        String k2 = "";
        for (int x = 0; x < categories.size(); x++) {
            if ((o1).getCategory() == ((Category)categories.get(x)).getId()) {
                k1 = ((Category)categories.get(x)).getName();
            }
            if ((o2).getCategory() == ((Category)categories.get(x)).getId()) {
                k2 = ((Category)categories.get(x)).getName();
            }
        }
        // Swapping k1 and k2 reverses the order. With keys "Bank" and "Work",
        // "Work".compareTo("Bank") is positive, so the Work password is placed first.
        return k2.compareTo(k1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCategoriesReversed((Password) o1, (Password) o2);
    }
}
