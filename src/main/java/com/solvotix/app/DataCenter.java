/*
 * Holds two process-wide static lists of HotMessage, one for hot messages and one for liked ones,
 * and looks items up in them by twitter_id. addHotMessage skips any message whose twitter_id is
 * already present, so that list gains no duplicates through it. mLikeMessage has no adder here and
 * is read only through the public field. The left and right helpers find a message's neighbour in
 * a given list and return null or -1 at either edge.
 */
package com.solvotix.app;

import com.solvotix.app.model.HotMessage;

import java.util.ArrayList;

public class DataCenter {

	public static ArrayList<HotMessage> mHotMessages = new ArrayList<HotMessage>();
	public static ArrayList<HotMessage> mLikeMessage = new ArrayList<HotMessage>();
	public static final String downLoadUrl = "http://www.fashionshop.example/sonapp";


	public DataCenter() {
	}

	public static void clear() {
		mHotMessages.clear();
		mLikeMessage.clear();
	}

	public static ArrayList<HotMessage> getHotMessage() {
		return mHotMessages;
	}

	public static void addHotMessage(HotMessage hotmessage) {
		// This is a linear scan, O(n) for each add, and it calls equals on each stored twitter_id,
		// so those ids must be non-null.
		for (int i = 0; i < mHotMessages.size(); i++) {
			if (mHotMessages.get(i).twitter_id.equals(hotmessage.twitter_id)) {
				return;
			}
		}
		mHotMessages.add(hotmessage);
	}

	public static void clearHotMessage() {
		mHotMessages.clear();
	}

	public static void remove(HotMessage message) {
		if (mHotMessages != null)
			mHotMessages.remove(message);
	}

	public static int getTwitterFromHotMessage(String twitterid) {
		for (int i = 0; i < mHotMessages.size(); i++) {
			if (mHotMessages.get(i).twitter_id.equals(twitterid)) {
				return i;
			}
		}
		// A miss also returns 0, the same value as a match at the first position.
		return 0;
	}

	public static int getTwitterFromLikeMessage(String twitterid) {
		for (int i = 0; i < mLikeMessage.size(); i++) {
			if (mLikeMessage.get(i).twitter_id.equals(twitterid)) {
				return i;
			}
		}
		return 0;
	}

	public static boolean ifLiked(String twitterid) {
		for (int i = 0; i < mLikeMessage.size(); i++) {
			if (mLikeMessage.get(i).twitter_id.equals(twitterid)) {
				return true;
			}
		}
		return false;
	}

	public static HotMessage getTwitter(ArrayList<HotMessage> messages,
			String twitterid) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).twitter_id.equals(twitterid)) {
				return messages.get(i);
			}
		}
		return null;
	}

	public static HotMessage getLeftTwitter(ArrayList<HotMessage> messages,
			String twitterid) {
		// -1 marks not found. For example, with ids [a,b,c] and b, index becomes 1 and message a
		// is returned; with a, index 0 gives null.
		int index = -1;
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).twitter_id.equals(twitterid)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return null;
		} else if (index == 0) {
			return null;
		} else {
			return messages.get(--index);
		}
	}

	/**
	 * This is pure index arithmetic: 3 gives 2, while 0 and -1 both give -1.
	 */
	public static int getLeftLikeIndex(int index) {
		if (index == -1) {
			return -1;
		} else if (index == 0) {
			return -1;
		} else {
			return --index;
		}
	}

	/**
	 * 5 gives 6 with no upper bound check; only -1 is mapped to -1.
	 */
	public static int getRightLikeIndex(int index) {
		if (index == -1) {
			return -1;
		} else {
			return ++index;
		}
	}

	public static HotMessage getRightTwitter(ArrayList<HotMessage> messages,
			String twitterid) {
		int index = -1;
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).twitter_id.equals(twitterid)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return null;
		} else if (index == messages.size() - 1) {
			return null;
		} else {
			return messages.get(++index);
		}
	}
}
