/*
 * Holds a position with its accuracies; the constructor zeroes every field, which matches Java's
 * default for double fields.
 */
package com.wu.service.model.session;

public class GeoCoordinates
{
	public double longitude;
	public double latitude;
	public double altitude;
	public double horiz_accuracy;
	public double vert_accuracy;

	public GeoCoordinates()
	{
		this.longitude = 0;
		this.latitude = 0;
		this.altitude = 0;
		this.horiz_accuracy = 0;
		this.vert_accuracy = 0;
	}
}
