package extradata

import app.schedule.model.ExtraData
import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Observable

/** Extra data (key/value pairs) that a feature adds to schedule objects, fetched by the objects' ids. */
interface ExtraDataSource {
    fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>>
}
