/*
 * Pairs the interests feature key with LockedInterestFilter as an action feature.
 */
package interests

import actions.ActionFeature
import app.interests.InterestsFeatureKey

internal object InterestsFeature : ActionFeature(InterestsFeatureKey, LockedInterestFilter)
