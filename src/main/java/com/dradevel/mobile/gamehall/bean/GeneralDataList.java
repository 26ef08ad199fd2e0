/*
 * Groups result wrappers for server responses. Each nested class extends BeanParent, which
 * supplies message and status, and adds either a list or a single record of GeneralItemBean or a
 * related type. GamesData tightens the success test to require a non-empty list, and HotGames and
 * GiftBeanList print their contents in toString.
 */
package com.dradevel.mobile.gamehall.bean;

import java.util.List;

public class GeneralDataList {

	/**
	 * <p>
	 * 功能描述:首页游戏的结果类<br>
	 * 
	 */
	public static class HotGames extends BeanParent {
		private List<GeneralItemBean> result;

		public List<GeneralItemBean> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean> result) {
			this.result = result;
		}

		@Override
		public String toString() {
			// Reads message and status straight from the fields inherited from BeanParent.
			return "HotGames [result=" + result + ", errormsg=" + message + ", status=" + status + "]";
		}

	}

	/**
	 * Wraps one app-update record in data rather than a list.
	 */
	public static class UpdataList extends BeanParent {

		private GeneralItemBean.AppUpdateBean data;

		public GeneralItemBean.AppUpdateBean getData() {
			return data;
		}

		public void setData(GeneralItemBean.AppUpdateBean data) {
			this.data = data;
		}

	}

	/**
	 * 游戏更新或后续游戏
	 * 
	 *
	 */
	public static class GamesData extends BeanParent {
		private List<GeneralItemBean> result;

		public List<GeneralItemBean> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean> result) {
			this.result = result;
		}

		@Override
		public boolean isSucess() {
			// Success needs the parent's check and at least one game, so a successful status with
			// a null or empty list still counts as failure.
			return super.isSucess() && result != null && result.size() > 0;
		}

	}

	/**
	 * 搜索游戏的提示
	 * 
	 *
	 */
	public static class GamesListSearchHint extends BeanParent {
		private List<GeneralItemBean.GameHint> result;

		public List<GeneralItemBean.GameHint> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean.GameHint> result) {
			this.result = result;
		}

	}

	/**
	 * <p>
	 * 功能描述:资讯列表实体<br>
	 * 
	 */
	public static class NewsList extends BeanParent {
		private List<GeneralItemBean> result;

		public List<GeneralItemBean> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean> result) {
			this.result = result;
		}
	}

	public static class CommentList extends BeanParent {
		/**
		 * Comment entries use CommentBean rather than GeneralItemBean, unlike the other list
		 * wrappers here.
		 */
		private List<CommentBean> data;

		public List<CommentBean> getData() {
			return data;
		}

		public void setData(List<CommentBean> data) {
			this.data = data;

		}

	}

	public static class GiftBeanList extends BeanParent {
		/**
		 * Holds both a list and a single gift record, and each is set separately, so either may be
		 * null.
		 */
		private List<GeneralItemBean> result;

		private GeneralItemBean data;

		public List<GeneralItemBean> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean> result) {
			this.result = result;
		}

		public GeneralItemBean getData() {
			return data;
		}

		public void setData(GeneralItemBean data) {
			this.data = data;
		}

		@Override
		public String toString() {
			// Only the list is printed, under the GiftInfoBean label; the single data record is
			// left out.
			return "GiftInfoBean [info=" + result + "]";
		}
	}

	/**
	 * 淘号结果
	 */
	public static class TaohaoInfoBean extends BeanParent {
		private List<GeneralItemBean.TaohaoBean> result;

		public List<GeneralItemBean.TaohaoBean> getResult() {
			return result;
		}

		public void setResult(List<GeneralItemBean.TaohaoBean> result) {
			this.result = result;
		}
	}
}
