/*
 * Stand-in for Google Play's in-app review library: a granted review flow.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
