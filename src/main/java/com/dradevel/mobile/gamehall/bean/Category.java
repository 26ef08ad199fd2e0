/*
 * Groups catalog entries. CatalogBean's id, thumbnail and title are set once through the
 * constructor and have no setters, so each entry is read-only.
 */
package com.dradevel.mobile.gamehall.bean;

/** 分类页的固定分类 */
public class Category {

	public static class CatalogBean {
		private int id;
		private String thumb;
		private String title;

		public CatalogBean(int id, String thumb, String title) {
			this.id = id;
			this.thumb = thumb;
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public String getThumb() {
			return thumb;
		}

		public String getTitle() {
			return title;
		}
	}
}
