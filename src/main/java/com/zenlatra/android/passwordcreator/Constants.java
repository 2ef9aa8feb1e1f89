/*
 * Declares a final public class named Constants that has no members.
 */
package com.zenlatra.android.passwordcreator;

public final class Constants {
}
