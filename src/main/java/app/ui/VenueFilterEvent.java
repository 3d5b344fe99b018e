package app.ui;

/**
 * Venue Filter event
 * 
 *
 */
public class VenueFilterEvent
{ 

}
