/*
 * Declares an empty public final class with no fields or methods.
 */
package com.obvivik.mobile.safe;

public final class ReservedHolder {
}
