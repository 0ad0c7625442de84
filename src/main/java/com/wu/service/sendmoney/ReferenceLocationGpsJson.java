package com.wu.service.sendmoney;

/**
 * Reference location that carries only coordinates, without an address.
 */
public class ReferenceLocationGpsJson{
    /**
     * Definition of the <b>geo_coordinates</b> attribute, which can be filled in with a GeoCoordinatsJson object which
     * contains Latitude/Longitude coordinates, to be used for a pay@agent transaction.
     */
    private GeoCoordinatesJson geo_coordinates;

    public GeoCoordinatesJson getGeo_coordinates() {
        return geo_coordinates;
    }

    public void setGeo_coordinates(GeoCoordinatesJson geo_coordinates) {
        this.geo_coordinates = geo_coordinates;
    }
}
