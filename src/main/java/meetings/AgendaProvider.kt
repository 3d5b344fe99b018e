package meetings

/**
 * Where a product's agenda comes from ([com.pritelor.core.model.ServiceLocator.getAgendaProvider]).
 */
interface AgendaProvider {

    /** The agenda of the event data alone, with nothing added. */
    object None : AgendaProvider
}
