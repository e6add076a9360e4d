/*
 * Parcelable.Creator for UndoParcel. The untyped interface methods delegate to typed helpers that
 * construct an UndoParcel from a Parcel or allocate an UndoParcel array whose slots are all null.
 */
package com.ralvatia.edit;

import android.os.Parcel;
import android.os.Parcelable;

final class UndoParcelCreator implements Parcelable.Creator {
	
  public UndoParcel createUndoParcel(Parcel in) {
    return new UndoParcel(in);
  }

  public UndoParcel[] newUndoArray(int size) {
    return new UndoParcel[size];
  }

  @Override
  public Object createFromParcel(Parcel source) {
    return createUndoParcel(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newUndoArray(size);
  }
}
