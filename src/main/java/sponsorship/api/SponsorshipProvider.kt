package sponsorship.api

/** The sponsorship data provider under the name the sponsorship component uses. */
typealias SponsorshipProvider = app.profile2.ProfileProvider
