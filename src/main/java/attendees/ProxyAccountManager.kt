package attendees

import app.api.BaseLoginHandler
import com.selbero.azimov.Controller

/**
 * The attendee API of a proxy session: the account of the account server, whose login the proxy
 * session carries.
 */
open class ProxyAccountManager : BaseLoginHandler(Controller.getContext())
