/*
 * Declares an empty package-private class with no members.
 */
package com.obvivik.mobile.safe.helper;

class EmptyStubB {
}
