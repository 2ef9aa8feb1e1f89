/*
 * Reverses the name order by swapping the operands of String.compareTo. With "apple" and "Zeta",
 * "apple" comes first. Comparison stays case-sensitive, and a null name throws
 * NullPointerException.
 */
package com.zenlatra.android.passwordcreator;

import com.zenlatra.android.passwordcreator.model.Password;

import java.util.Comparator;

class NameDescComparator implements Comparator {
    final PasswordManagerFragment manager;

    NameDescComparator(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    public int compareNamesReversed(Password o1, Password o2) {
        return o2.getName().compareTo(o1.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNamesReversed((Password) o1, (Password) o2);
    }
}
