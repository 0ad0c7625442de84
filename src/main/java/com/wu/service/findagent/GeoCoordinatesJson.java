package com.wu.service.findagent;

/**
 * Package-private fields with no accessors; the request classes use the sendmoney variant instead.
 */
public class GeoCoordinatesJson {

	Double	altitude;
	Double	horiz_accuracy;
	Double	latitude;
	Double	longitude;
	Double	vert_accuracy;
}
