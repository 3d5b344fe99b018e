package app.contactme

/** Settings of the contact form: where its requests go. */
class ContactMeConfig(val repository: ContactMeRepository = ContactMeRepository())
