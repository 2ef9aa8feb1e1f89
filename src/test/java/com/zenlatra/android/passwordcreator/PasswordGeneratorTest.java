/*
 * A plain JUnit test, with no Android runner, checks PasswordGenerator.generatePassword against
 * the counts each filter sets. A Filter takes its items, a repeats flag, an adjacents flag and a
 * count. The output is random, so it is checked over fifty draws.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatra.android.passwordcreator.model.Filter;
import com.zenlatra.android.passwordcreator.util.PasswordGenerator;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The count rules of the generator's repeats and adjacents boxes, where they live. */
public class PasswordGeneratorTest {

    private static int times(String password, char item) {
        // Counts an item by removing it. For "abca" and 'a', the length 4 minus the length of
        // "bc", which is 2, gives 2.
        return password.length() - password.replace("" + item, "").length();
    }

    @Test
    public void repeatsLimitAnItemInThePasswordAndAdjacentsInARow() {
        // With a and b capped at two each, a 12-character password needs x, whose filter sets
        // neither flag, to fill at least eight places.
        List<Filter> repeats = Arrays.asList(
                new Filter(Arrays.asList("a", "b"), true, false, 2),
                new Filter(Arrays.asList("x"), false, false, 2));
        // Adjacents caps runs: a count of 1 bans "aa" and "bb", and a count of 2 bans "ccc".
        List<Filter> adjacents = Arrays.asList(
                new Filter(Arrays.asList("a", "b"), false, true, 1),
                new Filter(Arrays.asList("c"), false, true, 2));
        for (int i = 0; i < 50; i++) {
            String password = PasswordGenerator.generatePassword(repeats, 12);
            assertEquals(12, password.length());
            assertTrue(password, times(password, 'a') <= 2 && times(password, 'b') <= 2);

            password = PasswordGenerator.generatePassword(adjacents, 30);
            assertEquals(30, password.length());
            assertFalse(password, password.contains("aa") || password.contains("bb") || password.contains("ccc"));
        }
        // when the limits leave nothing to draw, the password ends there
        String password = PasswordGenerator.generatePassword(
                Arrays.asList(new Filter(Arrays.asList("a", "b", "c"), true, false, 1)), 8);
        // Each of a, b and c may appear only once, so the draw stops after three characters and
        // the request for 8 gives 3.
        assertEquals(3, password.length());
    }
}
