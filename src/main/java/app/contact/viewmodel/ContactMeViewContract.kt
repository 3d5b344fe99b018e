package app.contact.viewmodel

/** The contact form's view model, as its fragment knows it. */
interface ContactMeViewContract
