/*
 * Orders passwords by name using String.compareTo, which compares UTF-16 code units, so the order
 * is case-sensitive: "Zeta" sorts before "apple". A null name throws NullPointerException.
 */
package com.zenlatra.android.passwordcreator;

import com.zenlatra.android.passwordcreator.model.Password;

import java.util.Comparator;

class NameAscComparator implements Comparator {
    final PasswordManagerFragment manager;

    NameAscComparator(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    public int compareNames(Password o1, Password o2) {
        return o1.getName().compareTo(o2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((Password) o1, (Password) o2);
    }
}
