/*
 * Empty class with no members.
 */
package com.dradevel.mobile.gamehall.news;

public class NewsCommentActivity {
}
