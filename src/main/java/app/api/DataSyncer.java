/*
 * Sends the current sync item's request and, once it answers, converts the JSON into records,
 * marks each one synced, stores their ids and schedules a cache refresh. sync attaches an object
 * or an array callback according to the item's response type, and results go to the result
 * executor, so parsing and storing run off the callback thread. When meetings are disabled, the
 * stored id list is cleared instead and no request is sent.
 */
package app.api;

import app.components.Clearable;

import app.config.AppConfig;

import cache.CacheManager;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.SyncRecord;

import common.SyncItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.ItemStore;

import tasks.RefreshTask;

import util.UiThread;

public class DataSyncer implements Clearable {

    public enum ResponseType {
        OBJECT,
        ARRAY
    }

    /**
     * A null response, from an empty or unparsable body, ends the sync here with nothing stored.
     */
    private void postObjectResult(final SyncItem item, final boolean success, final ApiRequest request, final JSONObject response) {
        if (response == null) {
            return;
        }
        BackgroundExecutor.getResultExecutor().execute(() -> saveObjectItems(item, success, response));
    }

    private void postArrayResult(final SyncItem item, final boolean success, final ApiRequest request, final JSONArray response) {
        if (response == null) {
            return;
        }
        BackgroundExecutor.getResultExecutor().execute(() -> saveArrayItems(item, success, response));
    }

    private void saveArrayItems(final SyncItem item, final boolean success, final JSONArray response) {
        final List<SyncRecord> records = item.getConverter().parseArray(response);
        saveItems(success, records);
    }

    private void saveObjectItems(final SyncItem item, final boolean success, final JSONObject response) {
        final List<SyncRecord> records = item.getConverter().parseObject(response);
        saveItems(success, records);
    }

    /**
     * Failed responses are ignored. Ids are joined with commas and no spaces, so records 4 and 9
     * store "4,9"; an empty list stores an empty string and still triggers the refresh.
     */
    public void saveItems(final boolean success, final List<SyncRecord> records) {
        if (!success) {
            return;
        }
        if (records != null) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < records.size(); i++) {
                final SyncRecord record = records.get(i);
                record.markSynced();
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(record.getId());
            }
            // store the comma-separated ids of the synced records
            new ItemStore().store(sb.toString());
            // The refresh task is registered on the main thread, not on the executor that saved
            // the ids.
            UiThread.runOnMainThread(DataSyncer::refreshCache);
        }
    }

    private static void refreshCache() {
        CacheManager.register(new RefreshTask());
    }

    public void sync() {
        if (!AppConfig.isMeetingsEnabled()) {
            BackgroundExecutor.getStoreExecutor().execute(() -> {
                DataSyncer.clearStore();
            });
            return;
        }

        // Without a sync item there is nothing to fetch, and the stored ids are left as they are.
        SyncItem item = ServiceLocator.getInstance().getSyncItem();
        if (item == null) {
            return;
        }

        final ApiRequest request = item.getRequest();
        final ResponseType responseType = item.getResponseType();
        switch (responseType) {
            case OBJECT:
                request.withObjectCallback((success, req, response) -> postObjectResult(item, success, req, response));
                break;
            case ARRAY:
                request.withArrayCallback((success, req, response) -> postArrayResult(item, success, req, response));
                break;
        }
        request.enqueue();
    }

    private static void clearStore() {
        new ItemStore().store("");
    }
}
