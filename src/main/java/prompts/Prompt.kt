package prompts

/** System prompts the app can ask the user. */
enum class Prompt { ENABLE_BLUETOOTH }
