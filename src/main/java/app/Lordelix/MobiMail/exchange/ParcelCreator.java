/*
 * Parcelable creator that rebuilds each ProviderInfo through its Parcel constructor and allocates
 * ProviderInfo arrays of the requested size, whose slots start null, for Android's unparceling.
 */
package app.Lordelix.MobiMail.exchange;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<ProviderInfo> {
	@Override
	public final ProviderInfo createFromParcel(Parcel in) {
		return ParcelCreator.createState(in);
	}

	@Override
	public final ProviderInfo[] newArray(final int size) {
		return ParcelCreator.newStateArray(size);
	}

	private static ProviderInfo createState(Parcel in) {
		return new ProviderInfo(in);
	}

	private static ProviderInfo[] newStateArray(final int size) {
		return new ProviderInfo[size];
	}

}
