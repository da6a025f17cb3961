/*
 * RxJava consumer for a Result wrapping a list of objects, holding the activity it was built with;
 * its accept method has an empty body.
 */
package app.ui.listener;

import com.quaviza.common.bean.Result;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HomeNoticeResultConsumer implements Consumer<Result<List<Object>>> {

    private final MainMaxusWebActivity activity;

    public HomeNoticeResultConsumer(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Result<List<Object>> result) throws Exception {
    }
}
