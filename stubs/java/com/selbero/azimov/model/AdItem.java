// Stands for an ad of the ad service (an outside service). The stand-in service has no ads, so
// no AdItem is ever made.
package com.selbero.azimov.model;

public class AdItem {
}
