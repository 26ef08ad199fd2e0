/*
 * Tracks one download: the game bean and channel string that identify it, plus byte counters, a kb
 * value and a loop flag. Progress is loadSize divided by totalSize, and two items are equal when
 * their game ids and channels match.
 */
package com.dradevel.mobile.gamehall.bean;

/**
 * <p>下载对象
 * 
 */
public class DownloadItem {

	private GeneralItemBean game;
	private String channel;

	public DownloadItem()
	{
		loadSize = 0;
		// totalSize starts at 1, so getPercentage returns 0.0 rather than NaN (0/0) before the
		// real size is set.
		totalSize = 1;
		tmpSize = 0;
		kb = 0;
	}

	/**
	 * game_id和channelFlag相同，认为是同一个下载项
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DownloadItem) {
			DownloadItem item = (DownloadItem) o;
			// Both items need a non-null game or getGameid() throws; channels match when both are
			// null or when equals() holds, so "360" and null differ.
			if (item.getGame().getGameid() == this.getGame().getGameid()
					&& (item.getChannel() == null ? this.getChannel() == null : item.getChannel().equals(this.getChannel()))) {
				return true;
			}
		}
		return false;
	}

	private long loadSize;
	private long totalSize;

	private long tmpSize;

	public long getTmpSize() {
		return tmpSize;
	}

	public void setTmpSize(long tmpSize) {
		this.tmpSize = tmpSize;
	}

	private boolean isLoop;

	public boolean isLoop()
	{
		return isLoop;
	}

	private int kb;

	public int getKb() {
		return kb;
	}

	public void setKb(int kb) {
		this.kb = kb;
	}

	public void setLoop(boolean isLoop)
	{
		this.isLoop = isLoop;
	}

	public long getLoadSize() {
		return loadSize;
	}

	public void setLoadSize(long loadSize) {
		this.loadSize = loadSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public float getPercentage()
	{
		// The 1.0f factor forces float division: 512 loaded of 2048 gives 0.25 instead of integer
		// 0.
		return loadSize * 1.0f / totalSize;
	}

	public GeneralItemBean getGame() {
		return game;
	}

	public void setGame(GeneralItemBean game) {
		this.game = game;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
