package mapmode;

/** Which map a map screen shows: the Google map or a plug-in's custom map. */
public enum MapType {
    GoogleMap,
    CustomMap
}
