/*
 * Holds the sender and receiver names, amount and currency of a tracked transfer and can be passed
 * between Android components as a Parcelable. Values arrive through setters or are rebuilt from a
 * Parcel by CREATOR, which calls the Parcel constructor. writeToParcel and that constructor must
 * keep the same field order. The mtcn field is static, so it is shared by every instance rather
 * than held per object.
 */
package com.wu.service.tracktransfer;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackTransfer implements Parcelable {

	private String firstNameReceiver;
	private String lastNameReceiver;
	private String middeNameReceiver;

	private String firstNameSender;
	private String lastNameSender;
	private String middeNameSender;
	/**
	 * Static: setMtcn or clearAll on any instance, or unparcelling any TrackTransfer, replaces the
	 * one value getMtcn returns for all.
	 */
	private static String mtcn; // Money Transfer Control Number

	private String transferAmount;
	private String transferCurrency;


	public TrackTransfer()
	{
		super();

	}

	public String getFirstNameSender() {
		return firstNameSender;
	}

	public void setFirstNameSender(String firstNameSender) {
		this.firstNameSender = firstNameSender;
	}

	public String getLastNameSender() {
		return lastNameSender;
	}

	public void setLastNameSender(String lastNameSender) {
		this.lastNameSender = lastNameSender;
	}

	public String getMiddeNameSender() {
		return middeNameSender;
	}

	public void setMiddeNameSender(String middeNameSender) {
		this.middeNameSender = middeNameSender;
	}

	public String getFirstNameReceiver() {
		return firstNameReceiver;
	}


	public void setFirstNameReceiver(String firstNameReceiver) {
		this.firstNameReceiver = firstNameReceiver;
	}

	public String getLastNameReceiver() {
		return lastNameReceiver;
	}

	public void setLastNameReceiver(String lastNameReceiver) {
		this.lastNameReceiver = lastNameReceiver;
	}

	public String getMiddeNameReceiver() {
		return middeNameReceiver;
	}


	public void setMiddeNameReceiver(String middeNameReceiver) {
		this.middeNameReceiver = middeNameReceiver;
	}


	public static String getMtcn() {
		return mtcn;
	}

	public void setMtcn(String mtcn) {
		TrackTransfer.mtcn = mtcn;
	}

	public String getTransferAmount() {
		return transferAmount;
	}

	public void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public String getTransferCurrency() {
		return transferCurrency;
	}

	public void setTransferCurrency(String transferCurrency) {
		this.transferCurrency = transferCurrency;
	}

	/**
	 * Resets only the receiver's first and last names to empty strings; every other field keeps
	 * its value.
	 */
	public void clear() {
		firstNameReceiver = "";
		lastNameReceiver = "";

	}

	/**
	 * Empties the receiver names, the sender's middle name and the shared mtcn; sender first and
	 * last names, amount and currency stay as they were.
	 */
	public void clearAll() {
		firstNameReceiver = "";
		lastNameReceiver = "";
		middeNameSender = "";
		mtcn = "";
		firstNameReceiver = "";
		lastNameReceiver = "";
		middeNameReceiver = "";
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads strings in exactly the order writeToParcel writes them; reordering either side shifts
	 * values into the wrong fields. Reading mtcn here also overwrites the shared static value.
	 */
	public TrackTransfer(Parcel in) {
		firstNameReceiver=in.readString();
		lastNameReceiver =in.readString();
		middeNameReceiver =in.readString();

		firstNameSender=in.readString();
		lastNameSender =in.readString();
		middeNameSender =in.readString();
		mtcn=in.readString();
		transferAmount=in.readString();
		transferCurrency=in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(firstNameReceiver);
		dest.writeString(lastNameReceiver);
		dest.writeString(middeNameReceiver);

		dest.writeString(firstNameSender);
		dest.writeString(lastNameSender);
		dest.writeString(middeNameSender);
		dest.writeString(mtcn);
		dest.writeString(transferAmount);
		dest.writeString(transferCurrency);
	}


	/**
	 * Required by the Parcelable contract so Android can rebuild single instances and arrays from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<TrackTransfer> CREATOR
			= new Parcelable.Creator<TrackTransfer>() {
		public TrackTransfer createFromParcel(Parcel in) {
			return new TrackTransfer(in);
		}

		public TrackTransfer[] newArray(int size) {
			return new TrackTransfer[size];
		}
	};
}
