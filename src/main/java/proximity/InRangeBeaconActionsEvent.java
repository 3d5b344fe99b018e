package proximity;

/** The beacons in range changed. */
public class InRangeBeaconActionsEvent {
}
