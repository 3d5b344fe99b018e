package beacon

/** An action a beacon campaign runs when its trigger fires, named by its id. */
data class BeaconAction(val actionId: String)
