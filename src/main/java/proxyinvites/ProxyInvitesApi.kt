package proxyinvites

import api.InvitesApi
import invitesdata.InvitesRepository
import settings.ProxyConfig

/** The invites service of the proxy product, over the user's invites. */
open class ProxyInvitesApi(
    protected val config: ProxyConfig,
    protected val repository: InvitesRepository
) : InvitesApi
