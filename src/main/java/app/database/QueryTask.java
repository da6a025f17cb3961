/*
 * Wraps a ResultCallback in an AsyncTask typed to take String arguments and hand a list of
 * EventInfoModel to onPostExecute; the constructor stores the callback in a public field.
 */
package app.database;

import android.os.AsyncTask;

import com.sydetro.maxus.wx.http.bean.EventInfoModel;

import stats.cache.ResultCallback;

import java.util.List;

public class QueryTask extends AsyncTask<String, Integer, List<EventInfoModel>>{

    public ResultCallback callback;

    public QueryTask(ResultCallback listener) {
        callback = listener;
    }

    @Override
    public List<EventInfoModel> doInBackground(String... strings) {
        return null;
    }

    @Override
    public void onPostExecute(List<EventInfoModel> list) {
        super.onPostExecute(list);
        if (callback != null) {

        }
    }
}
