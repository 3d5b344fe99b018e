package events

/** A beacon triggered: the trigger times and beacons in range changed. */
class ActionTriggerEvent
