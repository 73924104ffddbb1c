/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnevia.filmrisf;

public class DataBindingInfo {
}
