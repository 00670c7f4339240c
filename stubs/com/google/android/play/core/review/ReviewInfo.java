// Stand-in for Play Core's review info, the token of one review flow (see ReviewManagerFactory.java).
package com.google.android.play.core.review;

public class ReviewInfo {
}
