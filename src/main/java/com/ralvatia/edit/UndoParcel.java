/*
 * A stack of UndoEntry objects that tracks the total length of all text plus hint strings and
 * keeps it at or under 512*1024 characters by dropping the oldest entries. It is written to a
 * Parcel as a count followed by an index, text and hint for each entry, and read back in the same
 * order. Null strings become empty strings on push and on read, so the length sums never meet
 * null.
 */
package com.ralvatia.edit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UndoParcel implements Parcelable {
	public static final Creator CREATOR = new UndoParcelCreator();
	private ArrayList entries;
	private int totalLength = 0;

	UndoParcel(Parcel in) {
		entries = new ArrayList();
		int size = in.readInt();
		// The pre-decrement reads exactly size entries; reading also stops early if the parcel
		// runs out of data.
		while (in.dataAvail() > 0 && --size >= 0) {
			UndoEntry p = new UndoEntry();
			p.index = in.readInt();
			p.text = in.readString();
			p.hint = in.readString();
			if (p.hint == null) {
				p.hint = "";
			}
			if (p.text == null) {
				p.text = "";
			}
			entries.add(p);

			totalLength += p.text.length() + p.hint.length();
		}
	}

	public UndoParcel() {
		entries = new ArrayList();
		totalLength = 0;
	}

	/**
	 * Returns null when the stack is empty; otherwise it removes the newest entry and subtracts
	 * its length.
	 */
	public UndoEntry pop() {
		UndoEntry entry = null;
		int count = entries.size();
		if (count > 0) {
			entry = (UndoEntry) entries.get(count - 1);
			entries.remove(count - 1);
			totalLength -= (entry.hint.length() + entry.text.length());
		}
		return entry;

	}

	public void push(UndoEntry p) {
		if (p.hint == null) {
			p.hint = "";
		}
		if (p.text == null) {
			p.text = "";
		}

		int length = p.hint.length() + p.text.length();

		// An entry of 524288 characters or more is not stored; the whole stack is cleared instead.
		if (length < 512 * 1024) {
			totalLength += length;

			entries.add(p);

			// Drops entries from the front until the total fits. For example, a total of 524000
			// plus a 1000-character entry gives 525000, so the oldest entry is removed. The new
			// entry is shorter than the limit, so it is never removed here.
			while (totalLength > 512 * 1024) {
				if (!removeOldest()) {
					break;
				}
			}
		} else {
			clearAll();
		}
	}

	public boolean removeOldest() {

		if (entries.size() > 0) {
			UndoEntry entry = (UndoEntry) entries.get(0);
			entries.remove(0);
			totalLength -= (entry.hint.length() + entry.text.length());
			return true;
		}

		return false;
	}

	public void clear() {

		entries.clear();
		totalLength = 0;

	}

	public void clearAll() {

		entries.removeAll(entries);
		totalLength = 0;

	}

	@Override
	public int describeContents() {

		return 0;
	}

	public boolean hasEntries() {
		return entries.size() > 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		int count = entries.size();
		dest.writeInt(count);

		for (Object o : entries) {
			UndoEntry p = (UndoEntry) o;
			dest.writeInt(p.index);
			dest.writeString(p.text.toString());
			dest.writeString(p.hint.toString());

		}

	}
}
