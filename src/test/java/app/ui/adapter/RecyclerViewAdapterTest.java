/*
 * Exercises two list adapters with the same row layout: a BaseItemAdapter used as a plain Adapter
 * through getView, and a RecyclerViewAdapter attached to a real RecyclerView. The second half
 * edits the data with addAll, addData at an index and remove by value. It then forces a measure
 * and layout so rows are created and bound before the child views and a click are checked.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List adapters bind their rows through the holders; a row tap reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerViewAdapterTest {

    @Test
    public void adaptersBindRowsAndReportTappedPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseItemAdapter<String> menu = new BaseItemAdapter<String>(activity, R.layout.item_bottom_menu_ios) {
            @Override
            public void bindView(ViewHolder holder, String item, int position) {
                // Writing the position before the item shows that bindView received both the index
                // and its element.
                holder.getText(R.id.text).setText(position + "." + item);
            }
        };
        menu.addAll(Arrays.asList("高德地图", "百度地图"));
        View row = menu.getView(1, null, new FrameLayout(activity));
        // The cast holds because the row layout's root view is the text view itself.
        assertEquals("1.百度地图", ((TextView) row).getText().toString());

        List<String> tapped = new ArrayList<>();
        RecyclerViewAdapter<String> notices = new RecyclerViewAdapter<String>(activity, R.layout.item_bottom_menu_ios) {
            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                holder.getText(R.id.text).setText(item);
            }
        };
        notices.onItemClickListener = (v, position) -> tapped.add(notices.getItem(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(notices);
        // After these three steps the data is [接单成功, 装货完成]: addAll gives two rows, addData(0, …)
        // puts one in front, and remove drops the middle one by value.
        notices.addAll(Arrays.asList("到达装货地", "装货完成"));
        notices.addData(0, Arrays.asList("接单成功"));
        notices.remove("到达装货地");
        // RecyclerView creates children only during layout, so it is measured and laid out at
        // 480x800 before they are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("接单成功", ((TextView) list.getChildAt(0)).getText().toString());
        // Tapping the second child should report position 1, which the listener maps back to 装货完成
        // through getItem.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("装货完成"), tapped);
    }
}
