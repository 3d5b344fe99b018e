package common

/** The same checker under the name the discover cache uses. */
typealias TableChecker = sqlite.TableChecker
