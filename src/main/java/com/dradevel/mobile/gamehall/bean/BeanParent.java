package com.dradevel.mobile.gamehall.bean;

/**
 * 所有网络返回实体的父类：status 为 0 表示成功，失败时 message 说明原因。
 */
public class BeanParent {

	/** -1 until the server says otherwise, so a bare bean counts as a failure. */
	protected int status = -1;

	/**
	 * Filled by the server, mainly when status is non-zero.
	 */
	protected String message;

	/** 数据总条数 */
	private int datatotal;

	private int totalPage;

	/** 请求标识：发出请求的 URL 的 hashCode */
	private int request_id;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getDatatotal() {
		return datatotal;
	}

	public void setDatatotal(int datatotal) {
		this.datatotal = datatotal;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getRequest_id() {
		return request_id;
	}

	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}

	/**
	 * Only exactly 0 is success. Every other value, negative or positive, is a failure.
	 */
	public boolean isSucess() {
		return getStatus() == 0;
	}
}
