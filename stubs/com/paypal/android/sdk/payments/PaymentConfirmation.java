// Stand-in for the PayPal SDK's payment confirmation (a billing service, not rebuilt); the
// stand-in PaymentActivity never gives one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the JSON form, without the SDK confirmation's other accessors, and parcels it as that
 * JSON string.
 */
public class PaymentConfirmation implements Parcelable {
	private final JSONObject json;

	public PaymentConfirmation(JSONObject json) {
		this.json = json;
	}

	public JSONObject toJSONObject() {
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(json.toString());
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			try {
				return new PaymentConfirmation(new JSONObject(in.readString()));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
