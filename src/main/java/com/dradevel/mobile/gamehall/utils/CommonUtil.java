/*
 * Static helpers for a game catalogue. They convert byte counts to megabytes, show storage space
 * in two TextViews, and resolve per-channel download data held in a GeneralItemBean. They also
 * build numeric keys from a game id and a channel tag, and format and parse dates.
 * setInitialGameInfo has to run first: it fills the item's per-channel slots, records the
 * comma-joined tag list, and picks a default channel and download. The channel getters then map a
 * tag such as "360 V" back to that slot's package, URL, size or version, while "MM V" and a null
 * channel fall back to the item's own default fields. convertMyGames combines these getters to
 * build MyGameBean entries.
 */
package com.dradevel.mobile.gamehall.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.DownloadInfoBean;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.mine.MyGameBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

	/**
	 * Parses the size string of the first download entry as a float and divides it by 1024*1024,
	 * rounding half-up to two decimals; for example, "5242880" gives 5.00. It needs a non-empty
	 * download list, and Float.valueOf throws NumberFormatException on a non-numeric size.
	 */
	public static BigDecimal DecimalMethod(GeneralItemBean item) {
		BigDecimal b = null;
		if (!item.equals("")) {
			float f1 = Float.valueOf(item.getDownload().get(0).getSize())
					.floatValue();
			// 先将f1转化为MB，然后保留到小数点后2位
			b = new BigDecimal(f1 / (1024 * 1024)).setScale(2,
					BigDecimal.ROUND_HALF_UP);
		}
		return b;
	}

	/**
	 * Same byte-to-MB conversion for an int count; for example, 1572864 becomes 1.50. The int
	 * passes through a float, and BigDecimal takes that float's exact binary value before setScale
	 * rounds it.
	 */
	public static BigDecimal bytesToMb(int number) {
		BigDecimal b = null;
		if (String.valueOf(number) != null) {
			float f1 = Float.valueOf(number).floatValue();
			// 先将f1转化为MB，然后保留到小数点后2位
			b = new BigDecimal(f1 / (1024 * 1024)).setScale(2,
					BigDecimal.ROUND_HALF_UP);
		}
		return b;
	}

	/**
	 * The DeviceUtils readings are formatted as megabytes: a value strictly above 1024 is divided
	 * by 1024 and shown with two decimals plus "GB", so 2048 shows "2.00GB" but 1024 shows
	 * "1024MB". The internal-only branch writes bare sizes, while the combined branch prefixes
	 * them with "已用" and "空闲".
	 */
	public static void sdcrad_space(TextView usespace, TextView freespace) {
		String space1 = "";
		String space2 = "";
		long TotalSize = 0;
		long AccessSize = 0;
		long TotalSize_in = DeviceUtils.readSystem(1);
		long AccessSize_in = DeviceUtils.readSystem(0);
		// 获取sd卡容量大小
		long Totalsize_sd = DeviceUtils.readSDCard(1);
		long AccessSize_sd = DeviceUtils.readSDCard(0);
		// 获取不到sd卡容量时只统计内部存储
		if (Totalsize_sd == -1 || AccessSize_sd == -1) {
			TotalSize = TotalSize_in;
			AccessSize = AccessSize_in;

			// Used space is total minus available space.
			long Size_use = TotalSize - AccessSize;

			if (TotalSize > 1024) {
				space1 = String.format("%.2f", TotalSize * 1.0f / 1024)
						+ "GB";
			} else {
				space1 = TotalSize + "MB";
			}
			if (Size_use > 1024) {
				space2 = String.format("%.2f", Size_use * 1.0f / 1024)
						+ "GB";
			} else {
				space2 = Size_use + "MB";
			}
			if (AccessSize > 1024) {
				freespace.setText(String.format("%.2f", AccessSize * 1.0f / 1024)
						+ "GB");
			} else {
				freespace.setText(AccessSize + "MB");
			}

			usespace.setText(space2);
		} else {

			// Worked example: internal 16000 total and 4000 free, SD 8000 total and 2000 free,
			// give a total of 24000 and free space of 6000.
			TotalSize = TotalSize_in + Totalsize_sd;
			AccessSize = AccessSize_in + AccessSize_sd;

			// This equals TotalSize - AccessSize; with the numbers above, used is 18000, shown as
			// "17.58GB", and free 6000 is shown as "5.86GB".
			long Size_use = TotalSize - AccessSize_in - AccessSize_sd;

			if (Size_use > 1024) {
				space1 = String.format("%.2f", Size_use * 1.0f / 1024) + "GB";
			} else {
				space1 = Size_use + "MB";
			}
			if (AccessSize > 1024) {
				space2 = String.format("%.2f", AccessSize * 1.0f / 1024) + "GB";
			} else {
				space2 = AccessSize + "MB";
			}

			usespace.setText("已用" + space1);
			freespace.setText("空闲" + space2);
		}
	}

	// 设置默认下载信息
	public static void setDefaultDownload(GeneralItemBean item) {
		// Copies the first download entry whose package equals the item's apkname into the default
		// fields. The channel is stored as the entry's raw name, not as a tag such as "360 V". A
		// null apkname or no match leaves the item unchanged.
		int size = item.getDownload().size();

		String apkname = item.getApkname();
		for (int i = 0; i < size; i++) {
			DownloadInfoBean downinfoBean = item.getDownload().get(i);
			if (apkname != null && apkname.equals(downinfoBean.getApkpackage())) {

				item.setApkname(apkname);
				item.setDefaultChannel(downinfoBean.getName());
				item.setSize(downinfoBean.getSize());
				item.setDefaultUrl(downinfoBean.getUrl());
				item.setDefaultVersion(downinfoBean.getVersions());
				break;
			}
		}
	}

	/**
	 * 检查游戏的健康状况
	 * 
	 * @param GeneralItemBean
	 *            item
	 * @return boolean ishealthy
	 * 
	 * */
	public static boolean checkpkgHealth(GeneralItemBean item) {
		// Returns false when there are no download entries; otherwise it starts true. Each entry's
		// name prefix selects a check on the item's per-channel slot, so the slots must already be
		// filled by setInitialGameInfo. A flag set to true marks the entry as failing. Mark "1"
		// fails on any of the 360, 百度, 安趣 or 官方 flags, mark "2" fails only on the MM flag, and any
		// other mark never fails.
		boolean ishealthy = false;
		int size = item.getDownload().size();
		if (size == 0) {
			return ishealthy;
		}
		ishealthy = true;
		String type = item.getMark();
		for (int i = 0; i < size; i++) {
			DownloadInfoBean downInfo = item.getDownload().get(i);

			// 360渠道游戏健康监测
			boolean ishealth360 = false;
			String channelname = downInfo.getName();
			if (channelname.startsWith("360")) {
				// Reduces to: the slot URL is null, or its package is null or empty.
				if ((item.getDownInfo360().getUrl() == null)
						|| (item.getDownInfo360().getUrl() != null && (item
								.getDownInfo360().getApkpackage() == null || item
								.getDownInfo360().getApkpackage().equals("")))) {
					ishealth360 = true;
				}
			}

			// 百度渠道游戏健康检测
			boolean ishealth91 = false;
			if (channelname.startsWith("百度")) {
				if ((item.getDownInfoBaidu().getUrl() == null)
						|| (item.getDownInfoBaidu().getUrl() != null && (item
								.getDownInfoBaidu().getApkpackage() == null || item
								.getDownInfoBaidu().getApkpackage().equals("")))) {
					ishealth91 = true;
				}
			}

			// 安趣渠道游戏健康检测
			boolean ishealthAnqu = false;

			if (channelname.startsWith("安趣")) {
				if ((item.getDownInfoAnqu().getUrl() == null)
						|| (item.getDownInfoAnqu().getUrl() != null && (item
								.getDownInfoAnqu().getApkpackage() == null || item
								.getDownInfoAnqu().getApkpackage().equals("")))) {
					ishealthAnqu = true;
				}
			}
			boolean ishealthmenu = false;
			// 官方渠道游戏监测
			if (channelname.startsWith("官方")) {
				// The official channel is judged only on its URL, not on its package.
				if ((item.getDownInfoFormal().getUrl() == null)) {
					ishealthmenu = true;
				}
			}

			
			boolean ishealthMMgame = false;
			if (channelname.startsWith("MM")) {
				// MM has no slot of its own, so the item's default URL and apkname are checked
				// instead.
				if (item.getDefaultUrl() == null
						|| item.getDefaultUrl() != null
						&& (item.getApkname() == null || item.getApkname()
								.equals(""))) {
					ishealthMMgame = true;
				}
			}
			
			if (type.equals("1")) {
				if (ishealth360 || ishealth91 || ishealthAnqu || ishealthmenu) {
					ishealthy = false;
					break;
				}
			}
			
			if (type.equals("2")) {
				if (ishealthMMgame) {
					AnquLog.Log_V(CommonUtil.class,
							item.getTypename() + "游戏不健康");
					ishealthy = false;
					break;
				}
			}
		}

		return ishealthy;
	}

	/**
	 * 
	 * @param item
	 * 
	 *            初始化渠道信息列表
	 * 
	 * 
	 * */
	public static void setInitialGameInfo(GeneralItemBean item) {
		// Channels are matched by name prefix. A later entry with the same prefix overwrites the
		// slot and appends its tag again, and a name with no known prefix adds nothing. For
		// example, "360…" then "百度…" gives "360 V,Baidu V,". A null item or download list, or an
		// empty list, returns before anything is set.
		StringBuilder sb = new StringBuilder();
		if (null == item || null == item.getDownload()) {
			return;
		}
		int size = item.getDownload().size();
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			DownloadInfoBean downInfo = item.getDownload().get(i);
			String channelname = downInfo.getName();
			if (channelname.startsWith("360")) {
				item.setDownInfo360(downInfo);
				// Each tag is followed by a comma so setDefaultinfo can split on ",".
				sb.append("360 V").append(",");

			} else if (channelname.startsWith("百度")) {
				item.setDownInfoBaidu(downInfo);
				sb.append("Baidu V").append(",");

			} else if (channelname.startsWith("安趣")) {
				item.setDownInfoAnqu(downInfo);
				sb.append("Anqu V").append(",");

			} else if (channelname.startsWith("官方")) {
				item.setDownInfoFormal(downInfo);
				sb.append("官方 V").append(",");

			} else if (channelname.startsWith("MM")) {
				// MM gets a tag but no slot; its data is reached through the item's default
				// fields.
				sb.append("MM V").append(",");
			}
		}

		item.setChannelCompound(sb.toString());

		// Reuses the size read above, so the download list must not change between the two loops.
		setDefaultinfo(item, size);
	}

	/**
	 * 
	 * @param item
	 * @param size
	 * 
	 *            设置游戏的默认下载信息
	 * 
	 */
	private static void setDefaultinfo(GeneralItemBean item, int size) {
		// Takes the first entry whose order is "1" and copies its package, size, URL and version,
		// whatever its channel. The mark only decides whether a default channel tag is also set:
		// mark "1" maps the 360, 百度, 安趣 and 官方 prefixes, and mark "2" maps only MM.
		String type = item.getMark();
		for (int i = 0; i < size; i++) {
			DownloadInfoBean downInfo = item.getDownload().get(i);
			if (downInfo.getOrder() == null || downInfo.getOrder().equals("")) {
				continue;
			}
			if (downInfo.getOrder().equalsIgnoreCase("1")) {
				if (TextUtils.isEmpty(type)) {
					// An empty mark returns here, so the fallback below is skipped and no default
					// is copied.
					return;
				}
				String channelname = downInfo.getName();

				if (type.equals("1")) {
					if (channelname.startsWith("360")) {
						item.setDefaultChannel("360 V");

					} else if (channelname.startsWith("百度")) {
						item.setDefaultChannel("Baidu V");

					} else if (channelname.startsWith("安趣")) {
						item.setDefaultChannel("Anqu V");

					} else if (channelname.startsWith("官方")) {

						item.setDefaultChannel("官方 V");

					}
				} else if (type.equals("2")) {
					if (channelname.startsWith("MM")) {
						item.setDefaultChannel("MM V");

					}
				}
				// 设置默认版本信息
				item.setApkname(downInfo.getApkpackage());

				item.setSize(downInfo.getSize());
				item.setDefaultUrl(downInfo.getUrl());
				item.setDefaultVersion(downInfo.getVersions());
				break;
			}

		}
		// Falls back to the first recorded tag. split drops trailing empty strings, so "360
		// V,Baidu V," yields "360 V".
		if (item.getDefaultChannel() == null) {

			item.setDefaultChannel(item.getChannelCompound().split(",")[0]);

		}
	}

	/**
	 * Finds the first entry whose package equals apkname and maps its name prefix to a tag; it
	 * returns "" when nothing matches. A null apkname throws NullPointerException at equals.
	 */
	public static String getChannelFromApk(GeneralItemBean item, String apkname) {
		String channel = "";
		int size = item.getDownload().size();
		for (int i = 0; i < size; i++) {
			DownloadInfoBean downInfo = item.getDownload().get(i);
			if (apkname.equals(downInfo.getApkpackage())) {
				if (downInfo.getName().startsWith("360")) {
					channel = "360 V";

				} else if (downInfo.getName().startsWith("百度")) {

					channel = "Baidu V";
				} else if (downInfo.getName().startsWith("安趣")) {

					channel = "Anqu V";
				} else if (downInfo.getName().startsWith("MM")) {

					channel = "MM V";
				} else if (downInfo.getName().startsWith("官方")) {

					channel = "官方 V";
				}
				break;
			}
		}

		AnquLog.Log_V(CommonUtil.class.getName(), "【CommonUtil】apk包的渠道=="
				+ channel);
		return channel;
	}

	/**
	 * 
	 * 根据渠道返回对应的apk包名；
	 * 
	 * 
	 * */
	public static String getApkFromChannel(GeneralItemBean item, String channel) {
		// A null channel gives the item's apkname. A known tag with a non-null slot gives that
		// slot's package, and "MM V" gives the item's apkname. An unknown tag or an empty slot
		// gives "".
		String apkname = "";
		if (channel == null) {
			apkname = item.getApkname();
			return apkname;
		}
		if (channel.equals("360 V") && item.getDownInfo360() != null) {
			apkname = item.getDownInfo360().getApkpackage();
		} else if (channel.equals("Baidu V") && item.getDownInfoBaidu() != null) {
			apkname = item.getDownInfoBaidu().getApkpackage();
		} else if (channel.equals("Anqu V") && item.getDownInfoAnqu() != null) {
			apkname = item.getDownInfoAnqu().getApkpackage();
		} else if (channel.equals("官方 V") && item.getDownInfoFormal() != null) {
			apkname = item.getDownInfoFormal().getApkpackage();
		} else if (channel.equals("MM V")) {
			apkname = item.getApkname();
		}
		return apkname;
	}

	public static String getVersionFromChannel(GeneralItemBean item,
			String channel) {
		// Same lookup for version text. For "MM V" it uses defaultVersion, which setDefaultinfo
		// fills from the order-1 entry.
		String versionDesrption = "";
		if (channel == null) {
			versionDesrption = item.getDefaultVersion();
			return versionDesrption;
		}
		if (channel.equals("360 V") && item.getDownInfo360() != null) {
			versionDesrption = item.getDownInfo360().getVersions();
		} else if (channel.equals("Baidu V") && item.getDownInfoBaidu() != null) {
			versionDesrption = item.getDownInfoBaidu().getVersions();
		} else if (channel.equals("Anqu V") && item.getDownInfoAnqu() != null) {
			versionDesrption = item.getDownInfoAnqu().getVersions();
		} else if (channel.equals("官方 V") && item.getDownInfoFormal() != null) {
			versionDesrption = item.getDownInfoFormal().getVersions();
		} else if (channel.equals("MM V")) {
			versionDesrption = item.getDefaultVersion();
		}
		return versionDesrption;
	}

	public static String getSizeFromChannel(GeneralItemBean item, String channel) {
		// Same lookup for the size string; for a null channel and "MM V" it uses the item-level
		// size.
		String size = "";

		if (channel == null) {
			size = item.getSize();
			return size;
		}
		if (channel.equals("MM V")) {
			size = item.getSize();
		} else if (channel.equals("360 V") && item.getDownInfo360() != null) {
			size = item.getDownInfo360().getSize();
		} else if (channel.equals("Baidu V") && item.getDownInfoBaidu() != null) {
			size = item.getDownInfoBaidu().getSize();
		} else if (channel.equals("Anqu V") && item.getDownInfoAnqu() != null) {
			size = item.getDownInfoAnqu().getSize();
		} else if (channel.equals("官方 V") && item.getDownInfoFormal() != null) {
			size = item.getDownInfoFormal().getSize();
		}
		return size;
	}

	/**
	 * 根据渠道返回对应的下载路径
	 * 
	 * */
	public static String getUrlFromChannel(GeneralItemBean item, String channel) {
		// Same lookup for the download URL; for a null channel and "MM V" it uses the item's
		// default URL.
		String downloadUrl = "";

		if (channel == null) {
			downloadUrl = item.getDefaultUrl();
			return downloadUrl;
		}
		if (channel.equals("MM V")) {
			downloadUrl = item.getDefaultUrl();
		}

		else if (channel.equals("360 V") && item.getDownInfo360() != null) {
			downloadUrl = item.getDownInfo360().getUrl();
		} else if (channel.equals("Baidu V") && item.getDownInfoBaidu() != null) {
			downloadUrl = item.getDownInfoBaidu().getUrl();
		} else if (channel.equals("Anqu V") && item.getDownInfoAnqu() != null) {
			downloadUrl = item.getDownInfoAnqu().getUrl();
		} else if (channel.equals("官方 V") && item.getDownInfoFormal() != null) {
			downloadUrl = item.getDownInfoFormal().getUrl();
		}
		return downloadUrl;
	}

	public static void setApkname(GeneralItemBean itemA, String channel,
			GeneralItemBean itemB) {
		// Copies the package of one channel from itemB to itemA. Every tag except "MM V" needs
		// that slot to be non-null on both items, or a NullPointerException follows. A null or
		// unknown channel changes nothing.
		if (channel != null) {
			if (channel.equals("MM V")) {
				itemA.setApkname(itemB.getApkname());
			} else if (channel.equals("360 V")) {
				itemA.getDownInfo360().setApkpackage(
						itemB.getDownInfo360().getApkpackage());
			} else if (channel.equals("Anqu V")) {
				itemA.getDownInfoAnqu().setApkpackage(
						itemB.getDownInfoAnqu().getApkpackage());
			} else if (channel.equals("Baidu V")) {
				itemA.getDownInfoBaidu().setApkpackage(
						itemB.getDownInfoBaidu().getApkpackage());
			} else if (channel.equals("官方 V")) {
				itemA.getDownInfoFormal().setApkpackage(
						itemB.getDownInfoFormal().getApkpackage());
			}

		}

	}

	/**
	 * 根据渠道返回对应的唯一标识
	 * 
	 * */
	public static String getUniqueID(GeneralItemBean item, String channel) {
		String gameid = "";
		if (channel != null) {
			// Combines the game id with the channel tag's hashCode, so each channel variant of a
			// game gets its own id.
			gameid = String.valueOf(item.getGameid() + channel.hashCode());
		} else {
			gameid = String.valueOf(item.getGameid());
		}
		return gameid;
	}

	/**
	 * 根据渠道返回对应的唯一标识
	 * 
	 * */
	public static String getUniqueMapID(String game_id, String channel) {
		String gameid = "";
		if (channel != null) {
			// Integer.parseInt throws NumberFormatException for a non-decimal id, and the int sum
			// wraps on overflow. For example, "100" with "MM V" (hashCode 2368982) gives
			// "2369082".
			gameid = String.valueOf(Integer.parseInt(game_id) + channel.hashCode());
		} else {
			gameid = String.valueOf(Integer.parseInt(game_id));
		}
		return gameid;
	}

	/**
	 * 
	 * @param item
	 *            GeneralItemBean
	 * @param channel
	 *            String
	 * 
	 * @return int key
	 * */
	public static int getKeyFromGame(GeneralItemBean item, String channel) {
		// The channel is chosen in this order: the explicit argument, then chanSelected, then
		// defaultChannel, then an empty channel. Integer.valueOf then parses the id string and
		// throws NumberFormatException if it is not a decimal int.
		int key = 0;
		if (channel == null) {
			if (item.getChanSelected() == null) {

				if (item.getDefaultChannel() != null) {
					key = Integer.valueOf(getUniqueID(item,
							item.getDefaultChannel()));
				} else {
					key = Integer.valueOf(getUniqueID(item, ""));
				}

			} else {
				key = Integer.valueOf(getUniqueID(item,
						item.getChanSelected()));
			}
		} else {
			key = Integer.valueOf(getUniqueID(item, channel));

		}
		return key;
	}

	/**
	 * 
	 * @param item
	 * @param channel
	 *            渠道名称
	 * 
	 *            返回游戏带渠道的后缀名
	 */
	public static String getGamesuffixName(GeneralItemBean item, String channel) {
		// A null channel gives the plain name and a known tag adds its edition label, but an
		// unrecognized tag returns "" rather than the plain name.
		String tmpName = "";
		if (channel == null) {
			tmpName = item.getTypename();

		} else if (channel.equals("360 V")) {

			tmpName = item.getTypename() + "(360版)";
		} else if (channel.equals("Baidu V")) {

			tmpName = item.getTypename() + "(百度版)";
		} else if (channel.equals("Anqu V")) {

			tmpName = item.getTypename() + "(安趣版)";
		} else if (channel.equals("官方 V")) {

			tmpName = item.getTypename() + "(官方版)";
		} else if (channel.equals("MM V")) {

			tmpName = item.getTypename() + "(MM版)";
		}
		return tmpName;

	}

	/**
	 * 根据GameItem转换为MyGameBean
	 * */
	public static ArrayList<MyGameBean> convertMyGames(
			List<GeneralItemBean> games) {
		// Only games for which DeviceUtils.getPackageInfo returns non-null are kept. The package,
		// URL, size and version are resolved through the selected channel.
		ArrayList<MyGameBean> mygames = new ArrayList<MyGameBean>();
		int count = games.size();

		for (int i = 0; i < count; i++) {
			// A null chanSelected makes every getter fall back to the item's default fields.
			String apkname = CommonUtil.getApkFromChannel(games.get(i),
					games.get(i).getChanSelected());

			if (DeviceUtils.getPackageInfo(apkname) != null) {
				MyGameBean myGameBean = new MyGameBean();
				myGameBean.setChannel(games.get(i).getChanSelected());
				myGameBean.setApkpackage(apkname);
				myGameBean.setDescrpition(games.get(i).getDescription());
				myGameBean.setGameid(games.get(i).getGameid());
				myGameBean.setDownload_addr(CommonUtil.getUrlFromChannel(
						games.get(i), games.get(i).getChanSelected()));
				myGameBean.setThumb(games.get(i).getThumb());
				myGameBean.setSize(CommonUtil.getSizeFromChannel(
						games.get(i), games.get(i).getChanSelected()));
				myGameBean.setTypename(games.get(i).getTypename());
				myGameBean.setVersion(CommonUtil.getVersionFromChannel(
						games.get(i), games.get(i).getChanSelected()));
				myGameBean.setGametype(games.get(i).getGame_type());
				myGameBean.setGrade(games.get(i).getGrade());
				mygames.add(myGameBean);
			}

		}
		return mygames;
	}

	/**
	 * 
	 * @param datestr
	 *            日期字符串
	 * @return Date
	 * 
	 *         字符串转换Date
	 * 
	 * */
	@SuppressLint("SimpleDateFormat")
	public static Date convertToDate(String datestr) {

		// A new formatter is built on each call, since SimpleDateFormat instances are not
		// thread-safe. Text that does not match "yyyy-MM-dd HH:mm:ss" prints a stack trace and
		// returns null.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = null;
		try {
			date = formatter.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 
	 * @param date
	 * @return String DateString
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String contoDatestr(Date date) {
		// Formats a date as year, month and day followed by the Chinese characters 年, 月 and 日.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);

		return format.format(date);
	}

	/**
	 * 
	 * @param date
	 * @return String DateString
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String contoDatesimplestr(Date date) {
		// Formats a date as dash-separated year, month and day, without the time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return format.format(date);
	}

	/**
	 * 如果日期在当前时间之后，返回为正，否则为负数或零
	 * */
	public static long isBeforenow(String datestr) {
		// The result is in milliseconds relative to now; a date that does not parse counts as now.
		Date d = CommonUtil.convertToDate(datestr);
		Date d2 = new Date();
		// For example, a time one hour ahead gives about 3600000.
		return d == null ? 0 : d.getTime() - d2.getTime();

	}

	/**
	 * @param data
	 *            需要解析的时间
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String paseLong2String(long data) {
		// Treats the value as milliseconds and keeps only minutes and seconds, so 3725000 (1 h 2
		// min 5 s) shows "02:05". The default time zone applies, so a zone whose offset is not a
		// whole number of hours shifts the minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
		Date date = new Date(data);
		return sdf.format(date);
	}
	
	/**
	 * 计算百分比
	 * 
	 * @param leftcount
	 *            分子
	 * @param totalcount
	 *            分母
	 * @return 百分比字符串
	 */
	public static String getLeftpercent(int leftcount, String totalcount) {
		// Divides in double arithmetic and truncates toward zero, so 1 of "3" gives "33%". A total
		// of "0" gives NaN, shown as "0%", when leftcount is 0; otherwise it gives infinity, which
		// the int cast turns into Integer.MAX_VALUE or MIN_VALUE.
		double dnum1 = leftcount;
		double num2 = Double.parseDouble(totalcount);
		double percent = (dnum1 / num2) * 100;

		return (int) percent + "%";

	}
}
