/*
 * Checks `DataCenter`'s static lists of hot and liked messages. It covers skipping repeated ids,
 * finding neighbours and positions by twitter id, like lookups, index arithmetic for the liked
 * list, and what comes back at the ends or for unknown ids.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvotix.app.model.HotMessage;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class DataCenterTest {

	/**
	 * Taken once per test instance, before `setUp` runs. The assertions on `hot` only hold if
	 * `clear` empties this same list instead of replacing it.
	 */
	final ArrayList<HotMessage> hot = DataCenter.getHotMessage();

	static HotMessage message(String id) {
		HotMessage m = new HotMessage();
		m.twitter_id = id;
		return m;
	}

	@Before
	public void setUp() {
		DataCenter.clear();
		// The second "2" is added again on purpose. `addHotMessage` is expected to skip it,
		// leaving three messages.
		for (String id : new String[] { "1", "2", "3", "2" }) {
			DataCenter.addHotMessage(message(id));
		}
		// The liked list is filled directly, bypassing any add method, so the like lookups see
		// exactly ids 8 and 9.
		DataCenter.mLikeMessage.add(message("8"));
		DataCenter.mLikeMessage.add(message("9"));
	}

	@Test
	public void addSkipsRepeatedIdAndFindsNeighboursAndLikes() {
		assertEquals(3, hot.size());
		assertEquals("1", DataCenter.getLeftTwitter(hot, "2").twitter_id);
		assertEquals("3", DataCenter.getRightTwitter(hot, "2").twitter_id);
		assertEquals(hot.get(2), DataCenter.getTwitter(hot, "3"));
		// The lookups return list indexes: "3" is at index 2 of the hot list, and "9" is at index
		// 1 of the liked list.
		assertEquals(2, DataCenter.getTwitterFromHotMessage("3"));
		assertEquals(1, DataCenter.getTwitterFromLikeMessage("9"));
		assertTrue(DataCenter.ifLiked("9"));
		assertFalse(DataCenter.ifLiked("2"));
		// The like-index helpers are plain `±1` arithmetic here. From 3 they give 2 and 4,
		// although the liked list holds only two items.
		assertEquals(2, DataCenter.getLeftLikeIndex(3));
		assertEquals(4, DataCenter.getRightLikeIndex(3));
		// Removing the first message shifts the rest down, so "2" is now at index 0.
		DataCenter.remove(hot.get(0));
		assertEquals("2", hot.get(0).twitter_id);
	}

	@Test
	public void endsAndUnknownIdsGiveNothing() {
		// The first item has no left neighbour and the last has no right one. An id that is not in
		// the list gives `null` from every lookup.
		assertNull(DataCenter.getLeftTwitter(hot, "1"));
		assertNull(DataCenter.getRightTwitter(hot, "3"));
		assertNull(DataCenter.getLeftTwitter(hot, "7"));
		assertNull(DataCenter.getRightTwitter(hot, "7"));
		assertNull(DataCenter.getTwitter(hot, "7"));
		// Index 0 has no left neighbour, and an index of -1 gives -1 in both directions.
		assertEquals(-1, DataCenter.getLeftLikeIndex(0));
		assertEquals(-1, DataCenter.getLeftLikeIndex(-1));
		assertEquals(-1, DataCenter.getRightLikeIndex(-1));
	}
}
