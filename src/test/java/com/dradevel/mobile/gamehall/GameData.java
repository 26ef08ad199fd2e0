package com.dradevel.mobile.gamehall;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.GameCenterServer;

/** Reads the expected values from the stand-in's data. */
public class GameData {

	/**
	 * Linear scan that returns the first game with this gameid. No match fails the test here
	 * instead of returning null.
	 */
	public static JSONObject game(GameCenterServer server, int id) {
		for (Object g : server.data().getJSONArray("games")) {
			if (((JSONObject) g).getIntValue("gameid") == id) {
				return (JSONObject) g;
			}
		}
		throw new AssertionError("no game " + id);
	}

	/** The names of the games of a ranking, in its order. */
	public static List<String> rankNames(GameCenterServer server, String rank) {
		List<String> names = new ArrayList<String>();
		// Each ranking is an ordered array of game ids; the names come from each game's
		// "typename".
		JSONArray ids = server.data().getJSONObject("ranks").getJSONArray(rank);
		for (int i = 0; i < ids.size(); i++) {
			// An id that has no game fails the test inside game().
			names.add(game(server, ids.getIntValue(i)).getString("typename"));
		}
		return names;
	}
}
