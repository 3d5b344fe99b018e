// Stands for the analytics SDK's settings as it hands them to a privacy listener: whether analytics
// is on. The stand-in reads it from the analytics settings.
package analytics

class AirshipSettings(val isEnabled: Boolean)
