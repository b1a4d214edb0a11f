/*
 * Declares a public class that has no fields or methods.
 */
package com.lannero.music.ui.adapter;

public class MVCommentAdapter {
}
